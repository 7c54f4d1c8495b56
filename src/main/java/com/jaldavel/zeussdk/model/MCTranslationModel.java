/*
 * Sends a text to the translation service and reports the reply to the translation callback
 * stored in MCCallbackBean, under 10027 (the key of translation's own parameter check).
 */
package com.jaldavel.zeussdk.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCTranslationModel {

    private static final String TAG = "MCTranslationModel";
    private static MCTranslationModel instance;

    private MCTranslationModel() {
    }

    public static synchronized MCTranslationModel instance() {
        if (instance == null) {
            instance = new MCTranslationModel();
        }
        return instance;
    }

    public void translation(String content, String targetLanguageCode) {
        // The service takes the target language first.
        MCZeusService.translation(targetLanguageCode, content, handler);
    }

    /**
     * 273 carries the service's reply body as it came.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 273:
                    MCLogUtil.i(TAG, "translation result: " + msg.obj);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getTranslationCallback(), 10027, String.valueOf(msg.obj), new SDKEvent(EventCode.TRANSLATION));
                    break;
            }
        }
    };
}
