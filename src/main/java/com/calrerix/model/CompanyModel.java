/*
 * Serializable company record with string fields that are set one at a time. CompanyFragment fills
 * all six fields from each search or like result, and any field left unset stays null.
 */
package com.calrerix.model;

import java.io.Serializable;

public class CompanyModel implements Serializable {
    private String id;
    private String name;
    private String email;
    /**
     * Kept as the string received, so any formatting of the number comes from the server.
     */
    private String mobile;
    private String address;
    private String image_path;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
