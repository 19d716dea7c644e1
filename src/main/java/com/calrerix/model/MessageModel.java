/*
 * One chat message held as three strings, sender, content and adate, each with a getter and
 * setter; ChatRoomModel keeps one as its last message.
 */
package com.calrerix.model;

public class MessageModel {
    private String sender;
    private String content;
    private String adate;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }
}
