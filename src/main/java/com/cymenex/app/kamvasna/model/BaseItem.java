package com.cymenex.app.kamvasna.model;

/**
 * An item of a numbered list: its id, title and time stamp (epoch milliseconds).
 */
public class BaseItem {
    protected String id;
    protected String title;
    protected long timeStamp;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
