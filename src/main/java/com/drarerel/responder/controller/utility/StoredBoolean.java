/*
 * Caches boolean flags from an app-private SharedPreferences file, with one shared object per key
 * handed out by getContainer. A read loads the stored value once, defaulting to false, and a write
 * updates both the file and the cache.
 */
package com.drarerel.responder.controller.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerel.common.infrastructure.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class StoredBoolean {

    private static final Map<String, StoredBoolean> storedValues = new ConcurrentHashMap<>();

    private final String key;
    private final AtomicReference<Boolean> value = new AtomicReference<>();

    public static StoredBoolean getContainer(String key) {
        // The class lock makes the check and the put atomic, so two threads never receive
        // different objects for the same key.
        synchronized (StoredBoolean.class) {
            StoredBoolean storedBoolean = storedValues.get(key);
            if (storedBoolean != null)
                return storedBoolean;
            storedBoolean = new StoredBoolean(key);
            storedValues.put(key, storedBoolean);
            return storedBoolean;
        }
    }

    /**
     * Direct construction bypasses the registry and gives an instance with its own separate cache.
     */
    public StoredBoolean(String key) {
        this.key = key;
    }

    public synchronized boolean getValue() {
        if (value.get() != null) {
            return value.get();
        }
        Context mContext = BaseApplication.getContext();
        SharedPreferences prefs = mContext.getSharedPreferences("DrareRel_Credintials",
                Context.MODE_PRIVATE);
        value.set(prefs.getBoolean(key, false));
        return value.get();
    }

    public synchronized void setValue(boolean value) {
        Context mContext = BaseApplication.getContext();
        SharedPreferences prefs = mContext.getSharedPreferences("DrareRel_Credintials",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously on the calling thread.
        editor.commit();
        this.value.set(value);
    }
}
