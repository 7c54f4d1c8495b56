/*
 * Contract for launching a survey identified by a code, reporting the outcome through a callback.
 */
package com.jaldavel.questionnaire.interfaces;

import android.content.Context;

public interface IQuestionnaire {
    public void send(Context context, String code, QuestionnaireCallback callback);
}
