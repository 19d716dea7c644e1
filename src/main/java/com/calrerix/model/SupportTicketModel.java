/*
 * Support request held as strings: a name, email, mobile number, description and two attachment
 * fields, each with a getter and setter. The id can only be set. Fields stay null until assigned,
 * and nothing checks their format.
 */
package com.calrerix.model;

public class SupportTicketModel {
    private String id;
    private String name;
    private String email;
    private String mobile_no;
    private String description;
    /**
     * attachment and imageAttachment are separate fields that are set and read independently.
     */
    private String attachment;
    private String imageAttachment;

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

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getImageAttachment() {
        return imageAttachment;
    }

    public void setImageAttachment(String imageAttachment) {
        this.imageAttachment = imageAttachment;
    }
}
