/*
 * Network helpers: a connectivity check, a process-wide double-click guard, deprecated per-URL
 * timing, and an OkHttp Dns with a DNS-over-HTTPS fallback. OkHttpDns.lookup asks the system
 * resolver first. Only when that throws or returns nothing does it create a TryDoH, which requests
 * A records from a fixed HTTPS resolver endpoint for up to three attempts. The returned IP strings
 * are turned into InetAddress objects. When the device has a connected network, a "DoH" event
 * carrying the host, outcome and IPs is force-tracked through MCZeusLogger.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.DoHEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Dns;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCNetUtil {
    /**
     * Time of the last accepted click, shared by every caller in the process.
     */
    private static long mLastClickTime;
    /**
     * Start times keyed by URL, written by startNet and read by endNet. A repeated startNet for
     * the same URL overwrites the earlier time.
     */
    private static HashMap<String, Long> netMap = new HashMap<>();

    /**
     * 判斷网络是否 可用
     *
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            // Returns true as soon as any listed network reports CONNECTED.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 按钮防止双击
     *
     * @param minInteval 最小间隔时间
     * @return 是否连击
     */
    public static boolean isFastDoubleClick(int minInteval) {
        return _isFastDoubleClick(minInteval);
    }

    /**
     * A click within minInteval ms of the last accepted click is rejected without moving
     * mLastClickTime, and a 0 ms gap is not treated as fast. For example, with 500 ms, taps at 0,
     * 300 and 600 ms give false, true, false.
     */
    public static boolean _isFastDoubleClick(long minInteval) {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < minInteval) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    @Deprecated
    public static void startNet(String url) {
        // elapsedRealtime is monotonic, so the duration is unaffected by wall-clock changes.
        long time = SystemClock.elapsedRealtime();
        netMap.put(url, time);
    }

    @Deprecated
    public static long endNet(String url) {
        long duration = 0L;

        long endTime = 0L;
        endTime = SystemClock.elapsedRealtime();
        // Expects a prior startNet for the same url, and the entry stays in the map after it is
        // read.
        duration = endTime - netMap.get(url);
        return duration;
    }

    @Deprecated
    public static void errNet(String url, String err_msg) {
        MCZeusLogger.getInstance().netErrTrack(url, err_msg);
    }

    private static class TryDoH {
        private static String TAG = "TryDoH";

        /**
         * Remaining attempts. Each doh call decrements it once, so one TryDoH sends at most three
         * requests.
         */
        int tryTimes = 3;

        private String domain;
        /**
         * Reason for the latest failure, used by OkHttpDns as the DoH event message. OkHttpDns may
         * also overwrite it when an IP fails to parse.
         */
        private String errorMessage;

        public TryDoH(String domain) {
            this.domain = domain;
        }

        public List<String> execute() {

            return doh(domain);
        }

        /**
         * 调用doh
         *
         * @param domain
         * @return
         */
        private LinkedList<String> doh(String domain) {
            final HashMap<String, String> header = new HashMap<>();
            header.put("Accept", "application/dns-json");
            String result = MCHttpUtil.syncGet(String.format("https://1.0.0.1/dns-query?name=%s&type=A&ct=application/dns-json", domain), header);
            LinkedList<String> list = new LinkedList<>();
            if (!MCTextUtil.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("Status");
                    // Status 0 means the query succeeded. Only answers of type 1 (A records) are
                    // kept, so CNAME and other entries are skipped.
                    if (status == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Answer");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject answer = jsonArray.getJSONObject(i);
                                int type = answer.getInt("type");
                                if (type == 1) {
                                    list.add(answer.getString("data"));
                                }

                            }
                        }
                        if (list.size() == 0) {
                            MCLogUtil.e("syncDoH", domain + ",DoH Success but" + " no answer type 1");
                            errorMessage = "doh answer count 0";
                        }
                    } else {
                        MCLogUtil.e("syncDoH", domain + ",DoH Success but" + " status error:" + status);
                        errorMessage = "doh status:" + status;
                    }
                } catch (JSONException e) {
                    MCLogUtil.e("syncDoH", domain + ",DoH Success but json parse error");
                    errorMessage = "doh result's not json,result:" + result;
                }
            } else {
                errorMessage = "doh result is empty";
            }
            tryTimes--;
            // Recursion continues while the list is empty and attempts remain. Three empty answers
            // in a row end with an empty list after the third request.
            return list.size() == 0 && tryTimes > 0 ? doh(domain) : list;
        }

    }

    public static class OkHttpDns implements Dns {
        private static final String TAG = "OkHttpDns";

        @Override
        public List<InetAddress> lookup(String host) {
            // Dns.SYSTEM 是 OkHttp 的默认实现
            List<InetAddress> ret = null;
            try {
                ret = Dns.SYSTEM.lookup(host);
            } catch (UnknownHostException e) {
                e.printStackTrace();
                MCLogUtil.e(TAG, "system dns query origin host fail" + ",exception");
            }
            // The system answer wins, and DoH runs only when it is null or empty.
            if (ret != null && ret.size() > 0) {
                return ret; // 优先使用系统返回
            } else {
                MCLogUtil.e(TAG, "system dns query origin host fail");

                List<String> ips;
                // 否则，尝试用doh
                TryDoH tryDoH = new TryDoH(host);
                ips = tryDoH.execute();

                List<InetAddress> ipsResult = new ArrayList<>();
                if (ips.size() > 0) {
                    for (String ip : ips) {
                        try {
                            // getAllByName parses an IP literal without a further lookup, and
                            // every address is gathered into one list.
                            ipsResult.addAll(Arrays.asList(InetAddress.getAllByName(ip))); // 会挨个尝试
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            MCLogUtil.e(TAG, "system dns query doh ip fail" + ",exception");
                            tryDoH.errorMessage = String.format("doh ip:%s ,occur UnknownHostException", ip);
                        }
                    }
                }
                // The event is sent only when a network is connected, so lookups that fail while
                // offline are not reported.
                if (MCNetUtil.isNetworkAvailable(MCApiFactoryControl.getInstance().getContext())) {
                    DoHEvent dohEvent = new DoHEvent();
                    dohEvent.setHost(host);
                    // Error 1 with the last errorMessage means no IP came back. Error 0 with
                    // "success" means at least one IP did.
                    dohEvent.setError(ips.size() > 0 ? 0 : 1);
                    dohEvent.setMessage(ips.size() > 0 ? "success" : tryDoH.errorMessage);
                    dohEvent.setIps(ips);
                    MCZeusLogger.getInstance().forceTrack("DoH", dohEvent.toJsonString());
                }

                // This list may be empty when DoH found nothing, and OkHttp then receives that
                // empty list.
                return ipsResult;
            }
        }
    }
}
