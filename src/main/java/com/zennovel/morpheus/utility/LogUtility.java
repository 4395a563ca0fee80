/*
 * Development logging and toast helpers whose bodies are all empty, so every call returns without
 * logging or showing anything.
 */
package com.zennovel.morpheus.utility;

import android.content.Context;

public class LogUtility {
    public static void dev(String from, String toLog) {
    }

    public static void devError(String from, String toLog) {
    }

    public static void found() {
    }

    public static void devToast(Context context, String toast) {
    }

    public static void devToast(Context context, String toast, int length) {
    }
}
