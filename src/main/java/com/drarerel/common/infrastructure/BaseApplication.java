/*
 * Keeps one process-wide Context that static code reads through getContext; attachBaseContext
 * always stores the base context, while setContext fills it only while it is still empty.
 */
package com.drarerel.common.infrastructure;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import java.util.concurrent.atomic.AtomicReference;

public class BaseApplication extends Application {
    private static final AtomicReference<Context> context = new AtomicReference<>();


    public static Context getContext() {
        return context.get();
    }
    public static void setContext(final Context newContext) {
        if (context.get() == null) {
            context.set(newContext);
        }
    }
    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // No null check here, so this replaces any value setContext stored before.
        context.set(base);
        MultiDex.install(this);
    }
}
