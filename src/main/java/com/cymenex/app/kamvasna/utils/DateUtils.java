package com.cymenex.app.kamvasna.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Epoch milliseconds as a short date, for example "05 Mar 2019".
     */
    public static String getFormattedDate(long timeStamp) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(timeStamp));
    }
}
