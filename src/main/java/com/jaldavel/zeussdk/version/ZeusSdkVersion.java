package com.jaldavel.zeussdk.version;

/**
 * SDK 版本标识类.
 * 不要删除!!!!!!
 */

public class ZeusSdkVersion {
    /**
     * Compile-time constant, so callers compiled against it keep this value inlined until they are
     * rebuilt.
     */
    public static final String SDK_VERSION = "3.0.18";
}
