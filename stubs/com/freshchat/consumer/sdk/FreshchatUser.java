/*
 * Stand-in for Freshchat's FreshchatUser (the real SDK is not served here): the name the chat
 * shows for the user.
 */
package com.freshchat.consumer.sdk;

public class FreshchatUser {

    private String firstName;

    public FreshchatUser setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    @Override
    public String toString() {
        return "FreshchatUser{firstName='" + firstName + "'}";
    }
}
