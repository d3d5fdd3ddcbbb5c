package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for a loaded MoPub native ad. Its view comes from its renderer; the ad reports its
 * impression when that view is first attached to a window, and a click when the view is clicked.
 * Like the mediated Audience Network ad, it keeps the view it rendered while it lives.
 */
public class NativeAd {
    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }

    private final MoPubAdRenderer renderer;
    private MoPubNativeEventListener eventListener;
    private boolean impressionReported;
    private View adView;

    NativeAd(MoPubAdRenderer renderer) {
        this.renderer = renderer;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        this.eventListener = listener;
    }

    View createAdView(Context context, ViewGroup parent) {
        View view = renderer.createAdView(context, parent);
        adView = view;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View attached) {
                if (!impressionReported && eventListener != null) {
                    impressionReported = true;
                    eventListener.onImpression(attached);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View detached) {
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (eventListener != null) {
                    eventListener.onClick(clicked);
                }
            }
        });
        return view;
    }
}
