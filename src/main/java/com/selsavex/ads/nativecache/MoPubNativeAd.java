/*
 * Wraps one native ad request for a single placement id. load() registers two renderers and
 * requests an ad. A successful response stores the ad, stamps the load time and adds this object
 * to the shared NativeAdPool before notifying the AdListener. show() proceeds only while isReady()
 * holds, builds the ad view and starts AdActivity with it; the impression callback then removes
 * this object from the pool and reports onAdShown. Click, show, failure and close events go to the
 * AdStateListener set through setCallback or onAdReady, and each step is logged through
 * EventTracker.
 */
package com.selsavex.ads.nativecache;

import android.app.Activity;
import android.view.View;

import com.synovan.ads.Ad;
import com.synovan.ads.AdActivity;
import com.synovan.ads.AdCallback;
import com.synovan.ads.AdError;
import com.synovan.ads.AdListener;
import com.synovan.ads.AdStateListener;
import com.synovan.ads.ScreenConfig;
import com.selsavex.ads.loader.AdConfig;

import app.analytics.EventTracker;

import com.lygj.HCRsibada.R;
import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.RequestParameters;
import com.mopub.nativeads.ViewBinder;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class MoPubNativeAd extends Ad {
    /**
     * NativeAdPool reads this id in isPooled to decide whether this placement already has a pooled
     * ad.
     */
    public String placementId;

    private final Activity activity;
    /**
     * Set by setCallback or onAdReady. Every use is null-checked, so events raised before it is
     * set are only logged.
     */
    private AdStateListener callback;
    private NativeAd nativeAd;
    /**
     * Receives load results. During pooled preloading it is a PreloadListener, which continues the
     * load queue.
     */
    private AdListener listener;
    /**
     * Wall-clock millis of the last successful load. It stays 0 until then, so readiness also
     * relies on nativeAd being non-null.
     */
    private long loadedAt;

    public MoPubNativeAd(Activity activity, String placementId) {
        this.activity = activity;
        this.placementId = placementId;
    }

    @Override
    public void click() {
        EventTracker.logEvent(activity, "9542");
        // A click reported here reaches the state callback but leaves the pool untouched, unlike
        // the impression path.
        if (this.callback != null) {
            this.callback.onAdClicked();
        }
    }

    //显示
    @Override
    public void show() {
        EventTracker.logEvent(activity, "ntv4");
        // A missing or expired ad reports SHOW_FAILED_TO_INVALID instead of opening the ad screen.
        if (!isReady()) {
            EventTracker.logEvent(activity, "ntv5");
            if (callback != null) {
                this.callback.onAdFailed(AdError.SHOW_FAILED_TO_INVALID);
            }
        } else {
            EventTracker.logEvent(activity, "ntv6");
            AdapterHelper helper = new AdapterHelper(activity, 0, 3);
            // The helper builds the view through the renderer that handled this ad. A null result
            // means no usable view and is reported below as a show failure.
            final View adView = helper.getAdView(null, null, this.nativeAd, new ViewBinder.Builder(0).build());
            if (adView != null) {
                // The event listener is attached before the ad screen starts, so clicks and
                // impressions on that screen reach it.
                nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker.logEvent(activity, "2691");
                        if (callback != null) {
                            callback.onAdClicked();
                        }

                    }

                    @Override
                    public void onImpression(View view) {
                        EventTracker.logEvent(activity, "3248");
                        // Removing the ad on impression keeps takeReadyAd from handing an ad that
                        // was already shown out again.
                        NativeAdPool.getInstance().removeFromPool(MoPubNativeAd.this);
                        if (callback != null) {
                            callback.onAdShown();
                        }
                    }
                });
                EventTracker.logEvent(activity, "ntv7");
                AdActivity.start(activity, this, adView);
            } else {
                EventTracker.logEvent(activity, "ntv8");
                if (callback != null) {
                    this.callback.onAdFailed(AdError.SHOW_FAILED_TO_INVALID);
                }
            }
        }
    }


    @Override
    public void setCallback(AdStateListener callback) {
        this.callback = callback;
    }

    //广告已加载且未超过55分钟
    public boolean isReady() {
        // An ad loaded at time T is still ready at T+54 min but not at T+55 min, because its age
        // must be strictly under 55 minutes; the activity must also be set.
        return nativeAd != null
                && activity != null
                && System.currentTimeMillis() - loadedAt < TimeUnit.MINUTES.toMillis(55);
    }


    /**
     * 设置广告的主界面元素view与view中各控件的id，并请求广告
     */
    public void load() {
        MoPubNative.MoPubNativeNetworkListener networkListener = new MoPubNative.MoPubNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode code) {
                // Failures start from the no-fill error. When the network supplies a code, its
                // number and text replace the error's code and message; otherwise -1 becomes the
                // logged event suffix.
                AdError error = AdError.LOAD_FAILED_TO_NO_FILL;
                int intCode;
                if (code != null) {
                    intCode = code.getIntCode();
                    error.setCode(intCode);
                    error.setMessage(code.toString());
                } else {
                    intCode = -1;
                }
                if (listener != null) {
                    listener.onAdLoadFailed(error);
                }
                EventTracker.logEvent(activity, "1830_" + intCode);
            }

            @Override
            public void onNativeLoad(NativeAd ad) {
                // The ad and its timestamp are stored before pooling, so isReady is already true
                // when the pool or the listener sees this object.
                MoPubNativeAd.this.nativeAd = ad;
                MoPubNativeAd.this.loadedAt = System.currentTimeMillis();
                // Pooling happens before onAdLoaded, so a PreloadListener that continues the queue
                // already sees this placement as pooled.
                NativeAdPool.getInstance().addToPool(MoPubNativeAd.this);
                if (listener != null) {
                    listener.onAdLoaded(MoPubNativeAd.this);
                }
                EventTracker.logEvent(activity, "1704");
            }
        };
        // The static renderer fills the views of its own layout through these ids.
        final ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mp_native_ad_layout)
                .mainImageId(R.id.native_ad_main_image)
                .iconImageId(R.id.native_ad_icon_image)
                .titleId(R.id.native_ad_title)
                .textId(R.id.native_ad_text)
                .privacyInformationIconImageId(R.id.native_ad_privacy_information_icon_image)
                .sponsoredTextId(R.id.native_sponsored_text_view)
                .build();
        // moPubStaticNativeAdRenderer为样式1
        final MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
        // facebookNativeAdRenderer为样式2
        int orientationLayout = ScreenConfig.portrait ? R.layout.fb_native_ad_layout_p : R.layout.fb_native_ad_layout_l;
        // When rollMisLayout is true, it overrides the portrait or landscape choice.
        int facebookLayout = AdConfig.rollMisLayout(activity) ? R.layout.fb_native_ad_mis_layout : orientationLayout;
        // The Facebook renderer uses the layout chosen above; the title and the advertiser name
        // both bind to the same title view.
        final FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(
                new FacebookAdRenderer.FacebookViewBinder.Builder(facebookLayout)
                        .titleId(R.id.native_ad_title)
                        .textId(R.id.native_ad_sponsored_label)
                        .mediaViewId(R.id.native_ad_media)
                        .adIconViewId(R.id.native_ad_icon)
                        .adChoicesRelativeLayoutId(R.id.ad_choices_container)
                        .advertiserNameId(R.id.native_ad_title)
                        .callToActionId(R.id.native_ad_call_to_action)
                        .build());
        // A new MoPubNative is created for each load, so each request reports only to this
        // object's networkListener.
        MoPubNative moPubNative = new MoPubNative(this.activity, this.placementId, networkListener);
        //在这里可以添加多个Renderer（若存在）
        moPubNative.registerAdRenderer(moPubStaticNativeAdRenderer);
        // Both renderers are registered before the request, so whichever one supports the returned
        // ad can render it.
        moPubNative.registerAdRenderer(facebookAdRenderer);
        EnumSet<RequestParameters.NativeAdAsset> desiredAssets = EnumSet.of(
                RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.STAR_RATING);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(desiredAssets)
                .build();

        // The request is asynchronous. Results arrive in networkListener, and the event below
        // marks the request being sent, not completed.
        moPubNative.makeRequest(requestParameters);
        EventTracker.logEvent(activity, "4673");
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public int getType() {
        // Mirrors getAdType so that both report the same value.
        return getAdType();
    }

    @Override
    public void release() {
        show();
    }

    /**
     * The ad's screen has ended: that is its dismissal.
     */
    @Override
    public void close() {
        // Forwards dismissal of the ad screen to the state callback when one is set.
        if (callback != null) {
            callback.onAdClosed();
        }
    }

    @Override
    public void onAdReady(AdCallback callback) {
        // The AdCallback is stored as the state listener, so it then receives the click, shown,
        // failed and closed events.
        setCallback(callback);
    }

}
