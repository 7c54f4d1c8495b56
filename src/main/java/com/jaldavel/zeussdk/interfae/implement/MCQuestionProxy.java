/*
 * Chooses a questionnaire implementation by type, then starts the SurveyMonkey survey activity
 * with the collector hash as an intent extra. The proxy's own onSuccess and onFail are empty,
 * because outcomes are reported by the started activity.
 */
package com.jaldavel.zeussdk.interfae.implement;

import android.content.Intent;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.interfae.MCQuestionInterface;

public class MCQuestionProxy implements MCQuestionInterface {

    public static int MC_CustomerServiceProxyType;

    public static int MC_Question_SurveyMonkey;

    private MCQuestionInterface instance;

    /**
     * instance is set only when questionType equals MC_Question_SurveyMonkey; for any other type
     * it stays null and send does nothing.
     */
    public MCQuestionProxy(int questionType) {
        if(questionType == MC_Question_SurveyMonkey) instance = new MCQuestionSurveyMonkeyImpl();
    }

    @Override
    public void send(String collectorHash) {
        if(instance != null) {
            Intent intent = new Intent(MCApiFactoryControl.getInstance().getContext(),
                    MCQuestionSurveyMonkeyImpl.class);

            intent.putExtra("collectorHash", collectorHash);
            MCApiFactoryControl.getInstance().getContext().startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Object message) {

    }

    @Override
    public void onFail(Object message) {

    }

}
