/*
 * Loads an ad configuration from a JSON string kept in PrefStore under "sarLrc" into one shared
 * instance: a cooldown, a window length and a list of rules sorted by descending priority. get and
 * init call loadConfig only while no instance exists, so a changed stored string is picked up only
 * when loadConfig is called directly. isInWindow compares a stored start time with the device's
 * elapsed-realtime clock. matchesAny tests an input against a rule's keywords.
 */
package com.selsavex.ads.config;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import app.analytics.PrefStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {
    private static AdConfig instance;
    public int cooldownSeconds; // theLis
    public int windowSeconds;  // funBufFor
    public List<AdRule> rules; // funAwwCor

    /**
     * Returns the cached instance and loads it on first use. Yields null when nothing is stored or
     * parsing fails, because exceptions are swallowed and loadConfig then leaves instance unset.
     */
    public static AdConfig get(Context context) {
        try {
            if (instance != null) {
                return instance;
            }
            loadConfig(context);
        } catch (Exception e) {
        }
        return instance;
    }

    public static void init(Activity context) {
        if (instance == null) {
            loadConfig(context);
        }
    }


    /**
     * Missing keys read as 0 through optInt. Priorities 1, 5, 3 sort to 5, 3, 1, so callers that
     * walk the list try higher priorities first. Returns null for a null or empty array, or when
     * any element is not an object.
     */
    private static synchronized List<AdRule> parseRules(JSONArray rulesArray) {
        try {
            if (rulesArray != null && rulesArray.length() > 0) {
                List<AdRule> result = new ArrayList<>();
                for (int i = 0; i < rulesArray.length(); i++) {
                    JSONObject object = rulesArray.getJSONObject(i);
                    AdRule rule = new AdRule();
                    rule.priority = object.optInt("tra");
                    rule.type = object.optInt("staAbo");
                    rule.chance = object.optInt("tri");
                    rule.keywords = parseStrings(object.optJSONArray("couEas"));
                    rule.adIds = parseStrings(object.optJSONArray("butIfz"));

                    result.add(rule);
                }

                Collections.sort(result, new Comparator<AdRule>() {
                    @Override
                    public int compare(AdRule r1, AdRule r2) {
                        return r2.priority - r1.priority;
                    }
                });
                return result;
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static synchronized List<String> parseStrings(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
            return result;
        }
        return null;
    }

    /**
     * True while fewer than windowSeconds have passed since the start time stored under
     * "groDetCli". With window 60, start 100000 and now 130000, diff is 30000 < 60000, so the
     * result is true. With no config the window is 0, and any non-negative diff gives false.
     */
    public static boolean isInWindow(Context context) {
        AdConfig config = AdConfig.get(context);
        int windowSeconds = config != null ? config.windowSeconds : 0;
        long windowStart = (long) PrefStore.get(context, "groDetCli", 0L);
        long diff = SystemClock.elapsedRealtime() - windowStart;
        long windowMillis = TimeUnit.SECONDS.toMillis(windowSeconds);
        return windowMillis > diff;
    }

    public synchronized static void loadConfig(Context context) {
        try {
            String jsonString = (String) PrefStore.get(context, "sarLrc", "");
            if (TextUtils.isEmpty(jsonString)) {
                return;
            }
            JSONObject json = new JSONObject(jsonString);
            instance = new AdConfig();
            instance.cooldownSeconds = json.optInt("theLis");
            instance.windowSeconds = json.optInt("funBufFor");
            instance.rules = parseRules(json.optJSONArray("funAwwCor"));
        } catch (Exception e) {
        }
    }

    public boolean matchesAny(Context context, List<String> keywords, String input) {
        try {
            if (keywords == null || keywords.isEmpty()) {
                return false;
            }
            for (String kw : keywords) {
                // An empty keyword matches any non-null input, because every string contains the
                // empty string.
                if (TextUtils.equals(input, kw) || input.contains(kw)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
