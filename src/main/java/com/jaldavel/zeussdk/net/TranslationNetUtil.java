/*
 * Signs a translation request: lowercase hex MD5 of timestamp + target + content, the same
 * timestamp the request sends in its Date and timestamp headers.
 */
package com.jaldavel.zeussdk.net;

import com.jaldavel.zeussdk.utils.MCPaykeyUtil;

public class TranslationNetUtil {

    public static String getSignature(String timestamp, String target, String content) {
        return MCPaykeyUtil.stringToMD5(timestamp + target + content);
    }
}
