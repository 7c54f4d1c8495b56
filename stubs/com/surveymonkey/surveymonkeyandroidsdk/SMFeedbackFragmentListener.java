/*
 * Stand-in for SurveyMonkey's SMFeedbackFragmentListener: what the host activity of the
 * feedback fragment is told when the survey ends.
 */
package com.surveymonkey.surveymonkeyandroidsdk;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

public interface SMFeedbackFragmentListener {

    void onFetchRespondentSuccess(JSONObject respondent);

    void onFetchRespondentFailure(SMError error);
}
