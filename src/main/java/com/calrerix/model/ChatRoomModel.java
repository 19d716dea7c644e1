/*
 * Groups a seller, a user and a last message for one chat room. It is built empty and filled by
 * setters, each part stays null until set, and only the seller can be read back.
 */
package com.calrerix.model;

public class ChatRoomModel {
    private SellerModel sellerModel;
    private UserModel userModel;
    private MessageModel lastMessageModel;

    public SellerModel getSellerModel() {
        return sellerModel;
    }

    public void setSellerModel(SellerModel sellerModel) {
        this.sellerModel = sellerModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }

    public void setLastMessageModel(MessageModel lastMessageModel) {
        this.lastMessageModel = lastMessageModel;
    }
}
