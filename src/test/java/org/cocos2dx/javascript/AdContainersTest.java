/*
 * Drives the banner, rewarded and interstitial wrappers through NativeTS messages and direct
 * calls. The ad SDK answers loads on the main looper, so tests idle it before checking views,
 * evaluated scripts or log lines. Each test starts from an activity whose initParams has already
 * created and loaded one wrapper of each kind.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.NativeTSTest.evals;
import static org.cocos2dx.javascript.NativeTSTest.lastEval;
import static org.cocos2dx.javascript.NativeTSTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdContainersTest {
    /**
     * These are the exact scripts expected in the evalString log; a rewarded close reports its
     * success as the string true or false.
     */
    private static final String CLOSE_TRUE = "Platforms.platformCtrl.native2ts('{\"op\":\"rewardAdClose\",\"success\":\"true\"}')";
    private static final String LOADED = "Platforms.platformCtrl.native2ts('{\"op\":\"rewardAdLoaded\"}')";
    private static final String CLOSE_FALSE = "Platforms.platformCtrl.native2ts('{\"op\":\"rewardAdClose\",\"success\":\"false\"}')";
    private AppActivity activity;

    @Before
    public void startGameWithAds() {
        activity = Robolectric.setupActivity(AppActivity.class);
        // send idles the looper, so all three initial loads have finished before any test body
        // runs.
        send("{\"op\":\"initParams\",\"bannerId\":\"b1\",\"rewardId\":\"r1\",\"insertId\":\"i1\"}");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner's container in the activity content, or null. */
    private FrameLayout banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildCount() == 0 ? null : (FrameLayout) content.getChildAt(0);
    }

    private static long count(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void bannerShowsOnceAMinuteAndHideTakesItOut() {
        send("{\"op\":\"showBannerAd\",\"dx\":0,\"dy\":1,\"offsetX\":0,\"offsetY\":0}");
        FrameLayout shown = banner();
        // dx 0 and dy 1 place the banner bottom-centred and 850 pixels wide.
        assertEquals(850, shown.getLayoutParams().width);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) shown.getLayoutParams()).gravity);
        assertEquals("广告", ((TextView) shown.getChildAt(0)).getText().toString());

        send("{\"op\":\"hideBannerAd\"}");
        assertNull(banner());
        // A show straight after hiding falls inside the one-minute limit and adds nothing, even
        // after idling.
        send("{\"op\":\"showBannerAd\",\"dx\":0,\"dy\":1,\"offsetX\":0,\"offsetY\":0}");
        idle();
        assertNull(banner());
    }

    /** Moves the container's last show back past the one-minute limit. */
    private static void aMinuteLater(BannerAdContainer container) throws Exception {
        Field lastTime = BannerAdContainer.class.getDeclaredField("lastTime");
        lastTime.setAccessible(true);
        // Going 61 000 ms back puts the last show one second past the 60-second limit without
        // waiting.
        lastTime.setLong(container, lastTime.getLong(container) - 61 * 1000);
    }

    @Test
    public void bannerShownWhileLoadingAppearsOnceLoadedAndCanBeShownAgainAMinuteLater() throws Exception {
        BannerAdContainer container = new BannerAdContainer("b2");
        // This show comes while the load is still pending; the idle lets the load finish and the
        // banner appears.
        container.show(0, 1, 0, 0);
        idle();
        FrameLayout shown = banner();
        aMinuteLater(container);
        container.show(1, -1, 0, 0);
        // The same container view is reused and only its gravity changes: dx 1 gives RIGHT and dy
        // -1 gives TOP.
        assertSame(shown, banner());
        assertEquals(Gravity.RIGHT | Gravity.TOP, ((FrameLayout.LayoutParams) shown.getLayoutParams()).gravity);
    }

    @Test
    public void bannerReloadsAfterALoadErrorOrARenderFailure() throws Exception {
        BannerAdContainer failing = new BannerAdContainer("");
        idle();
        failing.show(0, 1, 0, 0);
        idle();
        // An empty code id fails the constructor's load, and the show retries a load that fails
        // again, giving two errors.
        assertEquals(2, ShadowLog.getLogsForTag("xxx").stream().filter(l -> l.msg.startsWith("onBannerAdLoadError")).count());

        BannerAdContainer container = activity.bannerAdContainer;
        container.show(0, 1, 0, 0);
        // The render failure takes the banner out; the later show, moved past the limit, gets an
        // ad again after idling.
        container.onAdRenderFail(0, "");
        assertNull(banner());
        aMinuteLater(container);
        container.show(0, 1, 0, 0);
        idle();
        assertEquals(850, banner().getLayoutParams().width);
    }

    @Test
    public void bannerGravityFollowsDxAndDy() {
        // Indexed by d + 1, so on each axis -1 maps to LEFT/TOP, 0 to CENTER and 1 to
        // RIGHT/BOTTOM.
        int[] gravity = {Gravity.LEFT | Gravity.TOP, Gravity.CENTER, Gravity.RIGHT | Gravity.BOTTOM};
        for (int d = -1; d <= 1; d++) {
            // A new container per step, since each keeps its own last-show time and would refuse a
            // second show within a minute.
            BannerAdContainer container = new BannerAdContainer("b" + d);
            idle();
            container.show(d, d, 0, 0);
            assertEquals(gravity[d + 1], ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
            container.hide();
        }
    }

    @Test
    public void rewardedVideoWatchedReportsSuccess() {
        send("{\"op\":\"showRewardAd\"}");
        // This is the whole log: the initParams load, the successful close, then the reload after
        // closing.
        assertEquals(Arrays.asList(LOADED, CLOSE_TRUE, LOADED), evals());
    }

    @Test
    public void rewardedVideoSkippedWithoutValidRewardReportsFailure() {
        RewardAdContainer container = activity.rewardAdContainer;
        container.onAdVideoSkipped(null);
        // A skip followed by a default reward object ends with success false.
        container.onAdReward(null, new MMAdReward());
        container.onAdClosed(null);
        assertEquals(CLOSE_FALSE, lastEval());
    }

    @Test
    public void rewardedShowWhileLoadingFailsAtOnceThenPlaysWhenLoaded() {
        RewardAdContainer container = new RewardAdContainer("r2");
        container.show();
        // A show while loading reports a failed close at once, yet plays once the load lands.
        assertEquals(CLOSE_FALSE, lastEval());
        idle();
        List<String> evals = evals();
        // The last four scripts are the immediate failure, the load, the played close and the
        // reload.
        assertEquals(Arrays.asList(CLOSE_FALSE, LOADED, CLOSE_TRUE, LOADED), evals.subList(evals.size() - 4, evals.size()));
    }

    @Test
    public void rewardedLoadErrorReportsError() {
        new RewardAdContainer("");
        idle();
        // An empty code id answers with rewardAdError.
        assertEquals("Platforms.platformCtrl.native2ts('{\"op\":\"rewardAdError\"}')", lastEval());
    }

    @Test
    public void interstitialShowsThenThrottlesFortySecondsAndEachClosePreloads() {
        send("{\"op\":\"showInsertAd\"}");
        assertEquals(1, count("xxx", "show ad "));
        // This tag has a trailing space; the line is logged once for the first load and once for
        // the reload after the close.
        assertEquals(2, count("xxx ", "InterstitialAdLoaded have ad"));
        assertEquals(AdStatus.LOADED, activity.insertAdContainer.status);

        send("{\"op\":\"showInsertAd\"}");
        assertEquals(1, count("xxx", "show ad "));
        // A second show straight after is refused with no new show line, and it leaves the status
        // at ERROR.
        assertEquals(AdStatus.ERROR, activity.insertAdContainer.status);
    }
}
