/*
 * Outcome listener for a survey, where each method receives a result string.
 */
package com.jaldavel.questionnaire.interfaces;

public interface QuestionnaireCallback {
    void onSuccess(String result);
    void onFail(String result);
    void onCancel(String result);

}
