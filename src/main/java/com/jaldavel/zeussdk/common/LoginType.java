/*
 * Login kinds with fixed numbers; use value, not ordinal(), since google is 6 but ordinal 3.
 */
package com.jaldavel.zeussdk.common;

public enum LoginType {
    facebook(1),
    twitter(2),
    line(3),
    google(6),
    qq(8),
    wx(9),
    sms(10),
    email(11),
    quick_login(12)
    ;
    public int value;
    LoginType(final int value) {
        this.value = value;
    }
}
