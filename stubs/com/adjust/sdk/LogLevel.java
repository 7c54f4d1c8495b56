/*
 * Stand-in for Adjust's LogLevel: the level the code sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
