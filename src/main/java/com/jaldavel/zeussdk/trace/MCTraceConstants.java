/*
 * Holds two groups of string constants: context keywords, and Activity lifecycle names. The
 * lifecycle values equal the framework callback method names letter for letter, for example
 * onSaveInstanceState.
 */
package com.jaldavel.zeussdk.trace;

public class MCTraceConstants {

    /**
     * SetContext中的五个关键字
     */
    public static final String SET_CONTEXT_LOGIN = "Login";
    public static final String SET_CONTEXT_START_LOGIN = "StartLogin";
    /**
     * Starts with a lowercase letter unlike its neighbours, so a case-sensitive match must use
     * this exact spelling.
     */
    public static final String SET_CONTEXT_RELOGIN = "reLogin";
    public static final String SET_CONTEXT_CPushToken = "setCustomerPushToken";
    public static final String MAIN_ACTIVITY_NAME = "mainActivityName";

    /**
     * Activity生命周期作用域
     */
    public static final String ACTIVITY_CREATE = "onCreate";
    public static final String ACTIVITY_START = "onStart";
    public static final String ACTIVITY_RESUME = "onResume";
    public static final String ACTIVITY_PAUSE = "onPause";
    public static final String ACTIVITY_STOP = "onStop";
    public static final String ACTIVITY_DESTROY = "onDestroy";
    public static final String ACTIVITY_SAVESTATE = "onSaveInstanceState";

}
