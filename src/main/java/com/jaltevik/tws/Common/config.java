/*
 * Holds fixed string constants plus one reassignable static string shared process-wide.
 */
package com.jaltevik.tws.Common;

public class config {
    public static final String STR_PUSH = "pushNotification";
    public static final String STR_MESSAGE = "message";
    public static final String STR_KEY = "webURL";
    /**
     * Not final, so any code may overwrite it.
     */
    public static String imageLink = "";
}
