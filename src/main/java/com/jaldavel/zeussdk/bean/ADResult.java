/*
 * Holds the data reported for one ad: unit, network, placement, request latency, creative ids,
 * revenue and DSP fields. toJSONObject copies every field into a JSONObject, using the field name
 * as the key.
 */
package com.jaldavel.zeussdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ADResult {
    // 广告单元id
    public String adUnitId;
    public String networkName;
    public String networkPlacement;
    // 广告位
    public String placement;
    // 广告请求时长
    public long requestLatencyMillis;
    public String creativeId;
    public String adReviewCreativeId;
    // 广告收益
    public double revenue;
    public String revenuePrecision;
    public String dspName;
    public String dspId;

    /**
     * With org.json, put with a null value removes the key, so null string fields are left out. A
     * NaN or infinite revenue makes put throw. The catch then returns the object with only the
     * keys added before revenue.
     */
    public JSONObject toJSONObject(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("adUnitId",adUnitId);
            jsonObject.put("networkName",networkName);
            jsonObject.put("networkPlacement",networkPlacement);
            jsonObject.put("placement",placement);
            jsonObject.put("requestLatencyMillis",requestLatencyMillis);
            jsonObject.put("creativeId",creativeId);
            jsonObject.put("adReviewCreativeId",adReviewCreativeId);
            jsonObject.put("revenue",revenue);
            jsonObject.put("revenuePrecision",revenuePrecision);
            jsonObject.put("dspName",dspName);
            jsonObject.put("dspId",dspId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
