/*
 * Stand-in for SurveyMonkey's Android feedback SDK entry point (the real SDK is not served here):
 * makes the fragment that shows the survey of a collector.
 */
package com.surveymonkey.surveymonkeyandroidsdk;

public class SurveyMonkey {

    public static SMFeedbackFragment newSMFeedbackFragmentInstance(String collectorHash) {
        return new SMFeedbackFragment(collectorHash);
    }
}
