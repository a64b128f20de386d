/*
 * Provides one shared Jackson mapper, INSTANCE, that skips JSON fields with no matching Java
 * property instead of failing the decode.
 */
package com.drarerel.common.infrastructure.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonMapper extends ObjectMapper {

    public static final ObjectMapper INSTANCE = new JacksonMapper();

    protected JacksonMapper() {
        super();
        configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
