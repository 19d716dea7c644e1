/*
 * Seller side of a chat room, stored in ChatRoomModel. chatId, id and name can be read back, while
 * email and the image path can only be set.
 */
package com.calrerix.model;

public class SellerModel {
    private String chatId;
    private String id;
    private String name;
    private String email;
    /**
     * There is no getter, so the stored image path cannot be read from this class.
     */
    private String image_path;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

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

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
