package com.cymenex.app.kamvasna.model;

/**
 * One row of drawer_title.json: the drawer option (Constants.DRAWER_OPTION_*) and its title.
 */
public class DrawerTitle {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
