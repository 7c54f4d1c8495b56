package com.jaldavel.zeussdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account and password rules that account login and register rest on. */
@RunWith(RobolectricTestRunner.class)
public class MCCheckUtilTest {

    @Test
    public void accountAndPasswordRules() {
        assertEquals(MCCheckUtil.PHONE, MCCheckUtil.passCheck("13800138000"));
        assertEquals(MCCheckUtil.EMAIL, MCCheckUtil.passCheck("player.one@mail.example"));
        assertEquals(MCCheckUtil.UNKNOW, MCCheckUtil.passCheck("12345"));
        assertEquals(MCCheckUtil.UNKNOW, MCCheckUtil.passCheck("player"));

        assertTrue(MCCheckUtil.passwordCheck("abc123"));
        assertFalse(MCCheckUtil.passwordCheck("abcdef"));
        assertFalse(MCCheckUtil.passwordCheck("123456"));
        assertFalse(MCCheckUtil.passwordCheck("ab12"));
        assertFalse(MCCheckUtil.passwordCheck("abc123abc123abc12"));
    }
}
