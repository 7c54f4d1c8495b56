/*
 * Declares an empty class with no fields or methods.
 */
package com.jaldavel.zeusAd.platforms.meta;

public class MetaManager {
}
