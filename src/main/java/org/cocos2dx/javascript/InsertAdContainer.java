/*
 * Manages one full-screen interstitial slot of the ad SDK, with this object as both load listener
 * and interaction listener. The constructor starts a load; a loaded ad is kept in mAd and status
 * becomes LOADED. show allows one display per 40-second window and otherwise starts a load, and
 * closing or failing to render an ad destroys it, with onAdClosed loading the next one right away.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class InsertAdContainer extends BaseAdContainer implements MMAdFullScreenInterstitial.FullScreenInterstitialAdListener, MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener {


    /**
     * Receives load errors; a failed load only lands here and leaves status at LOADING.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Last loaded ad. LiveData.setValue must be called on the main thread.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial;

    /**
     * Throttle window: 40 * 1000 = 40000 ms from the last displayed ad.
     */
    private long timerLimit = 40 * 1000;//这个场景放置是否频繁
    private long lastTime = 0;

    public InsertAdContainer(String codeId) {
        super("插屏", codeId);
        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(AppActivity.appActivity, codeId);
        mAdFullScreenInterstitial.onCreate();
        isShowing = false;
        load();
    }

    private boolean isShowing;

    private void load() {
        status = AdStatus.LOADING;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 480;
        adConfig.imageHeight = 640;
        adConfig.viewWidth = 360;
        adConfig.viewHeight = 240;
        adConfig.setInsertActivity(AppActivity.appActivity);

        mAdFullScreenInterstitial.load(adConfig, this);
    }

    /**
     * Trace: an ad shown at t=0 and a call at t=30 s give 30000 <= 40000, so status becomes ERROR
     * and it returns; a call at t=41 s then passes and, as status is no longer LOADED, starts a
     * load instead of showing.
     */
    public void show() {
        if (lastTime == 0) {//开启是第一次，不受时间限制
            lastTime = System.currentTimeMillis();
        } else {
            Log.i("xxx", "banner wait time = " + (System.currentTimeMillis() - lastTime));
            //放置是否太频繁
            if (lastTime != 0 && (System.currentTimeMillis() - lastTime) <= timerLimit) {
                status = AdStatus.ERROR;
                return;
            }
        }
        Log.i("xxx", "status=" + status);
        isShowing = true;
        if (status == AdStatus.LOADED) {
            MMFullScreenInterstitialAd mmFullScreenInterstitialAd = mAd.getValue();
            if (mmFullScreenInterstitialAd != null) {
                Log.i("xxx", "show ad ");
                lastTime = System.currentTimeMillis();
                mmFullScreenInterstitialAd.setInteractionListener(InsertAdContainer.this);
                mmFullScreenInterstitialAd.showAd(AppActivity.appActivity);
            }
        } else {
            // Any status other than LOADED, including LOADING, starts another load.
            load();
        }
    }

    /**
     * Releases the SDK ad but leaves it in mAd; ERROR keeps show from displaying it again.
     */
    private void destroyAd() {
        MMFullScreenInterstitialAd mmFullScreenInterstitialAd = mAd.getValue();
        if (mmFullScreenInterstitialAd != null) {
            mmFullScreenInterstitialAd.onDestroy();
        }
        status = AdStatus.ERROR;
    }


    @Override
    public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
        mAdError.setValue(mmAdError);
    }

    @Override
    public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // A null ad is recorded as an error object, and status stays LOADING.
        if (mmFullScreenInterstitialAd == null) {
            mAdError.setValue(new MMAdError(-100));
        } else {
            Log.i("xxx ", "InterstitialAdLoaded have ad");
            status = AdStatus.LOADED;
            mAd.setValue(mmFullScreenInterstitialAd);
        }
    }

    @Override
    public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {

    }

    @Override
    public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int i, String s) {
        destroyAd();
    }

    @Override
    public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
    }

    @Override
    public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
        // Destroyed before loading, so the next ad replaces the shown one in mAd once it arrives.
        destroyAd();
        load();
    }
}
