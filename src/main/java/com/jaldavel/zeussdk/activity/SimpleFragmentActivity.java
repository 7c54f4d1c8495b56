/*
 * Hosts the SurveyMonkey feedback fragment for one collector and hands the outcome back to the
 * activity that started it: RESULT_OK with the respondent JSON under "smRespondent", or
 * RESULT_CANCELED with the SMError under "smError".
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.jaldavel.zeussdk.interfae.implement.MCQuestionSurveyMonkeyImpl;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragment;
import com.surveymonkey.surveymonkeyandroidsdk.SMFeedbackFragmentListener;
import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

public class SimpleFragmentActivity extends FragmentActivity implements SMFeedbackFragmentListener {

    private static final int SM_REQUEST_CODE = 0x5301;

    /**
     * Started for a result, so the caller's onActivityResult receives the survey outcome.
     */
    public static void startActivity(Activity context, String collectorHash) {
        Intent intent = new Intent(context, SimpleFragmentActivity.class);
        intent.putExtra(MCQuestionSurveyMonkeyImpl.COLLECTOR_HASH, collectorHash);
        context.startActivityForResult(intent, SM_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment is restored, so it is added only once.
        if (savedInstanceState == null) {
            String collectorHash = getIntent().getStringExtra(MCQuestionSurveyMonkeyImpl.COLLECTOR_HASH);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SurveyMonkey.newSMFeedbackFragmentInstance(collectorHash), SMFeedbackFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onFetchRespondentSuccess(JSONObject respondent) {
        // A null respondent is passed on as an empty JSON object.
        JSONObject result = respondent != null ? respondent : new JSONObject();
        setResult(RESULT_OK, new Intent().putExtra(MCQuestionSurveyMonkeyImpl.SM_RESPONDENT, result.toString()));
        finish();
    }

    @Override
    public void onFetchRespondentFailure(SMError error) {
        setResult(RESULT_CANCELED, new Intent().putExtra(MCQuestionSurveyMonkeyImpl.SM_ERROR, error));
        finish();
    }
}
