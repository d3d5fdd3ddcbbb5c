package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for MoPub's native ad renderer: it makes the view an ad is shown in.
 */
public interface MoPubAdRenderer {
    View createAdView(Context context, ViewGroup parent);
}
