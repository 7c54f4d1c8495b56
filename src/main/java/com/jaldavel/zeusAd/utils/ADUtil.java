/*
 * Returns a fresh random UUID string from java.util.UUID.
 */
package com.jaldavel.zeusAd.utils;

import java.util.UUID;

public class ADUtil {

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }
}
