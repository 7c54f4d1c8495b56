/*
 * Maps a login type to a LoginInterface; the switch has only a default branch, so every call
 * throws IllegalArgumentException naming the type.
 */
package com.jaldavel.zeussdk.login;

import android.content.Context;

public class LoginFactory {

    public  static LoginInterface create(Context activity, int type){
        switch (type){

            default:
                throw new IllegalArgumentException("unsupported 3rd party login type: " +type );
        }
    }
}
