/*
 * Result of an identity file upload: a status code and message plus the stored file path as a
 * single String.
 */
package com.wellalia.wowojin.model.result;

/**
 * 身份文件上传结果集
 */
public class UploadFileResult {
    private int statecode;
    private String statedesc;
    /**
     * 身份证路径
     */
    private String data;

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

    /**
     * Null until setData runs.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
