/*
 * Launches a SurveyMonkey feedback screen and relays its outcome to a QuestionnaireCallback. The
 * class plays two roles. An instance made with new only calls send, which stores the code and
 * callback in static fields and starts this class as an activity. The activity instance Android
 * creates then reads those statics in onCreate and in the listener methods. Because the statics
 * are shared, a second send before the first survey finishes replaces the code and callback that
 * both screens will use.
 */
package com.jaldavel.questionnaire.surveymonkey;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragmentListener;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;
import com.jaldavel.questionnaire.interfaces.IQuestionnaire;
import com.jaldavel.questionnaire.interfaces.QuestionnaireCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyMonkeyQuestionnaire extends FragmentActivity implements IQuestionnaire, SMFeedbackFragmentListener {

    public static String code;
    public static QuestionnaireCallback callback;

    public SurveyMonkeyQuestionnaire() {

    }

    @Override
    public void send(Context context, String code, QuestionnaireCallback callback) {
        SurveyMonkeyQuestionnaire.code = code;
        SurveyMonkeyQuestionnaire.callback = callback;

        Intent intent = new Intent(context, SurveyMonkeyQuestionnaire.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation, because after a configuration change the
        // fragment manager restores the existing one and adding again would stack a second survey.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SurveyMonkey.newSMFeedbackFragmentInstance(code), SMFeedbackFragment.TAG)
                    .commit();
        }
    }


    @Override
    public void onFetchRespondentSuccess(JSONObject jsonObject) {
        // A screen restored after its process was killed has lost the caller's callback.
        if (callback == null) {
            finish();
            return;
        }
        // A null respondent still counts as success and is reported as the string of an empty JSON
        // object, "{}".
        if (jsonObject != null) {
            callback.onSuccess(jsonObject.toString());
        } else {
            callback.onSuccess(new JSONObject().toString());
        }
        finish();
    }

    @Override
    public void onFetchRespondentFailure(SMError smError) {
        if (callback == null) {
            finish();
            return;
        }

        try{
            // Without an SMError the failure is reported with the fixed code 11 and placeholder
            // text; otherwise the error's code, domain and description are copied into the JSON.
            if (smError == null) {
                JSONObject json = new JSONObject();
                json.put("code", 11);
                json.put("domain", "Unknown error.");
                json.put("description", "Unknown error.");
                callback.onFail(json.toString());
            } else {
                Log.e("SM", smError.description);
                JSONObject json = new JSONObject();
                json.put("code", smError.errorCode);
                json.put("domain", smError.domain);
                json.put("description", smError.description);
                callback.onFail(json.toString());
            }
            finish();
        }catch (JSONException exp){
            exp.printStackTrace();
        }
    }
}
