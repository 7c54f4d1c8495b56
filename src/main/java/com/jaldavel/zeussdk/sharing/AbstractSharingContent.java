/*
 * Content for a WeChat share; the game subclasses it. No WeChat SDK is served in this build, so
 * SharingFactory refuses every share.
 */
package com.jaldavel.zeussdk.sharing;

public abstract class AbstractSharingContent {
}
