/*
 * Wraps an IQuestionnaire implementation chosen when the proxy is built and forwards each send
 * call to it; every type value currently yields a SurveyMonkeyQuestionnaire.
 */
package com.jaldavel.questionnaire;

import android.content.Context;

import com.jaldavel.questionnaire.interfaces.IQuestionnaire;
import com.jaldavel.questionnaire.interfaces.QuestionnaireCallback;
import com.jaldavel.questionnaire.surveymonkey.SurveyMonkeyQuestionnaire;

public class QuestionProxy implements IQuestionnaire {

    private IQuestionnaire instance;
    public int type;
    public static final int Q_SurveyMonkey = 0;

    public QuestionProxy(int type){
        // Q_SurveyMonkey and any other value take the same path, so the argument never changes
        // which implementation is built.
        if(type == Q_SurveyMonkey){
            instance = new SurveyMonkeyQuestionnaire();
        }else{
            instance = new SurveyMonkeyQuestionnaire();
        }
    }

    @Override
    public void send(Context context, String code, QuestionnaireCallback callback) {
        instance.send(context, code, callback);
    }

}
