package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. NativeTS sets the three ad containers on initParams.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate: null before any activity is created, then the latest instance.
     */
    public static AppActivity appActivity;
    public BannerAdContainer bannerAdContainer;
    public RewardAdContainer rewardAdContainer;
    public InsertAdContainer insertAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
    }

    /**
     * Answers the scripts' "ready", telling them whether this launch began with the consent dialog.
     */
    public void ready() {
        // firstTime goes out as the string "true" or "false", not as a JSON boolean.
        NativeTS.native2ts("ready", new String[]{"firstTime", String.valueOf(GameEnvironment.firstTime)});
    }
}
