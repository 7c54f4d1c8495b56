/*
 * Shared entry point that builds a fresh QuestionProxy on the UI thread and hands it the survey
 * code and callback.
 */
package com.jaldavel.questionnaire;

import android.app.Activity;
import android.content.Context;

import com.jaldavel.questionnaire.interfaces.QuestionnaireCallback;

public class QuestionnaiteSDK {
   public static QuestionnaiteSDK INSTANCE = new QuestionnaiteSDK();
   public void send(Context context, String code, QuestionnaireCallback callback) {
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                QuestionProxy proxy = new QuestionProxy(QuestionProxy.Q_SurveyMonkey);
                proxy.send(context, code, callback);

            }
        });
    }
}
