/*
 * Drives SurveyMonkey questionnaires end to end under Robolectric along two entry points.
 * sdk.questionnaire starts MCQuestionSurveyMonkeyImpl, a loading screen that opens the survey form
 * for a result. QuestionnaiteSDK.INSTANCE.send starts SurveyMonkeyQuestionnaire directly. The
 * helpers build the screen the game's activity started, type into the form's text field and tap a
 * named button, then hand the form's result back so the callback fires. Answers records which
 * QuestionnaireCallback method ran and its payload, in call order.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jaldavel.questionnaire.QuestionnaiteSDK;
import com.jaldavel.questionnaire.interfaces.QuestionnaireCallback;
import com.jaldavel.questionnaire.surveymonkey.SurveyMonkeyQuestionnaire;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.SimpleFragmentActivity;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.interfae.implement.MCQuestionSurveyMonkeyImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** SurveyMonkey questionnaires through ZeusSDK (10025) and through QuestionnaiteSDK (QN-1, QN-2). */
public class QuestionnaireJobsTest extends ZeusTestBase {

    @Test
    public void zeusQuestionnaireReturnsTheRespondent() throws Exception {
        // The ZeusSDK path is run after init, while the QuestionnaiteSDK tests below call send
        // without it.
        init();
        Results survey = new Results();
        sdk.questionnaire("collector-7", survey);
        MCQuestionSurveyMonkeyImpl loading = started(MCQuestionSurveyMonkeyImpl.class);
        answer(loading, "Great game", "Submit");
        // The result reaches Results only after receiveResult has been processed, so the test
        // polls with await instead of asserting at once.
        await(() -> survey.size() > 0);
        assertEquals(1, survey.code(0));
        JSONObject result = survey.json(0);
        assertEquals("Great game", result.getString("answer"));
        // The collector passed in comes back both as collector_hash and as survey_code.
        assertEquals("collector-7", result.getString("collector_hash"));
        assertEquals("collector-7", result.getString("survey_code"));
        // The loading screen finishes itself once it has forwarded the survey result.
        assertTrue(loading.isFinishing());
    }

    @Test
    public void questionnaireSdkReturnsTheRespondent() throws Exception {
        Answers answers = new Answers();
        QuestionnaiteSDK.INSTANCE.send(activity, "collector-9", answers);
        // Idling the main looper lets the survey screen's start be recorded before started looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        SurveyMonkeyQuestionnaire screen = started(SurveyMonkeyQuestionnaire.class);
        fill(screen, "Five stars", "Submit");
        // Each callback adds to kinds and results together, so index 0 of both lists describes the
        // first callback.
        assertEquals("success", answers.kinds.get(0));
        JSONObject respondent = new JSONObject(answers.results.get(0));
        assertEquals("Five stars", respondent.getString("answer"));
        assertEquals("collector-9", respondent.getString("collector_hash"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelsAndBadInput() throws Exception {
        init();
        // cancelled in the survey: the SDK reports the SurveyMonkey error as a failure
        Results cancelled = new Results();
        sdk.questionnaire("collector-7", cancelled);
        // An empty answer followed by Cancel makes the form return a SurveyMonkey error. The SDK
        // maps it to code 0 with THIRD_SDK_RETURN_ERROR_CODE and the error's message.
        answer(started(MCQuestionSurveyMonkeyImpl.class), "", "Cancel");
        await(() -> cancelled.size() > 0);
        assertEquals(0, cancelled.code(0));
        assertEquals(Common.THIRD_SDK_RETURN_ERROR_CODE.code, cancelled.json(0).getInt("code"));
        assertEquals("User canceled the survey", cancelled.json(0).getString("msg"));

        // Back on the survey screen gives no result data
        Results back = new Results();
        sdk.questionnaire("collector-7", back);
        MCQuestionSurveyMonkeyImpl loading = started(MCQuestionSurveyMonkeyImpl.class);
        // Instead of filling the form, its request is answered with RESULT_CANCELED and no data
        // intent, as pressing Back would do.
        Intent form = shadowOf(loading).getNextStartedActivityForResult().intent;
        shadowOf(loading).receiveResult(form, Activity.RESULT_CANCELED, null);
        await(() -> back.size() > 0);
        assertEquals(0, back.code(0));

        // no survey code
        Results missing = new Results();
        // A null survey code is rejected synchronously, so the result is read without an await.
        sdk.questionnaire(null, missing);
        assertEquals(0, missing.code(0));
        assertEquals(Common.PARAM_ERROR.code, missing.json(0).getInt("code"));

        // QuestionnaiteSDK hands the error over as code, domain and description
        Answers answers = new Answers();
        QuestionnaiteSDK.INSTANCE.send(activity, "collector-9", answers);
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the directly started survey calls onFail, not onCancel, and passes JSON with
        // the error's domain and description.
        fill(started(SurveyMonkeyQuestionnaire.class), "", "Cancel");
        assertEquals("fail", answers.kinds.get(0));
        JSONObject error = new JSONObject(answers.results.get(0));
        assertEquals("SurveyMonkeySDK_ClientError", error.getString("domain"));
        assertEquals("User canceled the survey", error.getString("description"));
    }

    @Test
    public void surveyRestoredWithoutItsCallerStillCloses() {
        // Both buttons are checked because Submit and Cancel take different result paths.
        for (String button : List.of("Submit", "Cancel")) {
            QuestionnaiteSDK.INSTANCE.send(activity, "collector-9", new Answers());
            shadowOf(Looper.getMainLooper()).idle();
            SurveyMonkeyQuestionnaire screen = started(SurveyMonkeyQuestionnaire.class);
            // The static callback is cleared after the screen is built, so the result has no
            // listener; the test requires only that the screen still finishes.
            SurveyMonkeyQuestionnaire.callback = null; // as when the process was killed in the background
            fill(screen, "", button);
            assertTrue(screen.isFinishing());
        }
    }

    /** What QuestionnaiteSDK's callback received. */
    private static class Answers implements QuestionnaireCallback {
        /**
         * kinds and results grow together, one entry per callback, so equal indices describe the
         * same call.
         */
        final List<String> kinds = new ArrayList<>();
        final List<String> results = new ArrayList<>();

        @Override
        public void onSuccess(String result) {
            kinds.add("success");
            results.add(result);
        }

        @Override
        public void onFail(String result) {
            kinds.add("fail");
            results.add(result);
        }

        @Override
        public void onCancel(String result) {
            kinds.add("cancel");
            results.add(result);
        }
    }

    /** The screen of this type that the game's Activity started last. */
    private <T extends Activity> T started(Class<T> type) {
        // UtilityJobsTest.startedIntent supplies the intent the game's activity started for this
        // type. setup then takes the screen through create, start and resume, so its views exist
        // before the helpers look them up.
        return Robolectric.buildActivity(type, UtilityJobsTest.startedIntent(activity, type)).setup().get();
    }

    /** Answers the survey that the loading screen opened and hands its result back. */
    private static void answer(MCQuestionSurveyMonkeyImpl loading, String text, String button) {
        // The same intent is used to build the SimpleFragmentActivity host and is passed back in
        // receiveResult, so the returned result matches the loading screen's request.
        Intent form = shadowOf(loading).getNextStartedActivityForResult().intent;
        SimpleFragmentActivity host = Robolectric.buildActivity(SimpleFragmentActivity.class, form).setup().get();
        fill(host, text, button);
        // The host's own result code and data intent are relayed, so the loading screen sees
        // whatever the form set on Submit or on Cancel.
        shadowOf(loading).receiveResult(form, shadowOf(host).getResultCode(), shadowOf(host).getResultIntent());
    }

    /** Types the answer into the survey form and taps one of its buttons. */
    private static void fill(Activity host, String text, String button) {
        // The form is the first child of the content frame. Only its direct children are scanned,
        // so nested fields or buttons would be missed.
        ViewGroup form = (ViewGroup) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < form.getChildCount(); i++) {
            View view = form.getChildAt(i);
            // Every EditText gets the text, and only a Button whose label equals button is
            // clicked. The text is in place before the click only when the field comes before the
            // button in the layout.
            if (view instanceof EditText) {
                ((EditText) view).setText(text);
            } else if (view instanceof Button && ((Button) view).getText().toString().equals(button)) {
                view.performClick();
            }
        }
    }
}
