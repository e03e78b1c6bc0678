/*
 * Wraps one rewarded video ad unit. The constructor starts a load, the SDK load callbacks store
 * the ad and set status, show() plays a loaded ad, and the playback callbacks report results to
 * the script layer as NativeTS.native2ts events. The fields status, success and isShowing are
 * shared by all these callbacks. After each close the ad is destroyed and a new load starts, so
 * show() can be called again and again. A load error leaves status at ERROR until the next show()
 * calls load().
 */
package org.cocos2dx.javascript;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

public class RewardAdContainer extends BaseAdContainer implements MMAdRewardVideo.RewardVideoAdListener ,  MMRewardVideoAd.RewardVideoAdInteractionListener{
    /**
     * Holds the loaded ad, which show() plays and destroyAd() releases.
     */
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    MMAdRewardVideo mAdRewardVideo;
    /**
     * Set during one showing by a valid reward or a finished video, reset at the start of each
     * show(), and sent in the close event.
     */
    private boolean success;
    /**
     * Set by show() so that a load which finishes later plays the ad at once.
     */
    private boolean isShowing;

    public RewardAdContainer(String codeId) {
        super("视频", codeId);
        mAdRewardVideo = new MMAdRewardVideo(AppActivity.appActivity, codeId);
        mAdRewardVideo.onCreate();

        isShowing = false;

        load();
    }

    /**
     * Releases the current ad, if there is one, and marks the container as not ready and not
     * waiting to show. Callers that want another ad must then call load(), as onAdClosed does.
     */
    private void destroyAd(){
        if (mAd != null) {
            MMRewardVideoAd temp = mAd.getValue();
            if (temp != null){
                temp.destroy(); //销毁广告实例，一次性广告实例请在广告关闭时销毁
            }
        }
        status = AdStatus.ERROR;
        this.isShowing = false;
    }

    /**
     * Requests a new ad with this object as the listener. The result arrives through
     * onRewardVideoAdLoaded or onRewardVideoAdLoadError.
     */
    private void load() {
        status = AdStatus.LOADING;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;//是否支持Deeplink直达
        adConfig.imageHeight = 1920;//广告请求参数，媒体UI图片适配使用，代表拉取广告图片的理想素材高
        adConfig.imageWidth = 1080;//广告请求参数，媒体UI图片适配使用，代表拉取广告图片的理想素材宽
        adConfig.viewWidth = 1080;//广告请求参数，媒体UI图片适配使用，代表开发者广告view容器的宽，单位为像素
        adConfig.viewHeight = 1920;//广告请求参数，媒体UI图片适配使用，代表开发者广告view容器的高，单位为像素
        adConfig.setRewardVideoActivity(AppActivity.appActivity); //激励视频版广告接入需调用

        this.mAdRewardVideo.load(adConfig,this);
    }

    @Override
    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
        // The close event sends the outcome as the string pair "success" and "true" or "false".
        NativeTS.native2ts("rewardAdClose", new String[]{"success", (success ? "true" : "false")});
        // Destroying first resets status and isShowing; the load that follows at once replaces
        // ERROR with LOADING.
        destroyAd();
        load();
    }

    @Override
    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");
        // No reload happens here, so status stays ERROR until show() calls load().
        destroyAd();
    }

    @Override
    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
        if (mmAdReward != null) {
            Log.i("xxx", "onAdReward isValid = " + mmAdReward.isValid);
        }
        // Only a non-null reward with isValid set counts as success. An invalid reward leaves
        // success unchanged, so a finished video can still set it.
        if(mmAdReward != null && mmAdReward.isValid ){
            this.success = true;
        }
    }

    @Override
    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
        // Reaching the end of the video also counts as success, whatever the reward callback
        // reports.
        this.success = true;
    }

    @Override
    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {

    }

    @Override
    public void onRewardVideoAdLoadError(MMAdError mmAdError) {
        this.mAdError.setValue(mmAdError);
        status = AdStatus.ERROR;
        NativeTS.native2ts("rewardAdError");

        this.destroyAd();
    }

    @Override
    public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
        if (mmRewardVideoAd != null) {
            this.status = AdStatus.LOADED;
            NativeTS.native2ts("rewardAdLoaded");
            this.mAd.setValue(mmRewardVideoAd);
            // A show() made during loading has already sent a failed close event but left
            // isShowing set, so the ad plays here as soon as it arrives.
            if(this.isShowing){
                this.show();
            }
        }else{
            // A null ad is treated as a load error with code -100.
            this.mAdError.setValue(new MMAdError(-100));
            this.status = AdStatus.ERROR;
            NativeTS.native2ts("rewardAdError");

            if(this.isShowing){
                // destroyAd also clears isShowing, which drops the pending show request.
                destroyAd();
            }
        }
    }

    /**
     * Resets success and records a show request, then acts on status. During LOADING it answers at
     * once with a failed close. When LOADED it plays the stored ad with this object as the
     * interaction listener. With any other status, such as ERROR, it starts a new load, and
     * isShowing makes that ad play once it arrives.
     */
    public void show() {
        success = false;
        this.isShowing = true;
        if(status == AdStatus.LOADING){
            NativeTS.native2ts("rewardAdClose", new String[]{"success", "false"});
            Log.i("xxx", "status="+status);
        }else if(status == AdStatus.LOADED){
            final MMRewardVideoAd rewardVideoAd = mAd.getValue();
            if(rewardVideoAd != null){
                Log.i("xxx", "show ad ");
                rewardVideoAd.setInteractionListener(this);
                rewardVideoAd.showAd(AppActivity.appActivity);
            }
        }else{
            load();
        }
    }
}
