/*
 * Shows each digit typed into an SMS-code box as a password-style "*".
 */
package com.jaldavel.zeussdk.utils;

import android.text.method.ReplacementTransformationMethod;

public class MCWordReplacementUtil extends ReplacementTransformationMethod {
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    private static final char[] MASKS = {'*', '*', '*', '*', '*', '*', '*', '*', '*', '*'};

    @Override
    protected char[] getOriginal() {
        return DIGITS;
    }

    @Override
    protected char[] getReplacement() {
        return MASKS;
    }
}
