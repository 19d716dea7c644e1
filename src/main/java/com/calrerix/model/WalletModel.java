/*
 * One wallet transaction held as strings: the amount, transaction id, date, description and
 * type_slug each have a getter and setter, and the amount is kept as text rather than a number.
 * The id can be set but not read.
 */
package com.calrerix.model;

public class WalletModel {
    private String id;
    private String amount;
    private String transactionID;
    /**
     * Stored exactly as given; no date parsing happens here.
     */
    private String date;
    private String desc;
    private String type_slug;

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType_slug() {
        return type_slug;
    }

    public void setType_slug(String type_slug) {
        this.type_slug = type_slug;
    }
}
