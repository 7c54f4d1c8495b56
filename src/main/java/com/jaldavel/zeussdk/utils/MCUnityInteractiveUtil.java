/*
 * Sends result strings to a Unity game through reflection, so the SDK compiles and runs without
 * Unity classes. callBackUnity first checks isUnity, which looks up UnityPlayer once and caches
 * the answer. It then calls UnitySendMessage with the fixed object "ZeusSDKCanvas" and method
 * "Callback".
 */
package com.jaldavel.zeussdk.utils;

public class MCUnityInteractiveUtil {

    private static MCUnityInteractiveUtil mInstance = null;
    private static final String TAG = "MCUnityInteractiveUtil";

    private static final String UNITY_PLAYER_CLASS_NAME = "com.unity3d.player.UnityPlayer";
    private static final String UNITY_PLAYER_METHOD_NAME="UnitySendMessage";
    private static final String UNITY_GAME_OBJECT="ZeusSDKCanvas";
    private static final String UNITY_CALLBACK="Callback";
    private static Boolean ISUNITY = false;
    private static Boolean checkedUnity = false;

    private MCUnityInteractiveUtil() {
    }

    public static synchronized MCUnityInteractiveUtil getInstance() {
        if (mInstance == null) {
            mInstance = new MCUnityInteractiveUtil();
        }
        return mInstance;
    }

    public void callBackUnity(String resultStr) {
        try {
            if (isUnity()) {
                Class<?> unityPlayer = Class.forName(UNITY_PLAYER_CLASS_NAME);
                // UnitySendMessage is static, so the object passed to invoke is ignored; any
                // reflection failure is printed and the message is dropped.
                unityPlayer.getMethod(UNITY_PLAYER_METHOD_NAME,
                        String.class,
                        String.class,
                        String.class)
                        .invoke(unityPlayer, UNITY_GAME_OBJECT, UNITY_CALLBACK, resultStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isUnity() {
        // The class lookup runs only on the first call; later calls return the cached answer.
        if (!checkedUnity) {
            checkedUnity = true;
            try {
                Class.forName(UNITY_PLAYER_CLASS_NAME);
                ISUNITY = true;
                MCLogUtil.i(TAG, "IsUnityAPP");
            } catch (ClassNotFoundException e) {
                MCLogUtil.i(TAG, "NotUnityAPP");
            }
        }
        return ISUNITY;
    }
}
