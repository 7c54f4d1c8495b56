/*
 * Reads the running app's own signing certificate through PackageManager and returns its SHA-256
 * fingerprint as lowercase hex. getSign picks the lookup by API level, using getSignAPIOld or
 * getSignAPI28up. Each path takes the first certificate it finds and hands it to
 * getSHA256Fingerprint. Every failure path yields an empty string rather than an exception, so
 * callers must treat "" as "no signature".
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;

public class MCSignatureUtil {

    private static final String TAG = "MCSignatureUtil";
    private static MCSignatureUtil instance;

    public static MCSignatureUtil getInstance() {
        if (instance == null) {
            instance = new MCSignatureUtil();
        }
        return instance;
    }

    /**
     * 获得签名值
     */
    public static String getSign(Context context) {
        String signVal = "";
        // Android 9 (API 28) added SigningInfo; older devices only offer the GET_SIGNATURES flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            signVal = getSignAPI28up(context);
        } else {
            signVal = getSignAPIOld(context);
        }
        return signVal;
    }

    /**
     * 获取应用签名
     * API 28 down
     */
    public static String getSignAPIOld(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only the first certificate is hashed; an empty array falls through to the empty
            // result.
            if (signs.length > 0) {
                Signature sign = signs[0];
                MCLogUtil.d(TAG, "Signature: " + sign.toCharsString());
                String sha256 = getSHA256Fingerprint(sign);
                return sha256;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取应用签名 API28 up
     */
    public static String getSignAPI28up(Context context) {
        String result = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] sigs;
            SigningInfo signingInfo = packageInfo.signingInfo;
            // With several signers the current APK signers are used; with a single signer the
            // certificate history is used instead.
            if (signingInfo.hasMultipleSigners()) {
                sigs = signingInfo.getApkContentsSigners();
            } else {
                sigs = signingInfo.getSigningCertificateHistory();
            }
            if (sigs.length > 0) {
                Signature sign = sigs[0];
                MCLogUtil.d(TAG, "Signature: " + sign.toCharsString());
                result = getSHA256Fingerprint(sigs[0]);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    private static String getSHA256Fingerprint(Signature sig) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // The whole encoded certificate bytes are hashed, not just the public key inside them.
            byte[] publicKey = md.digest(sig.toByteArray());
            String s = Base64.encodeToString(publicKey, 0);
            MCLogUtil.e(TAG, "base64 | " + s);
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                // %02x on a byte prints its unsigned two-digit value, so 10 gives "0a" and -1
                // gives "ff", and the 32 digest bytes become 64 hex characters.
                String appendString = String.format("%02x", aPublicKey);
                hexString.append(appendString);
            }
            result = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
