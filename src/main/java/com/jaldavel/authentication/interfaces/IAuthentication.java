/*
 * Declares four checks that an implementation offers, each reporting through the MCCommonCallback
 * it receives; payLimit also takes the amount being requested.
 */
package com.jaldavel.authentication.interfaces;

import com.jaldavel.zeussdk.callback.MCCommonCallback;

public interface IAuthentication {

    void realName(MCCommonCallback commonCallback);

    void timeLimit(MCCommonCallback commonCallback);

    void payLimit(int RequestAmount, MCCommonCallback commonCallback);

    void remainingTime(MCCommonCallback commonCallback);
}
