/*
 * Holds a match pattern and a limit, read from a JSON object in PrefStore into a lazily built
 * static instance, and keeps a persistent counter in the same store. incrementIfMatched raises the
 * counter when a code contains the pattern. isUnderLimit compares the counter with the limit. Both
 * reach the configuration through getInstance, which loads it on first use.
 */
package com.selsavex.ads.config2;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.PrefStore;

import org.json.JSONObject;

public class ClickGuard {
    private static ClickGuard instance;

    public String pattern;

    public int limit;

    public static void incrementIfMatched(Context context, String code) {
        try {
            ClickGuard config = getInstance(context);
            if (config == null || TextUtils.isEmpty(config.pattern) || TextUtils.isEmpty(code)) {
                return;
            }
            // The equals test is covered by contains, since a string contains itself. For example,
            // pattern "ab" with code "xaby" raises the count by one.
            if (TextUtils.equals(code, config.pattern) || code.contains(config.pattern)) {
                int count = (int) PrefStore.get(context, "dis", 0);
                count++;
                PrefStore.put(context, "dis", count);
            }
        } catch (Exception e) {
        }
    }

    /**
     * If nothing is stored or parsing fails, instance stays null, so every later call tries load
     * again.
     */
    public static ClickGuard getInstance(Context context) {
        try {
            if (instance != null) {
                return instance;
            }
            load(context);
        } catch (Exception e) {
        }
        return instance;
    }

    /**
     * A failed parse leaves any earlier instance in place.
     */
    public static void load(Context context) {
        try {
            String json = (String) PrefStore.get(context,
                    "freFas", "");
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            ClickGuard config = new ClickGuard();
            config.pattern = jsonObject.optString("strDec");

            // A missing limit reads as 0, which makes isUnderLimit false for any counter of 0 or
            // more.
            config.limit = jsonObject.optInt("dis");
            instance = config;
        } catch (Exception e) {
        }

    }

    /**
     * For example, with limit 3, a count of 2 gives true and a count of 3 gives false. Without a
     * pattern the result is false.
     */
    public static boolean isUnderLimit(Context context) {
        try {
            ClickGuard config = getInstance(context);
            if (config == null || TextUtils.isEmpty(config.pattern)) {
                return false;
            }
            int count = (int) PrefStore.get(context, "dis", 0);
            if (count < config.limit) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
