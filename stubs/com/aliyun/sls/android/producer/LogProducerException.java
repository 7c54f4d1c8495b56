/*
 * Stand-in for Aliyun SLS producer's LogProducerException: the checked error its constructors
 * may throw (this stand-in never does).
 */
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
}
