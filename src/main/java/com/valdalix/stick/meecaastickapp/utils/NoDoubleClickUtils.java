/*
 * Keeps the last click time in shared static state; isDoubleClick reports whether this call came
 * within 500 ms of the previous one, and it always records the new time.
 */
package com.valdalix.stick.meecaastickapp.utils;

/**
 * 重复点击检查
 */
public class NoDoubleClickUtils {
    private static long lastClickTime;
    private static final int SPACE_TIME = 500;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    /**
     * 判断点击是否过快
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean doubleClick;
        if (currentTime - lastClickTime > SPACE_TIME) {
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        lastClickTime = currentTime;
        return doubleClick;
    }
}
