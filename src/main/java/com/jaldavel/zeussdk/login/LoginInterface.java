/*
 * Contract for a login provider, which is started with an integer login type.
 */
package com.jaldavel.zeussdk.login;

public interface LoginInterface {
    void login(int loginType);
}
