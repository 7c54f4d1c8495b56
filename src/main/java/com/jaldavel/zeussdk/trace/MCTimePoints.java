/*
 * Holds the startup time point; it stays 0 until other code assigns it.
 */
package com.jaldavel.zeussdk.trace;

public class MCTimePoints {

    /**
     * 启动时间点
     */
    public static long StartUp = 0;

}
