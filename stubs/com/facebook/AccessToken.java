/*
 * Stand-in for the Facebook SDK's AccessToken (the real SDK is not served here): the token and
 * user id of a login, and the signed-in profile in Graph "me" form, which GraphRequest answers
 * from. Plain fields, so it round-trips through Gson.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;
    private final String me;

    public AccessToken(String token, String userId, String me) {
        this.token = token;
        this.userId = userId;
        this.me = me;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String me() {
        return me;
    }
}
