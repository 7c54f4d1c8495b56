/*
 * Activity that runs a SurveyMonkey questionnaire and reports the outcome through the SDK's
 * questionnaire callback. onCreate reads the collector hash and starts the survey screen.
 * onActivityResult then calls either onSuccess, which adds a status code and the hash to the
 * respondent JSON, or onFail, which reports the survey error. Both paths call finish.
 */
package com.jaldavel.zeussdk.interfae.implement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.surveymonkey.surveymonkeyandroidsdk.SurveyMonkey;
import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.SimpleFragmentActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.interfae.MCQuestionInterface;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCQuestionSurveyMonkeyImpl extends Activity implements MCQuestionInterface {

    //Required extra for collector hash
    public static final String COLLECTOR_HASH = "collectorHash";
    //Error returned if something goes wrong that can be handled by the client
    public static final String SM_ERROR = "smError";
    //String with the survey respondent result
    public static final String SM_RESPONDENT = "smRespondent";

    /**
     * Kept from the launching intent so that onSuccess can attach it to the result as survey_code.
     */
    private String collectorHash;
    private final String TAG = "MCQuestionSurveyMonkeyImpl";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_question_loading);

        // This key must match the literal "collectorHash" that MCQuestionProxy puts into the
        // intent; otherwise the value read here is null.
        collectorHash = getIntent().getStringExtra(COLLECTOR_HASH);

        send(collectorHash);
    }

    @Override
    public void send(String collectorHash) {
        SurveyMonkey smAndroidSDK = new SurveyMonkey();
        SimpleFragmentActivity.startActivity(this, collectorHash);
    }

    @Override public void onSuccess(Object message) {
        // Expects the respondent result as a JSON object string; text that is not valid JSON lands
        // in the catch and is reported as a parameter error. Example: {"a":1} becomes
        // {"a":1,"code":<success code>,"survey_code":<hash>}.
        String datas = (String) message;

        try {
            JSONObject jObject = new JSONObject(datas);
            jObject.put("code", Common.SUCCESS.code);
            jObject.put("survey_code", collectorHash);

            datas = jObject.toString();

            MCLogUtil.cbLog("Questionnire", 1, "Success", datas);

            // The callback receives the object converted by MCStringUtil; the string form built
            // above is only logged.
            MCCallbackBean.success(MCCallbackBean.getInstance().getQuestionnireCallback(), 10025, MCStringUtil.convertToJsonData(jObject));
        } catch (JSONException e) {
            MCLogUtil.e(TAG, e.getMessage());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getQuestionnireCallback(), 10025, Common.PARAM_ERROR.jsonWithMsg(null).toString());
        }
        finish();
    }

    @Override public void onFail(Object object) {
        // Callers must pass an SMError, because its description supplies both the debug log line
        // and the failure message.
        SMError smError = (SMError) object;

        MCLogUtil.d("SM-ERROR", smError.getDescription());
        MCCallbackBean.fail(MCCallbackBean.getInstance().getQuestionnireCallback(), 10025, Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(smError.getDescription()).toString());

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        MCLogUtil.i(TAG, "onActivityResult requestCode:" + requestCode + "_resultCode:" + resultCode + "_data:" + data);

        // A successful result carries the respondent string under SM_RESPONDENT; every other
        // result code is handled as a failure.
        if (resultCode == RESULT_OK) {   //SurveyMonkey respondent result
            String smRespondent = data.getStringExtra(SM_RESPONDENT);
            onSuccess(smRespondent);
        } else {
            SMError smError = null;
            if (data != null) {
                smError = (SMError) data.getSerializableExtra(SM_ERROR);
            } else {   ///user canceled by back
                // When no intent comes back, as when the user presses back, a user-canceled error
                // is built so that onFail still has a description to report.
                smError = new SMError("SurveyMonkeySDK_ClientError", SMError.ErrorType.ERROR_CODE_USER_CANCELED, new Exception("unknown error"), "unknown error");
            }
            MCLogUtil.d("SM-ERROR", smError.getDescription());
            onFail(smError);
        }
    }
}
