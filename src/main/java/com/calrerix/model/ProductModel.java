/*
 * Product entry whose prices and quantity are ints that default to 0 until set, while id, name and
 * url are strings that default to null.
 */
package com.calrerix.model;

public class ProductModel {
    private String id;
    private String name;
    private int sell_price;
    /**
     * max_price, discount_price and qty are write-only: sell_price is the only number with a
     * getter.
     */
    private int max_price;
    private int discount_price;
    private String url;
    private int qty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSell_price() {
        return sell_price;
    }

    public void setSell_price(int sell_price) {
        this.sell_price = sell_price;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
