/*
 * Keeps per-placement ad rules, read from a JSON array string in PrefStore, in a static map keyed
 * by placement. loadRules or loadIfEmpty must run before getRule can return anything, because
 * getRule only looks up the map.
 */
package com.selsavex.ads.config2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.PrefStore;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityRule {
    /**
     * Shared by all callers. Entries are only ever added or replaced, so a later load merges with
     * earlier rules rather than resetting them.
     */
    static ConcurrentHashMap<String,ActivityRule>  rules = new ConcurrentHashMap<String, ActivityRule>();
    public String placement;
    public int order;
    public int rewardedRate;
    public int interstitialRate;

    /**
     * Returns null when no rule exists for the id. A null id would throw from ConcurrentHashMap.
     */
    public static ActivityRule getRule(Activity activity, String id) {
        if (rules.containsKey(id)) {
            return rules.get(id);
        }
        return null;
    }

    public static void loadIfEmpty(Activity activity){
        if(rules.isEmpty()){
            loadRules(activity);
        }
    }
    /**
     * Any parse failure is swallowed, but rules put before the failure stay in the map.
     */
    public synchronized static void loadRules(Context context) {
        try {
            String json = (String) PrefStore.get(context, "freActSta", "");
            if (TextUtils.isEmpty(json)) return;

            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                for (int j = 0; j < array.length(); j++) {
                    // A non-object element gives null here, so the next line throws and the loop
                    // stops at that element.
                    JSONObject jsonObject = array.optJSONObject(j);
                    ActivityRule config = new ActivityRule();
                    config.placement = jsonObject.optString("legEgbMod");
                    config.order = jsonObject.optInt("seaRecOmo");
                    config.rewardedRate = jsonObject.optInt("seaPcr");
                    config.interstitialRate = jsonObject.optInt("rub");

                    rules.put(config.placement, config);
                }
            }
        } catch (Exception e) {
        }
    }

}
