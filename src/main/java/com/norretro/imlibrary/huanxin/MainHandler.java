/*
 * Lazily creates one process-wide Handler bound to the main looper; the volatile field and the
 * second null check under the class lock make concurrent first calls share a single instance.
 */
package com.norretro.imlibrary.huanxin;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler，IM回调中切回主线程用
 */
public class MainHandler extends Handler {
    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }
}
