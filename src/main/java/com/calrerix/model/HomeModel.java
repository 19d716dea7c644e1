/*
 * Product tile data for HomeAdapter, all stored as strings. ProductLikeFragment fills it from each
 * liked product and keeps the price and rating as the text received. Unlike CompanyModel, it is
 * not Serializable.
 */
package com.calrerix.model;

public class HomeModel {
    private String id;
    private String price;
    private String name;
    private String image_path;
    private String rating;
    /**
     * Set but never read, since the field has no getter; ProductLikeFragment sets it to "1".
     */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setType(String type) {
        this.type = type;
    }
}
