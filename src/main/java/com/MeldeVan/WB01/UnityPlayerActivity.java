/*
 * Hosts a Unity player as the activity's whole content view and forwards lifecycle, configuration,
 * memory, focus and input events to it. A bootstrap SDK is attached before the activity is
 * created. An ad manager is started once the player exists and a fixed list of product ids is
 * registered. On destroy the player is torn down before the ad manager is released. The player
 * field is assigned only in onCreate, so every other callback relies on onCreate having run first.
 */
package com.MeldeVan.WB01;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import ceo.sdk.core.boot.SdkBootstrap;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import nice.dualcablecolumn.individualcoaching.manager.AdManager;
import nice.dualcablecolumn.individualcoaching.manager.ProductRegistry;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer player;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Only ACTION_MULTIPLE key events go straight to the player here; single down and up
        // events take the normal dispatch path and reach the player through onKeyDown and onKeyUp.
        return (event.getAction() == KeyEvent.ACTION_MULTIPLE) 
            ? player.injectEvent(event) 
            : super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        player.configurationChanged(newConfig);
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        /**
         * Начало
         *
         */
        initSdk();
        /**
         * Конец
         *
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The player is built after super.onCreate and becomes the entire content view; requesting
        // focus lets it receive key events without a touch first.
        player = new UnityPlayer(this);
        setContentView(player);
        player.requestFocus();

        /**
         * Начало
         *
         */
        ProductRegistry.registerProducts(
                Arrays.asList("700_do", "700_do_bg", "4000_do", "10000_do", "20000_do", "35000_do", "gold_token", "platinum_token", "diamond_token", "master_token", "disable_ads"),
                null
        );
        // The ad manager is obtained with this activity and started only after the product ids are
        // registered; registerProducts gets null as its second argument.
        AdManager.getInstance(this).start();
        /**
         * Конец
         *
         */
    }

    @Override protected void onDestroy()
    {
        // The player is destroyed first, then the ad manager is released with the same activity it
        // was started with, and the superclass runs last.
        player.destroy();
        /**
         * Начало
         *
         */
        AdManager.getInstance(this).release(this);
        /**
         * Конец
         *
         */
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent motion)
    {
        return player.injectEvent(motion);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return player.injectEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return player.injectEvent(event);
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        player.lowMemory();
    }

    @Override protected void onNewIntent(Intent intent) 
    {
        // Only replaces the stored intent so later getIntent calls see the newest one; nothing is
        // forwarded to the player.
        setIntent(intent);
    }

    @Override protected void onPause()
    {
        super.onPause();
        player.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        player.resume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        player.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        player.stop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return player.injectEvent(event);
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the most severe running-level trim is treated as low memory; every other level goes
        // to the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            player.lowMemory();
        }
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        player.windowFocusChanged(hasFocus);
    }

    /**
     * Начало
     *
     */
    private void initSdk() {
        // Both the application context and this activity are attached, in that order.
        SdkBootstrap.getInstance().attach(getApplicationContext());

        SdkBootstrap.getInstance().attach(this);
    }

    /**
     * Конец
     *
     */
}
