/*
 * Holds three process-wide start-price figures as decimal strings, defaulting to 20, 30 and 50.
 * The static setters replace a value for every later reader.
 */
package com.order.fastcadence.constant;

public class StartPrice {

    /**
     * Stored as a string; OrderBreakfastFragment splices this breakfast value straight into its
     * label text.
     */
    private static String breakfast_start = "20";
    private static String lunch_start = "30";
    private static String dingzhi_start = "50";

    public static String getBreakfast_start() {
        return breakfast_start;
    }

    public static void setBreakfast_start(String breakfast_start) {
        StartPrice.breakfast_start = breakfast_start;
    }

    public static String getLunch_start() {
        return lunch_start;
    }

    public static void setLunch_start(String lunch_start) {
        StartPrice.lunch_start = lunch_start;
    }

    public static String getDingzhi_start() {
        return dingzhi_start;
    }

    public static void setDingzhi_start(String dingzhi_start) {
        StartPrice.dingzhi_start = dingzhi_start;
    }
}
