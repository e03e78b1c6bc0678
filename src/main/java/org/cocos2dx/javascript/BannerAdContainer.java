/*
 * Wraps one banner slot of the ad SDK: the constructor creates the SDK banner object and starts a
 * load, and show either attaches and shows the loaded ad or starts another load. show accepts one
 * call per 60-second window, tracked in lastTime, and stores the placement so the load callback
 * can replay a show that arrived while loading. hide, destroyAd and the render-failure callback
 * detach the container and set the inherited status to ERROR, so the next accepted show reloads.
 */
package org.cocos2dx.javascript;

import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAdContainer extends BaseAdContainer implements MMBannerAd.AdBannerActionListener {

    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    /**
     * View the SDK renders into; rebuilt on every load because the config is bound to this exact
     * instance, and set to null when hidden.
     */
    private FrameLayout mContainer;
    
    String mCodeId = "";
    

    /**
     * Throttle window: 60 * 1000 = 60000 ms measured from lastTime.
     */
    private long bannerTimerLimit = 60 * 1000;//banner计时
    /**
     * Time of the last accepted or displayed show; 0 lets the next call through unconditionally.
     */
    private long lastTime = 0;

    public BannerAdContainer(String codeId) {
        super("横幅", codeId);
        mCodeId = codeId;
        mAdBanner = new MMAdBanner(App.app, codeId);
        mAdBanner.onCreate();
        isShowing = false;
        load();
    }

    /**
     * Placement from the last accepted show, kept so the load callback can repeat it.
     */
    private int dx=0;
    private int dy=0;
    private int offsetX=0;
    private int offsetY=0;

    /**
     * True from an accepted show until hide or destroyAd; the load callback replays a show only
     * while it is set.
     */
    private boolean isShowing;
    /**
     * Maps dx and dy, each -1, 0 or 1, to left/center/right and top/center/bottom; any other value
     * adds no gravity on that axis. Example: dx=0, dy=1 gives CENTER_HORIZONTAL | BOTTOM, a
     * bottom-centered banner 850 px wide with wrapped height.
     */
    private FrameLayout.LayoutParams getLayoutParams() {
        int horizontal = 0, vertical = 0;
        switch (dx) {
            case -1:
                horizontal = Gravity.LEFT;
                break;
            case 0:
                horizontal = Gravity.CENTER_HORIZONTAL;
                break;
            case 1:
                horizontal = Gravity.RIGHT;
                break;
        }
        switch (dy) {
            case -1:
                vertical = Gravity.TOP;
                break;
            case 0:
                vertical = Gravity.CENTER_VERTICAL;
                break;
            case 1:
                vertical = Gravity.BOTTOM;
                break;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(850, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = horizontal | vertical;
        return lp;
    }
	/**
	 * Fixed-size box whose constructor gravity is replaced on the following line, pinning it
	 * top-right.
	 */
	private FrameLayout.LayoutParams getLayoutParamsForClose()
    {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(48, 48, -2);
        p.gravity = Gravity.TOP | Gravity.RIGHT;
        return p;
    }
	
	private FrameLayout.LayoutParams getLayoutParamsForMilogo()
    {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(96, 40, -2);
        p.gravity = Gravity.TOP | Gravity.LEFT;
        return p;
    }

    /**
     * Destroys the previous ad and detaches the old container before building a new one, because
     * the config below receives the container; status stays LOADING until a callback sets LOADED
     * or ERROR.
     */
    private void load() {
        status = AdStatus.LOADING;
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mContainer = null;
        }
        if (mContainer == null) {
            mContainer = new FrameLayout(AppActivity.appActivity);
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(AppActivity.appActivity);

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError error) {
                Log.i("xxx", "onBannerAdLoadError error = " + error.errorMessage);
                // ERROR makes the next accepted show call load again.
                status = AdStatus.ERROR;
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                Log.i("xxx", "onBannerAdLoaded list = " + (list == null ? 0 : list.size()));

                // An empty or null list sets status to ERROR, so the next show reloads.
                if (list != null && list.size() > 0) {
                    status = AdStatus.LOADED;
                    mBannerAd = list.get(0);
                    // Replays a show that arrived while loading. That show already passed the
                    // throttle, so lastTime is cleared to let the replay through.
                    if(isShowing)
                    {
                        lastTime = 0;
                        show(dx,dy,offsetX,offsetY);
                    }
                } else {
                    status = AdStatus.ERROR;
                }
            }
        });

    }

    /**
     * Setting ERROR makes a later show build a new container and ad instead of reusing the
     * destroyed one.
     */
    public void hide() {
        isShowing = false;
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mContainer != null) {
            ViewGroup parent = (ViewGroup) mContainer.getParent();
            if (parent != null) {
                parent.removeView(mContainer);
            }
            mContainer = null;
        }
        status = AdStatus.ERROR;
    }

    /**
     * mBannerAd may be null, and the destroy call sits inside the try so that case is swallowed.
     * Status is set to ERROR so the next show after the throttle window starts a new load.
     */
    public void destroyAd() {
        isShowing = false;
        try {
            if (mContainer != null) {
                ViewGroup parent = (ViewGroup) mContainer.getParent();
                if (parent != null) {
                    parent.removeView(mContainer);
                }
                mContainer = null;
            }
            mBannerAd.destroy();
        } catch (Exception e) {
        }
        status = AdStatus.ERROR;
    }

    /**
     * Trace: the first call passes and stamps lastTime; a call 30 s later has 30000 <= 60000 and
     * returns with nothing changed; one at 61 s passes. A passing call while LOADING only records
     * the placement, and the load callback finishes the show.
     */
    public void show(int dx,int dy,int offsetX,int offsetY) {
        if (lastTime == 0) {
            lastTime = System.currentTimeMillis();
        } else {
            Log.i("xxx", "banner wait time = " + (System.currentTimeMillis() - lastTime));
            if (lastTime != 0 && (System.currentTimeMillis() - lastTime) <= bannerTimerLimit)
                return;
        }
        isShowing = true;
        this.dx=dx;
        this.dy = dy;
        this.offsetX=offsetX;
        this.offsetY=offsetY;
        Log.i("xxx", "status=" + status);
        if (status == AdStatus.LOADED) {
            // The container must be attached to the activity before the SDK show call renders into
            // it. A container still attached from an earlier show is taken out and added again.
            if (mContainer.getParent() != null)
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            AppActivity.appActivity.addContentView(mContainer, getLayoutParams());
            mBannerAd.show(this);
            // Restamped after a real display, so the window counts from when the banner appeared.
            lastTime = System.currentTimeMillis();
        } else if (status != AdStatus.LOADING) {
            load();
        }
    }

    @Override
    public void onAdClicked() {
        Log.i("xxx", "banner onAdClicked  ");
    }

    @Override
    public void onAdDismissed() {
        Log.i("xxx", "banner onAdDismissed  ");
    }

    @Override
    public void onAdRenderFail(int i, String s) {
        Log.i("xxx", "banner onAdRenderFail  ");
        // Clearing isShowing here means the failed ad is not replayed, and ERROR makes the next
        // accepted show reload.
        destroyAd();
    }

    @Override
    public void onAdShow() {
        Log.i("xxx", "banner show");
    }
}
