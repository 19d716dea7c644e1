/*
 * Post card data. PostLikeFragment fills the id, title, desc, price and image path from each liked
 * post, taking the title from the server's name key and desc from descr. Fields stay null until
 * set.
 */
package com.calrerix.model;

public class PostModel {
    private String id;
    private String title;
    private String desc;
    private String price;
    private String image_path;
    /**
     * c_phone_no and like have setters only; nothing in this class returns them.
     */
    private String c_phone_no;
    private String like;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public void setC_phone_no(String c_phone_no) {
        this.c_phone_no = c_phone_no;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
