/*
 * Holds one push message as kept in the stored notification list. The id, title and timeStamp go
 * into inherited BaseItem fields; category, text, link and two image URLs are held here. The
 * messaging service fills it from the message data, and Gson serialises the list.
 */
package com.cymenex.app.kamvasna.model;

public class UserMessage extends BaseItem {
    /**
     * The service passes the parsed categoryType straight through, so values other than 0 and 1
     * can occur.
     */
    public final static int CATEGORY_TYPE_PROMOTION = 0;
    public final static int CATEGORY_TYPE_INFO = 1;
    private int catType;
    private String message;
    private String link;
    private String imageUrlIcon;
    private String imageUrlMain;

    public UserMessage(String id, int catType, String title, String message, String link, String imageUrl, long timeStamp, String imageUrlIcon) {
        this.id = id;
        this.catType = catType;
        this.title = title;
        this.message = message;
        this.link = link;
        this.imageUrlIcon = imageUrlIcon;
        // The constructor's imageUrl argument becomes imageUrlMain, while the icon URL is its last
        // argument.
        this.imageUrlMain = imageUrl;
        this.timeStamp = timeStamp;
    }


    public String getImageUrlIcon() {
        return imageUrlIcon;
    }

    public String getId() {
        return id;
    }

    public String getImageUrlMain() {
        return imageUrlMain;
    }

    public long getTimeStamp() {
        return timeStamp;
    }


    public int getCatType() {
        return catType;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getLink() {
        return link;
    }
}
