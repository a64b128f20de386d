/*
 * Stores and reads data in one SharedPreferences file per resource, while caller-supplied
 * functions do the actual reads and writes. set marks the file with an INITIALIZED flag, and get
 * returns null until that flag exists. As a result, a file that was never written, or that was
 * cleared, reads as absent. get also returns null when no application context is available.
 */
package com.drarerel.common.infrastructure.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerel.common.infrastructure.BaseApplication;

import fj.F;

/**
 * Each resource gets its own preferences file, e.g. resource "user" uses "DrareRel_user".
 */
public abstract class AbstractInfoCache {

    private static final String PREFERENCE_KEY_PREFIX = "DrareRel";

    private static final String INITIALIZED_KEY = "INITIALIZED";

    private static SharedPreferences getPreferences(String resource, Context context) {
        return context.getSharedPreferences(String.format("%s_%s", PREFERENCE_KEY_PREFIX, resource), Context.MODE_PRIVATE);
    }

    public static <T> T get(String resource, F<SharedPreferences, T> get) {
        Context context = BaseApplication.getContext();
        T result = null;
        if (context != null) {
            SharedPreferences preferences = getPreferences(resource, context);
            result = preferences.getBoolean(INITIALIZED_KEY, false) ? get.f(preferences) : null;
        }
        return result;
    }

    public static <T> void set(String resource, T values, F<SharedPreferences.Editor, SharedPreferences.Editor> set) {
        if (values != null) {
            SharedPreferences preferences = getPreferences(resource, BaseApplication.getContext());
            // The INITIALIZED flag goes into the same editor as the caller's writes, so both are
            // committed together and synchronously. A null values argument writes nothing and
            // leaves earlier data in place.
            set.f(preferences.edit().putBoolean(INITIALIZED_KEY, true)).commit();
        }
    }

    public static void clear(String resource) {
        getPreferences(resource, BaseApplication.getContext()).edit().clear().commit();
    }

}
