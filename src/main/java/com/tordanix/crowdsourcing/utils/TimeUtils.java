package com.tordanix.crowdsourcing.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for display and parses the server's date texts ("yyyy-MM-dd HH:mm:ss" or shorter).
 */
public class TimeUtils {
    /** The pattern of a plain date, used when no pattern is given. */
    private static final String DATE = "yyyy-MM-dd";
    /** The server's date forms, tried longest first. */
    private static final String[] SERVER_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DATE};

    /**
     * The date as "yyyy-MM-dd".
     */
    public static String dateToStr(Date date) {
        return dateToStr(date, DATE);
    }

    public static String dateToStr(Date date, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; the default locale
        // and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the text with the pattern; null when the text is null or does not fit the pattern.
     */
    public static Date strToDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse ignores text after a match, so "2020-01-05 08:30" also fits "yyyy-MM-dd" and
            // loses its time.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A server date text shown as "yyyy-MM-dd".
     */
    public static String formatDateString(String text) {
        return formatDateString(text, DATE);
    }

    /**
     * A server date text re-formatted with the pattern, e.g. "2020-01-05 08:30:00" with "HH:mm"
     * gives "08:30". Null gives "", and a text in no known form is returned as it is.
     */
    public static String formatDateString(String text, String pattern) {
        if (text == null) {
            return "";
        }
        // Longest first, because a shorter pattern would accept a longer text and drop its time.
        for (String serverPattern : SERVER_PATTERNS) {
            Date date = strToDate(text, serverPattern);
            if (date != null) {
                return dateToStr(date, pattern);
            }
        }
        return text;
    }
}
