/*
 * Lets the implementer produce the properties string at call time, not upfront.
 */
package com.jaldavel.zeussdk.callback;

public interface MCDynamicSuperPropertiesHandler {
    String getDynamicSuperProperties();
}
