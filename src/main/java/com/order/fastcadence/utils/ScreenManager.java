/*
 * Creates one shared instance lazily; the synchronized getter ensures concurrent first calls still
 * build only one.
 */
package com.order.fastcadence.utils;

public class ScreenManager {
    private static ScreenManager instance;

    private ScreenManager() {
    }

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }
}
