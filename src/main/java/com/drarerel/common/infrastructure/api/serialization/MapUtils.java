/*
 * Reads a map entry as a boolean, giving false when the key is absent or its text is not "true" in
 * any letter case.
 */
package com.drarerel.common.infrastructure.api.serialization;

import java.util.Map;

public class MapUtils {

    public static boolean boolValue(Map<String, String> savedInstanceState, String key) {
        return savedInstanceState.containsKey(key) && Boolean.parseBoolean(savedInstanceState.get(key));
    }

}
