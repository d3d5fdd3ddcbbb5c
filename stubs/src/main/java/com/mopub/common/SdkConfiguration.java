package com.mopub.common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for MoPub's SDK configuration: the ad unit that starts the SDK and the mediated
 * networks' adapter configurations.
 */
public class SdkConfiguration {
    final String adUnitId;
    final Map<String, Map<String, String>> mediatedNetworks;

    SdkConfiguration(String adUnitId, Map<String, Map<String, String>> mediatedNetworks) {
        this.adUnitId = adUnitId;
        this.mediatedNetworks = mediatedNetworks;
    }

    public static class Builder {
        private final String adUnitId;
        private final Map<String, Map<String, String>> mediatedNetworks = new LinkedHashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediatedNetworkConfiguration(String adapterConfigurationClass,
                                                        Map<String, String> options) {
            // Here the class name is only a map key, while the real SDK uses it to load and start
            // that network's adapter.
            mediatedNetworks.put(adapterConfigurationClass, options);
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(adUnitId, mediatedNetworks);
        }
    }
}
