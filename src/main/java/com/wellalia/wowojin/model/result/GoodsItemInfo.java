/*
 * Describes one product entry in a goods list: its id, name, prices, how many friends booked it,
 * its area mark, publish time, list picture and its payment options. It is a plain bean;
 * GoodsResult holds a list of these, and each item holds a list of Pod entries.
 */
package com.wellalia.wowojin.model.result;

import java.util.List;

/**
 * 商品item信息类
 *
 */
public class GoodsItemInfo {

    /**
     * 商品Id
     */
    private int itemid;

    /**
     * 商品名称
     */
    private String itemname;

    /**
     * 默认价格
     */
    private float defaultprice;

    /**
     * A second price stored beside defaultprice; nothing here derives one from the other, so each
     * must be set on its own.
     */
    private float actualPrice;

    /**
     * 预定该商品的好友数量
     */
    private int bookcount;

    /**
     * 区域标识(1 帮你租专区)
     */
    private int areamark;

    /**
     * 发布时间
     */
    private String publishtime;

    /**
     * 图片地址(商品列表时）
     */
    private String defaultpic;

    /**
     * Defaults to 0 when never set, like the other int fields.
     */
    private int dealed;

    /**
     * Each Pod carries its own first payment, rental days, instalment amount and actual price; the
     * list is null until setPods runs.
     */
    private List<Pod> pods;

    public float getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(float actualPrice) {
        this.actualPrice = actualPrice;
    }

    public List<Pod> getPods() {
        return pods;
    }

    public void setPods(List<Pod> pods) {
        this.pods = pods;
    }

    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public float getDefaultprice() {
        return defaultprice;
    }

    public void setDefaultprice(float defaultprice) {
        this.defaultprice = defaultprice;
    }

    public int getBookcount() {
        return bookcount;
    }

    public void setBookcount(int bookcount) {
        this.bookcount = bookcount;
    }

    public int getAreamark() {
        return areamark;
    }

    public void setAreamark(int areamark) {
        this.areamark = areamark;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getDefaultpic() {
        return defaultpic;
    }

    public void setDefaultpic(String defaultpic) {
        this.defaultpic = defaultpic;
    }

    public int getDealed() {
        return dealed;
    }

    public void setDealed(int dealed) {
        this.dealed = dealed;
    }
}
