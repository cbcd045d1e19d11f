/*
 * Pairs an image path with a boolean flag; the only constructor sets both, and setters can change
 * them later.
 */
package com.torvara.model;

public class FailImageModel {
    public FailImageModel(String imagepath, boolean flage) {
        this.imagepath = imagepath;
        this.flage = flage;
    }

    /**
     * Package-private, so classes in com.torvara.model can also read it directly.
     */
    String imagepath;

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public boolean isFlage() {
        return flage;
    }

    public void setFlage(boolean flage) {
        this.flage = flage;
    }

    boolean flage;
}
