/*
 * Wraps a bank list in the same statecode, statedesc and data envelope that PacketJson reads, with
 * the list holding Bank entries.
 */
package com.wellalia.wowojin.model.result;

import java.util.List;

/**
 * 银行结果集
 */
public class BankResult {
    private int statecode;
    private String statedesc;
    /**
     * Stays null until setData is called.
     */
    private List<Bank> data;

    public int getStatecode() {
        return statecode;
    }

    public void setStatecode(int statecode) {
        this.statecode = statecode;
    }

    public String getStatedesc() {
        return statedesc;
    }

    public void setStatedesc(String statedesc) {
        this.statedesc = statedesc;
    }

    public List<Bank> getData() {
        return data;
    }

    public void setData(List<Bank> data) {
        this.data = data;
    }
}
