/*
 * A questionnaire provider: send opens the survey of a collector, onSuccess and onFail receive its
 * outcome (the respondent JSON text, or the provider's error object).
 */
package com.jaldavel.zeussdk.interfae;

public interface MCQuestionInterface {
    void send(String collectorHash);

    void onSuccess(Object message);

    void onFail(Object message);
}
