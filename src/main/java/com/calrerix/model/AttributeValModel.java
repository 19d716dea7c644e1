/*
 * Serializable holder whose id, int aid, value and name are set once by the constructor; only id
 * and value can be read back.
 */
package com.calrerix.model;

import java.io.Serializable;

public class AttributeValModel implements Serializable {
    private String id;
    private int aid;
    private String value;
    private String name;

    public AttributeValModel(String id, int aid, String value, String name) {
        this.id = id;
        this.aid = aid;
        this.value = value;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
