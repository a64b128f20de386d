package com.drarerel.common.infrastructure.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ServiceApiBuilder {
    public static final String SERVER_ROOT = "https://responder-service.example";
    private static final Map<Class, Object> CACHE = new ConcurrentHashMap<>();
    /**
     * Shared by every service, answering on the main thread (as Retrofit does on a device), decoding
     * with JacksonMapper, which ignores unknown fields.
     */
    private static final Retrofit INSTANCE = new Retrofit.Builder()
        .baseUrl(SERVER_ROOT)
        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
        .addConverterFactory(JacksonConverterFactory.create(JacksonMapper.INSTANCE))
        .build();

    /**
     * Each service interface is created once and cached; synchronized so concurrent first calls
     * share one proxy.
     */
    public static synchronized <T> T build(Class<T> service) {
        Object instance;

        if (!CACHE.containsKey(service)) {
            CACHE.put(service, INSTANCE.create(service));
        }

        instance = CACHE.get(service);

        return (T) instance;
    }

}
