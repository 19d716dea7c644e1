/*
 * Flat record of one post with plain getters and setters. Every value is a string, sell_price
 * included, so no numeric parsing happens here. The ids, name, price, description and image path
 * sit beside the c_-prefixed name, phone, city and locality fields. Unlike the serializable
 * models, it cannot be passed through Bundle.putSerializable.
 */
package com.calrerix.model;

public class MyPostModel {
    private String id;
    private String cid;
    private String sid;
    /**
     * post_no can be set but has no getter, so it cannot be read back.
     */
    private String post_no;
    private String name;
    /**
     * Kept as text, unlike ProductModel, which stores its prices as int.
     */
    private String sell_price;
    private String descr;
    private String image_path;
    private String c_name;
    private String c_phone_no;
    private String c_city;
    private String c_locality;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPost_no(String post_no) {
        this.post_no = post_no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSell_price() {
        return sell_price;
    }

    public void setSell_price(String sell_price) {
        this.sell_price = sell_price;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getC_phone_no() {
        return c_phone_no;
    }

    public void setC_phone_no(String c_phone_no) {
        this.c_phone_no = c_phone_no;
    }

    public String getC_city() {
        return c_city;
    }

    public void setC_city(String c_city) {
        this.c_city = c_city;
    }

    public String getC_locality() {
        return c_locality;
    }

    public void setC_locality(String c_locality) {
        this.c_locality = c_locality;
    }
}
