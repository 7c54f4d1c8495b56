/*
 * Stand-in for the Facebook SDK's CallbackManager (the real SDK is not served here): the activity
 * hands it every result, and it calls the callback registered for that request code.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
