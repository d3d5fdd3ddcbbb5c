package com.facebook.ads;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Audience Network's native ad base: it keeps the views registered for clicks
 * until the ad is unregistered or destroyed.
 */
public class NativeAdBase {
    final List<View> registeredViews = new ArrayList<>();

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public void destroy() {
        unregisterView();
    }
}
