/*
 * Envelope for the child categories of a product category, using the statecode, statedesc and data
 * keys that PacketJson also reads.
 */
package com.wellalia.wowojin.model.result;

import java.util.List;

/**
 * 商品子分类
 */
public class ClassifyChildResult {

    /**
     * statecode defaults to 0 and the list to null when nothing has been set.
     */
    private int statecode;
    private String statedesc;
    private List<ClassifyChild> data;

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

    public List<ClassifyChild> getData() {
        return data;
    }

    public void setData(List<ClassifyChild> data) {
        this.data = data;
    }
}
