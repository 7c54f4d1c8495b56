/*
 * Returns true with roughly the given probability by comparing a pseudo-random value in 1..100
 * with the clamped probability times 100, so 0 never samples and 1 always does.
 */
package com.jaldavel.zeussdk.utils;

public class MCProbabilityUtil {
    /**
     * 采样，按给定概率返回true
     * @param probability 概率，取值[0-1]
     * @return result
     */
    public static boolean checkSample(float probability){
        probability  = clamp(probability, 0, 1);
        int ran = (int)(System.currentTimeMillis() * Math.random() % 1000);

        int _percentage = ran % 100 + 1;

        return _percentage  <= (probability * 100);
    }

    private static float clamp(float i, float min, float max){
        return i < min ? min : (i > max ? max : i);
    }
}
