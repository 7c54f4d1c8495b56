/*
 * The stand-in Freshchat's own screen (the real SDK has its own chat and FAQ screens): lists the
 * conversation's messages, or says that no FAQ is available offline. Declare it in the manifest.
 */
package com.freshchat.consumer.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

public class FreshchatActivity extends Activity {

    static final String CONVERSATIONS = "conversations";
    static final String FAQS = "faqs";
    private static final String EXTRA_SCREEN = "screen";

    static void start(Context context, String screen) {
        Intent intent = new Intent(context, FreshchatActivity.class).putExtra(EXTRA_SCREEN, screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        if (FAQS.equals(getIntent().getStringExtra(EXTRA_SCREEN))) {
            setTitle("FAQs");
            text.setText("No FAQs are available.");
        } else {
            setTitle("Conversations");
            List<String> messages = Freshchat.getInstance(this).readMessages();
            text.setText(messages.isEmpty() ? "No messages yet." : String.join("\n\n", messages));
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
