/*
 * Keeps the app's fixed strings and ints in one place, as static fields read without an instance:
 * database node names and a sort field, ad unit ids, intent extra keys, preference names and keys,
 * screen density names, flavor names, drawer option numbers and event names. The adapters compare
 * FLAVOUR_BLACK with the build flavor to pick their colors. The static final String and int fields
 * are compile-time constants, so their values are copied into the code that uses them, and
 * changing one needs that code rebuilt too.
 */
package com.cymenex.app.kamvasna.constant;

/**
 * Maintain all constants used in app
 */

public class Constants {

    /**
     * Firebase related constants
     */
    public static final String FIREBASE_NODE_MAIN = "article";
    public static final String FIREBASE_NODE_MAIN_V1 = "articles_v1";
    public static final String FIREBASE_STORAGE_SORT_TYPE_TIMESTAMP = "timeStamp";
    public static final String FIRBASE_NOTIFICATION_SUBSCRIBE_TOPIC = "test";
    public static final String FIREBASE_STORAGE_NODE_CATEGORY = "category";
    public static final String FIREBASE_NODE_CATEGORY_LIST = "categories";
    public static final String FIREBASE_NODE_CATEGORY_LIST_TEST = "categories_test";
    public static final String FIREBASE_NODE_TEST = "Test";

    /**
     * Admob Related
     */
    public static final String ADMOB_BANNER_AD = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String ADMOB_INTERSTITIAL_AD = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_VIDEO_AD = "YOUR_ADMOB_VIDEO_AD_UNIT_ID";
    public static final String ADMOB_KAMBLACK_APP_ID = "YOUR_ADMOB_KAMBLACK_APP_ID";
    public static final String ADMOB_KAMBLACK_BANNER_AD = "YOUR_ADMOB_KAMBLACK_BANNER_AD_UNIT_ID";
    public static final String ADMOB_KAMBLACK_INTERSTITIAL_AD = "YOUR_ADMOB_KAMBLACK_INTERSTITIAL_AD_UNIT_ID";
    public static final String ADMOB_KAMBLACK_VIDEO_AD = "YOUR_ADMOB_KAMBLACK_VIDEO_AD_UNIT_ID";
    public static final String ADMOB_TEST_AD_BANNER = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_TEST_AD_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_TEST_AD_VIDEO_AD = "ca-app-pub-3940256099942544/5224354917";

    /**
     * Intent related constants
     */
    public final static String INTENT_TYPE = "INTENT_TYPE";
    /**
     * When these are used as keys, sender and receiver must name the same constant:
     * Intent.getStringExtra returns null for a key that was never put.
     */
    public final static String ID = "ID";
    public final static String TITLE = "TITLE";
    public final static String CONTENT_TAG = "CONTENT_TAG";
    public final static String CONTENT_URL = "CONTENT_URL";
    public final static String TIMESTAMP = "TIMESTAMP";
    public final static String CATEGORY_NAME = "CATEGORY_NAME";
    public static final String OFFLINE_CONTENT = "OFFLINE_CONTENT";

    /**
     * Preference name
     */
    public final static String DEFAULT_PREFERENCE_NAME = "DEFAULT_PREFERENCE_NAME";
    /**
     * A stored entry is found again only by the identical string, so changing one of these values
     * after data has been saved under it leaves the old entry unread.
     */
    public final static String SETTING_NOTIFICATION = "SETTING_NOTIFICATION";
    public final static String PREFERENCE_KEY_SCREEN_DENSITY_TYPE = "PREFERENCE_KEY_SCREEN_DENSITY_TYPE";
    public static final String UPDATE_APP_PREFERENCE_NAME = "UPDATE_APP_PREFERENCE_NAME";
    public static final String PREFERENCE_KEY_LAST_CATEGORY = "UPDATE_APP_PREFERENCE_NAME";
    public final static String SHARED_PREFERNCE_NOTIFICATION_MESSAGE = "SharedPrefernce";

    /**
     * Two distinct values, 1 and 2, so a receiver can tell the flows apart with a plain
     * comparison.
     */
    public final static int NORMAL_FLOW_INTENT = 1;
    public final static int NOTIFICATION_FLOW_INTENT = 2;

    /**
     * These match Android's density resource qualifier names.
     */
    public final static String SCREEN_DENSITY_TYPE_HDPI = "hdpi";
    public final static String SCREEN_DENSITY_TYPE_XHDPI = "xhdpi";
    public final static String SCREEN_DENSITY_TYPE_XXHDPI = "xxhdpi";
    public final static String SCREEN_DENSITY_TYPE_XXXHDPI = "xxxhdpi";

    /**
     * The adapters switch on BuildConfig.FLAVOR against this value; only an exact match takes the
     * black styling, and any other value, such as "original", falls to the default branch.
     */
    public final static String FLAVOUR_BLACK = "black";
    public final static String ORIGINAL = "original";

    /**
     * Navigation option constants
     **/
    public static final int DRAWER_OPTION_CATEGORY = 0, DRAWER_OPTION_NOTIFICATIONS = 1,
            DRAWER_OPTION_PROTECT = 2, DRAWER_OPTION_RATE = 3, DRAWER_OPTION_FEEDBACK = 4, DRAWER_OPTION_NOTIFICATION_MESSAGE = 5, DRAWER_OPTION_OFFLINE_STORY = 6;
    public static String SETTING_LOCK = "SETTING_LOCK";
    public static final String USER_MESSAGE_LIST = "UserMessageList";
    public static final String MESSAGE_TITLE = "MESSAGE_TITLE";
    public static final String MESSAGE_CONTENT = "MESSAGE_CONTENT";
    public static final String MESSAGE_TIMESTAMP = "MESSAGE_TIMESTAMP";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String MESSAGE_IMAGE_URL_MAIN = "MESSAGE_IMAGE_URL_MAIN";
    public static final String MESSAGE_IMAGE_URL_ICON = "MESSAGE_IMAGE_URL_ICON";
    public static final String MESSAGE_CATEGORY_TYPE = "MESSAGE_CATEGORY_TYPE";
    public static final String MESSAGE_LINK = "MESSAGE_LINK";
    public static final String IMAGE_URL = "IMAGE_URL";

    /**
     * From here to the end of the class none of the fields are final: each use reads the current
     * value at run time, and an assignment anywhere changes it for every reader.
     */
    public static String LOCK_STATUS = "LOCK_STATUS";
    public static String PIN_VALUE = "PIN_VALUE";
    public static String SHARED_PREFERENCE_DOWNLOAD = "PREFERENCE_DOWNLOAD";
    public static String DOWNLOADED_ARTICLE = "DOWNLOADED_ARTICLE";
    public static String SHARED_PREFERENCE_SETTING = "SHARED_PREFERENCE_SETTING";

    public static String EVENT_DOWNLOAD = "EVENT_DOWNLOAD";
    public static String EVENT_LOCK = "EVENT_LOCK";
    public static String EVENT_NOTIFICATION_INSTALL = "EVENT_NOTIFICATION_INSTALL";
    public static String EVENT_NOTIFICATION_UPDATE = "EVENT_NOTIFICATION_UPDATE";

    public static String SHARED_PREFERENCE_ARTICLE_CLICK = "SHARED_PREFERENCE_ARTICLE_CLICK";
    public static String ARTICLE_CLICK_COUNT = "ARTICLE_CLICK_COUNT";

    public static String SHARED_PREFERENCE_DOWNLOAD_CLICK = "SHARED_PREFERENCE_DOWNLOAD_CLICK";
    public static String ARTICLE_DOWNLOAD_CLICK_COUNT = "ARTICLE_DOWNLOAD_CLICK_COUNT";

    /**
     * Both are key strings, not numeric limits; any limit has to be looked up under these names.
     */
    public static String DOWNLOAD_CLICK_COUNT_THRESHOLD = "DOWNLOAD_CLICK_COUNT_THRESHOLD";
    public static String ARTICLE_CLICK_COUNT_THRESHOLD  = "ARTICLE_CLICK_COUNT_THRESHOLD";

    /**
     * Like the thresholds above, these are name strings, not boolean flags.
     */
    public static String VIDEO_AD_ENABLED = "VIDEO_AD_ENABLED";
    public static String INTERSTITIAL_AD_ENABLED = "INTERSTITIAL_AD_ENABLED";
}
