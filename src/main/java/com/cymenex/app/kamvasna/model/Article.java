package com.cymenex.app.kamvasna.model;

import android.support.v4.util.ObjectsCompat;

/**
 * A story as stored in the database under articles_v1/<category id>/<id>. Ids are numbered within a
 * category, so two articles are the same article when their ids and their pages (contentUrl) are equal.
 */
public class Article extends BaseItem {
    private String contentUrl;
    private String contentTag;
    private String imageUrl;
    private String offlineContent;

    public Article() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentTag() {
        return contentTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOfflineContent() {
        return offlineContent;
    }

    public void setOfflineContent(String offlineContent) {
        this.offlineContent = offlineContent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Article && ObjectsCompat.equals(id, ((Article) o).id)
                && ObjectsCompat.equals(contentUrl, ((Article) o).contentUrl);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(id, contentUrl);
    }
}
