/*
 * Starts the Facebook Audience Network, Google Mobile Ads, Unity Ads, AppLovin and MoPub SDKs
 * through one lazily created shared instance. initAll calls them in that order, and each step
 * skips its SDK once that SDK, or this instance, reports it started. The Google and AppLovin flags
 * are set only inside their completion callbacks, so a second initAll before those fire starts
 * those SDKs again. MoPub's completion callback hands the same activity to AdScheduler.preloadAll.
 */
package com.synovan.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.selsavex.ads.config2.AdScheduler;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.AppLovinAdapterConfiguration;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration;
import com.mopub.mobileads.UnityAdsAdapterConfiguration;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

/**
 * 初始化SDK
 */
public class SdkInitializer {

    // 单例模式
    private volatile static SdkInitializer instance = null;
    /**
     * Flags live on the singleton, so once set they hold for as long as the class stays loaded.
     */
    private boolean googleInitialized = false;
    private boolean appLovinInitialized = false;

    public static SdkInitializer getInstance() {
        // 第一次判断，如果instance不为null，不进入抢锁阶段，直接返回实例
        if (instance == null) {
            // The volatile field ensures other threads see a fully built instance, and the lock
            // ensures two threads racing past the first check still create only one.
            synchronized (SdkInitializer.class) {
                // 第二次判断
                if (instance == null) {
                    instance = new SdkInitializer();
                }
            }
        }
        return instance;
    }

    // 初始化Facebook SDK
    private void initFacebookAds(Context context) {
        // Asks the Facebook SDK itself, so a start made elsewhere in the app is also respected;
        // the init listener ignores the result.
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.buildInitSettings(context).withInitListener(
                    new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult initResult) {
                        }
                    }).initialize();
        }
    }

    // 初始化google SDK
    private void initGoogleAds(Context context) {
        if (!googleInitialized) {
            MobileAds.initialize(context, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    googleInitialized = true;
                }
            });
        }
    }

    // 初始化applovin SDK
    private void initAppLovin(Activity activity) {
        if (!appLovinInitialized) {
            // The mediation provider is set before initializeSdk on the same instance
            // getInstance(activity) returns.
            AppLovinSdk.getInstance(activity).setMediationProvider("max");
            AppLovinSdk.getInstance(activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                @Override
                public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                    appLovinInitialized = true;
                }
            });
        }
    }

    private void initMoPub(final Activity activity) {
        if (!MoPub.isSdkInitialized()) {
            // Registers the Facebook, Google, Unity and AppLovin adapters with empty settings so
            // MoPub can mediate to those networks; the builder's string is the ad unit MoPub is
            // initialized with.
            SdkConfiguration.Builder builder = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID")
                    .withMediatedNetworkConfiguration(FacebookAdapterConfiguration.class.getName(), new HashMap<>())
                    .withMediatedNetworkConfiguration(GooglePlayServicesAdapterConfiguration.class.getName(), new HashMap<>())
                    .withMediatedNetworkConfiguration(UnityAdsAdapterConfiguration.class.getName(), new HashMap<>())
                    .withMediatedNetworkConfiguration(AppLovinAdapterConfiguration.class.getName(), new HashMap<>());
            MoPub.initializeSdk(activity, builder.build(), new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // Preloading is held back until MoPub reports its initialization finished, so
                    // no ad goes through MoPub before its SDK is ready.
                    AdScheduler.preloadAll(activity);
                }
            });
        }
    }

    // 初始化Unity SDK
    private void initUnityAds(Context context) {
        String unityGameId = "YOUR_UNITY_GAME_ID";
        // With an empty game id Unity is skipped without error.
        if (TextUtils.isEmpty(unityGameId))
            return;
        if (!UnityAds.isInitialized()) {
            // Both Unity callbacks are empty, so a failed start is silent and is tried again on
            // the next initAll while UnityAds.isInitialized() reports false.
            UnityAds.initialize(context, unityGameId, new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {

                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {

                }
            });
        }
    }

    // 初始化SDK
    public void initAll(Activity activity) {
        // MoPub goes last, after the networks its adapters mediate to have been asked to start;
        // none of these calls waits for another to complete.
        initFacebookAds(activity);
        initGoogleAds(activity);
        initUnityAds(activity);
        initAppLovin(activity);
        initMoPub(activity);
    }

}
