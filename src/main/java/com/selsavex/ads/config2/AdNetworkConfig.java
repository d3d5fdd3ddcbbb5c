/*
 * Turns stored lists of network keys into AdNetwork lists for interstitial and rewarded ads, and
 * also converts a caller's key list directly. The two getters read a JSON array string from
 * PrefStore and convert each key with parseNetwork through parseNetworkArray. They catch every
 * failure and fall back to a single MOPUB. parseNetworks has no such fallback.
 */
package com.selsavex.ads.config2;

import android.app.Activity;
import android.text.TextUtils;

import app.analytics.PrefStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AdNetworkConfig {

    /**
     * Reads a JSON array of network keys. A missing, empty or malformed value, or one with an
     * unknown key, falls back to a single MOPUB. Each call returns a new mutable list that callers
     * may consume.
     */
    public static List<AdNetwork> getInterstitialNetworks(Activity activity) {
        List<AdNetwork> networks = null;
        try {
            String configStr = (String) PrefStore.get(activity, "weiWmlPar",
                    "");

            if (!TextUtils.isEmpty(configStr)) {
                JSONArray jsonArray = new JSONArray(configStr);
                networks = parseNetworkArray(jsonArray);
            }
        } catch (Exception e) {
        }
        if (networks == null || networks.isEmpty()) {
            networks = new ArrayList<AdNetwork>();
            networks.add(AdNetwork.MOPUB);
        }
        return networks;
    }

    /**
     * Only two keys are recognised. Any other key throws, which aborts the whole array, so one bad
     * entry makes the getters fall back to MOPUB. A null key throws from the string switch.
     */
    private static AdNetwork parseNetwork(String network) throws IllegalStateException {
        switch (network) {
            case "oppEasRec":
                return AdNetwork.MOPUB;
            case "corAufLoa":
                return AdNetwork.APPLOVIN;
            default:
                throw new IllegalStateException(network);
        }
    }

    /**
     * Null or empty keys give null rather than the MOPUB fallback. An unknown key lets the
     * IllegalStateException reach the caller.
     */
    public static List<AdNetwork> parseNetworks(Activity activity, List<String> keys) {
        if (keys == null || keys.isEmpty()) return null;
        List<AdNetwork> networkList = new ArrayList<>();
        for (String key : keys) {
            networkList.add(parseNetwork(key));
        }
        return networkList;
    }

    /**
     * Same steps as getInterstitialNetworks, but it reads a different preference key, so the two
     * lists are configured independently.
     */
    public static List<AdNetwork> getRewardedNetworks(Activity activity) {
        List<AdNetwork> networks = null;
        try {
            String configStr = (String) PrefStore.get(activity, "takEveClo",
                    "");

            if (!TextUtils.isEmpty(configStr)) {
                JSONArray jsonArray = new JSONArray(configStr);
                networks = parseNetworkArray(jsonArray);
            }
        } catch (Exception e) {
        }
        if (networks == null || networks.isEmpty()) {
            networks = new ArrayList<AdNetwork>();
            networks.add(AdNetwork.MOPUB);
        }
        return networks;
    }

    /**
     * Returns null for an empty array so the callers' fallback applies. optString turns a
     * non-string entry into its string form, which must still match a key.
     */
    private static List<AdNetwork> parseNetworkArray(JSONArray jsonArray) throws Exception {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<AdNetwork> networks = new ArrayList<AdNetwork>();
        for (int i = 0; i < jsonArray.length(); i++) {
            networks.add(parseNetwork(jsonArray.optString(i)));
        }
        return networks;
    }

    public enum AdNetwork {
        MOPUB, APPLOVIN
    }
}
