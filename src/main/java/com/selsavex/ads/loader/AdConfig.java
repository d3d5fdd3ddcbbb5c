/*
 * Holds ad settings parsed from a JSON string in preferences and serves them through static
 * getters. getConfig keeps one cached instance once loadFromPrefs succeeds; while nothing is
 * stored, instance stays null and each call tries loading again. The tag getters return a new list
 * with one of three results: the configured tags, null when the list holds "abmKsp", or, for
 * interstitial and rewarded tags, two built-in defaults. The roll methods draw a percentage
 * against the chance fields, and every method catches exceptions and falls back to a default
 * result.
 */
package com.selsavex.ads.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.analytics.PrefStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig {

    /**
     * Percentage read from key "bodAda"; optInt gives 0 when the key is missing, which turns
     * native ads off in rollNativeAd and isNativeAdEnabled.
     */
    private int nativeAdChance;

    /**
     * Percentage read from key "dipFli", used by rollMisLayout the same way nativeAdChance is
     * used.
     */
    private int misLayoutChance;

    /**
     * Tag lists are null when their JSON array is missing or empty, and the getters treat that the
     * same as having no configuration.
     */
    private List<String> interstitialTags;

    private List<String> rewardedTags;

    private List<String> nativeTags;

    private List<String> takConTags;

    /**
     * Static and replaced as a whole by each successful loadFromPrefs call.
     */
    private static AdConfig  instance;

    /**
     * Returns null when nothing is stored, so every caller checks for null before reading fields.
     */
    public static AdConfig getConfig(Context context) {
        try {
            if (instance != null) {
                return instance;
            }
            loadFromPrefs(context);
        } catch (Exception ignored) {
        }
        return instance;
    }


    /**
     * Examples: configured ["a","b"] gives a copy ["a","b"]; ["a","abmKsp"] gives null; no stored
     * config or an empty array gives the two defaults. The result is a new list, so callers may
     * change it without touching the config.
     */
    public static  List<String> getInterstitialTags(Context context) {
        List<String> tags = new ArrayList<>();
        try {
            AdConfig adConfig = getConfig(context);
            if (adConfig != null) {
                if (adConfig.interstitialTags != null && !adConfig.interstitialTags.isEmpty()) {
                    if (!adConfig.interstitialTags.contains("abmKsp")) {
                        tags.addAll(adConfig.interstitialTags);
                    } else {
                        // Returning null here also skips the defaults below; InterstitialCache
                        // treats null as a reason not to load.
                        return null;
                    }
                }
            }
            if (tags.isEmpty()) {
                // Built-in defaults when no configuration is stored
                if (!TextUtils.isEmpty("YOUR_AD_UNIT_ID_1")) {
                    tags.add("YOUR_AD_UNIT_ID_1");
                }
                if (!TextUtils.isEmpty("YOUR_AD_UNIT_ID_2")) {
                    tags.add("YOUR_AD_UNIT_ID_2");
                }
            }
        } catch (Exception ignored) {
        }
        return tags;
    }

    /**
     * Same rule as getInterstitialTags but with no defaults, so the result is an empty list when
     * nothing is configured.
     */
    public static List<String> getNativeTags(Context context) {
        List<String> tags = new ArrayList<>();
        try {
            AdConfig adConfig = getConfig(context);
            if (adConfig != null) {
                if (adConfig.nativeTags != null && !adConfig.nativeTags.isEmpty()) {
                    if (!adConfig.nativeTags.contains("abmKsp")) {
                        tags.addAll(adConfig.nativeTags);
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return tags;
    }

    /**
     * Same three outcomes as getInterstitialTags, with its own two defaults.
     */
    public static List<String> getRewardedTags(Context context) {
        List<String> tags = new ArrayList<>();
        try {
            AdConfig adConfig = getConfig(context);
            if (adConfig != null) {
                if (adConfig.rewardedTags != null && !adConfig.rewardedTags.isEmpty()) {
                    if (!adConfig.rewardedTags.contains("abmKsp")) {
                        tags.addAll(adConfig.rewardedTags);
                    } else {
                        return null;
                    }
                }
            }
            if (tags.isEmpty()) {
                // Built-in defaults when no configuration is stored
                if (!TextUtils.isEmpty("YOUR_AD_UNIT_ID_3")) {
                    tags.add("YOUR_AD_UNIT_ID_3");
                }
                if (!TextUtils.isEmpty("YOUR_AD_UNIT_ID_4")) {
                    tags.add("YOUR_AD_UNIT_ID_4");
                }
            }
        } catch (Exception ignored) {
        }
        return tags;
    }

    /**
     * nativeAdChance is a percentage. nextInt(100) gives 0..99, so 30 succeeds on 30 of 100 draws,
     * 100 or more always succeeds, and 0 or less never does.
     */
    public static boolean rollNativeAd(Context context) {
        try {
            AdConfig adConfig = getConfig(context);
            if (adConfig == null || adConfig.nativeAdChance == 0) return false;

            if (new Random().nextInt(100) < adConfig.nativeAdChance) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Works like rollNativeAd with misLayoutChance, e.g. 25 succeeds on 25 of 100 draws, and 0 or
     * a missing config gives false.
     */
    public static boolean rollMisLayout(Context context) {
        try {
            AdConfig adConfig = getConfig(context);
            if (adConfig == null || adConfig.misLayoutChance == 0) return false;

            if (new Random().nextInt(100) < adConfig.misLayoutChance) return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Makes no random draw: true only when a config exists and its native chance is non-zero.
     */
    public static boolean isNativeAdEnabled(Activity activity) {
        try {
            AdConfig adConfig = getConfig(activity);
            return adConfig != null && adConfig.nativeAdChance != 0;
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Returns null for a missing or empty array so it matches the unset case. optString turns
     * non-string elements into their string form.
     */
    private static List<String> parseStringArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) return null;
        List<String> result = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            result.add(arr.optString(i));
        }
        return result;
    }

    /**
     * Reads the JSON string stored under "oppEasRec". If nothing is stored, or the JSON cannot be
     * parsed, the method returns before the instance is replaced, so any earlier config stays in
     * place.
     */
    public static void loadFromPrefs(Context context) {
        try {
            String cfg = (String) PrefStore.get(context, "oppEasRec", "");
            if (TextUtils.isEmpty(cfg)) return;
            JSONObject json = new JSONObject(cfg);
            instance = new AdConfig();
            instance.nativeAdChance = json.optInt("bodAda");
            instance.misLayoutChance = json.optInt("dipFli");
            instance.interstitialTags = parseStringArray(json.optJSONArray("mat"));
            instance.rewardedTags = parseStringArray(json.optJSONArray("rowLev"));
            instance.nativeTags = parseStringArray(json.optJSONArray("abd"));
            instance.takConTags = parseStringArray(json.optJSONArray("takCon"));
        } catch (Exception ignored) {
        }
    }
}
