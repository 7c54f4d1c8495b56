/*
 * Stand-in for Facebook Share's share screen (the real SDK is not served here): shows the text of
 * what is shared; its result says whether the post was made (see ShareDialog), Back gives a cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class StandInShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView content = new TextView(this);
        content.setText(getIntent().getStringExtra("content"));
        setContentView(content);
    }
}
