/*
 * Read-only entry for one product in a list: six fields with getters only and nothing here writes
 * them, so an unset name, picture, price or info reads null, an unset id reads 0 and the flag
 * reads false.
 */
package com.wellalia.wowojin.model.product;

/**
 * 商品列表项. defaultPic is an image URL.
 */
public class AppMiniProduct {
    private long id;
    private String name;
    private String defaultPic;
    private Double defaultPrice;
    private String info;
    // 是否已成交
    private boolean isDealed;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public Double getDefaultPrice() {
        return defaultPrice;
    }

    public String getInfo() {
        return info;
    }

    public boolean getIsDealed() {
        return isDealed;
    }
}
