/*
 * Holds just a download address, null until setDownUrl runs.
 */
package com.wellalia.wowojin.model.result;

/**
 * 版本返回对象：
 */
public class VersionResult {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }
}
