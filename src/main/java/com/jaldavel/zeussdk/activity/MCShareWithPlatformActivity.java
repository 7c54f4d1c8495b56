/*
 * Declares an empty activity subclass of MCBaseActivity that adds no behavior.
 */
package com.jaldavel.zeussdk.activity;

public class MCShareWithPlatformActivity extends MCBaseActivity {
}
