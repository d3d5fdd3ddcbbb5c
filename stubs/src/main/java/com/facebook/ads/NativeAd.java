package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Stand-in for an Audience Network native ad. No ad server can be had here, so the ad carries no
 * content: its texts are null and it has no call to action. A click on a registered view is
 * logged where the network would open the advertiser's page.
 */
public class NativeAd extends NativeAdBase {
    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View container, MediaView mediaView, MediaView iconView,
                                           List<View> clickableViews) {
        unregisterView();
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    Log.i("NativeAd", "click " + placementId);
                }
            });
            registeredViews.add(view);
        }
    }
}
