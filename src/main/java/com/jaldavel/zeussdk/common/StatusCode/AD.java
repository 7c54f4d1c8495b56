/*
 * Status codes of ads (block 701-711). None equals Common.SUCCESS, so ad events sent down the
 * success path stay apart from the final success.
 */
package com.jaldavel.zeussdk.common.StatusCode;

public enum AD implements BaseStatusCode {
    AD_SDK_NOT_INIT(701, "The ad SDK is not initialised."),
    AD_NOT_SUPPORT_PLATFORM(702, "This ad platform is not supported."),
    AD_NOT_SUPPORT_AD_TYPE(703, "This ad type is not supported on the platform."),
    AD_IS_NOT_READY(704, "The ad is not ready yet."),
    AD_DISPLAYED(705, "The ad was displayed."),
    AD_DISPLAY_FAILED(706, "The ad failed to display."),
    AD_CLICKED(707, "The ad was clicked."),
    AD_HIDDEN(708, "The ad was closed."),
    AD_USER_REWARDED(709, "The user earned the reward."),
    AD_REVENUE_PAID(710, "The ad reported paid revenue."),
    AD_SKIPPED(711, "The ad was skipped.")
    ;

    public final int code;
    public final String description;

    AD(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String description() {
        return description;
    }
}
