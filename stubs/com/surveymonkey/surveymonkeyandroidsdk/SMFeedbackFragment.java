/*
 * Stand-in for SurveyMonkey's SMFeedbackFragment (the real SDK loads the survey page from
 * SurveyMonkey): shows a one-answer form for the collector. Submit reports the respondent built
 * from the typed answer, Cancel reports a user-canceled SMError, both to the host activity, which
 * must implement SMFeedbackFragmentListener.
 */
package com.surveymonkey.surveymonkeyandroidsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.surveymonkey.surveymonkeyandroidsdk.utils.SMError;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the SurveyMonkey SDK, which shows the hosted survey page, this stub builds a plain form
 * in code, and the JSON that Submit reports holds only the collector hash and the typed answer.
 */
public class SMFeedbackFragment extends Fragment {

    public static final String TAG = "SMFeedbackFragment";

    private final String collectorHash;

    SMFeedbackFragment(String collectorHash) {
        this.collectorHash = collectorHash;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SMFeedbackFragmentListener listener = (SMFeedbackFragmentListener) getActivity();
        LinearLayout form = new LinearLayout(getActivity());
        form.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getActivity());
        title.setText("Survey " + collectorHash);
        EditText answer = new EditText(getActivity());
        Button submit = new Button(getActivity());
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            Map<String, String> respondent = new LinkedHashMap<>();
            respondent.put("collector_hash", collectorHash);
            respondent.put("answer", answer.getText().toString());
            listener.onFetchRespondentSuccess(new JSONObject(respondent));
        });
        Button cancel = new Button(getActivity());
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> listener.onFetchRespondentFailure(new SMError("SurveyMonkeySDK_ClientError",
                SMError.ErrorType.ERROR_CODE_USER_CANCELED, null, "User canceled the survey")));
        form.addView(title);
        form.addView(answer);
        form.addView(submit);
        form.addView(cancel);
        return form;
    }
}
