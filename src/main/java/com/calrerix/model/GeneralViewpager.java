/*
 * Serializable holder for one image path, null until set.
 */
package com.calrerix.model;

import java.io.Serializable;

public class GeneralViewpager implements Serializable {
    private String image_path;

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }
}
