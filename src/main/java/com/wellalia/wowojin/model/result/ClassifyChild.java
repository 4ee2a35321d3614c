/*
 * Plain holder for one product subcategory: an int id and a name, each with a getter and setter;
 * the id defaults to 0.
 */
package com.wellalia.wowojin.model.result;

/**
 * 商品子分类.
 */
public class ClassifyChild {
    private int cid;
    private String cname;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
