/*
 * A plain holder: the id, name and image URL are written and read through matching accessors with
 * no checks, so any value, null strings included, is kept as given.
 */
package com.cymenex.app.kamvasna.model;

/**
 * A category of the categories node: its numeric key and its name.
 */
public class Category {
    private long id;
    private String categoryName;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
