/*
 * Collects device and network facts for reporting: model, OS release, screen size, ANDROID_ID, SIM
 * operator, connection type, country and total memory. Public getters on a lazily created shared
 * instance log each value with a localized label and return it as a string. getDeviceDetail
 * bundles several of them with Build fields into one JSON text. It does so through two private
 * static helpers whose network label is coarser than getNetMode's. Most methods need a live
 * Context, while getRuntimeMemory uses the context held by MCApiFactoryControl.
 */
package com.jaldavel.zeussdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;

import org.json.JSONException;
import org.json.JSONObject;

public class MCDeviceUtil {

    private static final String TAG = "MCDeviceUtil";
    private static MCDeviceUtil instance = null;

    public static boolean isEmulator = false;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * holds no instance fields.
     */
    public static MCDeviceUtil getInstance() {
        if (instance == null) {
            instance = new MCDeviceUtil();
        }
        return instance;
    }

    /**
     * 手机型号
     *
     * @return
     */
    public String getPhoneModel() {
        // Joined with one space, so brand "acme" and model "X1" give "acme X1".
        String brand = Build.BRAND;
        String model = Build.MODEL;
        MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_mobile_model) + brand + " " + model);
        return brand + " " + model;
    }

    /**
     * 获取手机系统版本号
     *
     * @return
     */
    public String getOS() {
        MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_mobile_os) + "Android" + Build.VERSION.RELEASE);
        // No space is inserted, so release "13" yields "Android13".
        return "Android" + Build.VERSION.RELEASE;
    }

    /**
     * 手机分辨率
     *
     * @return
     */
    public String getResolution(Context ctx) {
        // The context is cast to Activity, so an application or service context throws
        // ClassCastException here.
        Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_mobile_resolution) + width + "*" + height);
        return "" + width + "*" + height;
    }

    /**
     * 获取手机设备id
     *
     * @return
     */
    public String getDeviceID(Context context) {
        if (context != null) {
            // Reads the ANDROID_ID secure setting; a null context returns the empty string instead
            // of throwing.
            return Settings.Secure.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } else {
            return "";
        }
    }

    /**
     * 获取App运营商
     *
     * @return
     */
    public String getNetOperator(Context ctx) {
        String NetOperator;
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        // Codes other than the four listed give the unknown label; an empty operator string gives
        // an empty result, which is still logged.
        if (operator.length() > 0) {
            if (operator.equals("46000") || operator.equals("46002"))
                NetOperator = MCResUtil.getString(R.string.XG_chinamobile);
            else if (operator.equals("46003"))
                NetOperator = MCResUtil.getString(R.string.XG_chinatelecom);
            else if (operator.equals("46001"))
                NetOperator = MCResUtil.getString(R.string.XG_chinaunicom);
            else
                NetOperator = MCResUtil.getString(R.string.XG_unknown);
        } else {
            NetOperator = "";
        }
        MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_carrier) + NetOperator);
        return NetOperator;
    }

    /**
     * 获取网络类型
     */
    public String getNetMode(Context ctx) {
        String netType = "";
        ConnectivityManager connService = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connService.getActiveNetworkInfo();
        // With no active network, or one that is not connected, the method logs and returns NO_NET
        // early.
        if (networkInfo == null || !networkInfo.isConnected()) {
            netType = "NO_NET";
            MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_networktype) + netType);
            return netType;
        }
        int nType = networkInfo.getType();
        // Only Wi-Fi and mobile get labels; any other connected type, such as ethernet, ends as
        // NO_NET.
        if (nType == ConnectivityManager.TYPE_WIFI) {
            // wifi
            netType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            switch (nSubType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    netType = "4G";
                    break;
                case 20:
                    netType = "5G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    netType = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    netType = "2G";
                    break;
                default:
                    // Unlisted subtypes fall back to the subtype name. TD-SCDMA, WCDMA and
                    // CDMA2000, in any case, count as 3G. Any other name is returned as it is, so
                    // callers can receive a raw radio name.
                    String _strSubTypeName = networkInfo.getSubtypeName();
                    if (_strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                            || _strSubTypeName.equalsIgnoreCase("WCDMA")
                            || _strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    } else {
                        netType = _strSubTypeName;
                    }
                    break;
            }
        } else {
            netType = "NO_NET";
        }
        MCLogUtil.w(TAG, MCResUtil.getString(R.string.XG_networktype) + netType);
        return netType;
    }

    /**
     * 获取设备详细信息
     *
     * @return
     */
    public String getDeviceDetail(Activity context) {
        // Fields are added in order; a JSONException skips the remaining puts, but whatever was
        // already added is still returned.
        final JSONObject $json = new JSONObject();
        try {
            $json.put("manufacturer", Build.MANUFACTURER);                                 //手机制造商
            $json.put("brand", Build.BRAND);                                               //手机品牌
            $json.put("model", Build.MODEL);                                               //手机型号
            $json.put("device_id", getDeviceID(context));                                //设备ID
            // getNetworkState can return null, and JSONObject.put with a null value removes the
            // key, so "network" is then absent.
            $json.put("network", getNetworkState(context));                             //网络状态
            $json.put("os_version", Build.VERSION.RELEASE);                                //系统版本号
            $json.put("system_name", "android");                                         //系统名称
            $json.put("brand", Build.BRAND);                                                //手机品牌
            $json.put("country_code", getCountryCode(context));                       //地区代码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return $json.toString();
    }

    /**
     * 需要Context权限
     * 获取网络状态
     *
     * @return getNetworkState
     **/

    @SuppressLint({"MissingPermission"})
    private static String getNetworkState(Context context) {
        String state = "NO_NET";
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // Returns null rather than NO_NET when the connectivity service is unavailable.
            return null;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Any connected mobile network is labelled GPRS whatever its generation; other
            // connected types keep NO_NET.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                state = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                state = "GPRS";
            }
        }
        return state;
    }

    /**
     * 获取地区代码
     *
     * @return
     */
    private static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        // The SIM country ISO is tried first; if it is empty, the locale's country is used
        // instead. Either is upper-cased, so "tw" becomes "TW".
        if (telephonyManager != null) {
            countryCode = telephonyManager.getSimCountryIso();
        }
        if (countryCode.isEmpty()) {
            countryCode = context.getResources().getConfiguration().locale
                    .getCountry();
        }
        countryCode = countryCode.toUpperCase();
        return countryCode;
    }

    public String getRuntimeMemory() {
        // Depends on MCApiFactoryControl already holding a context; the caller passes none.
        ActivityManager am = (ActivityManager) MCApiFactoryControl.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is in bytes and integer division gives KiB as text: 4294967296 bytes gives
        // "4194304".
        return info.totalMem / 1024 + "";
    }
}
