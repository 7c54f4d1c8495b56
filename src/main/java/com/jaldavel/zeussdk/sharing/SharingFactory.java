/*
 * Always throws IllegalArgumentException, so create never returns a sharer: no WeChat sharing SDK
 * is served in this build (as with LoginFactory and BillingFactory).
 */
package com.jaldavel.zeussdk.sharing;

public class SharingFactory {

    public interface Sharing {
        void share(AbstractSharingContent content);
    }

    public static Sharing create() {
        // No third-party sharing type is supported here
        throw new IllegalArgumentException("unsupported 3rd party sharing type: WeChat");
    }
}
