/*
 * Tests the message bridge between the game scripts and the native side. ts2native handles ops,
 * and each answer back is read from the evalString log as the script text to run. Its helpers are
 * shared with AdContainersTest.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NativeTSTest {
    private AppActivity activity;

    /** The scripts that the engine stand-in was given, in order. */
    static List<String> evals() {
        return ShadowLog.getLogsForTag("evalString").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static String lastEval() {
        List<String> evals = evals();
        // Throws when nothing has been evaluated yet.
        return evals.get(evals.size() - 1);
    }

    static void send(String json) {
        NativeTS.ts2native(json);
        // Idling runs the work posted to the main looper, such as ad loads, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    @Test
    public void readyAnswersTheScriptsWithFirstTime() {
        GameEnvironment.firstTime = true;
        send("{\"op\":\"ready\"}");
        // firstTime is sent as the string true, not a JSON boolean.
        assertEquals("Platforms.platformCtrl.native2ts('{\"op\":\"ready\",\"firstTime\":\"true\"}')", lastEval());
    }

    @Test
    public void initParamsMakesThreeContainersThatEachLoad() {
        send("{\"op\":\"initParams\",\"bannerId\":\"b1\",\"rewardId\":\"r1\",\"insertId\":\"i1\"}");
        assertEquals(AdStatus.LOADED, activity.bannerAdContainer.status);
        assertEquals(AdStatus.LOADED, activity.rewardAdContainer.status);
        assertEquals(AdStatus.LOADED, activity.insertAdContainer.status);
        assertEquals("Platforms.platformCtrl.native2ts('{\"op\":\"rewardAdLoaded\"}')", lastEval());
    }

    @Test
    public void malformedJsonAndUnknownOpChangeNothing() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // With no wrappers yet and no offsets given, showBannerAd adds nothing to the content.
        send("{\"op\":\"showBannerAd\",\"dx\":0,\"dy\":1}");
        assertEquals(0, content.getChildCount());

        send("{\"op\":\"initParams\",\"bannerId\":\"b1\",\"rewardId\":\"r1\",\"insertId\":\"i1\"}");
        BannerAdContainer banner = activity.bannerAdContainer;
        RewardAdContainer reward = activity.rewardAdContainer;
        InsertAdContainer insert = activity.insertAdContainer;
        // Truncated JSON fails to parse and an unknown op is only logged; neither replaces the
        // wrappers.
        send("{\"op\":\"initParams\",");
        send("{\"op\":\"fly\",\"bannerId\":\"x\"}");
        assertSame(banner, activity.bannerAdContainer);
        assertSame(reward, activity.rewardAdContainer);
        assertSame(insert, activity.insertAdContainer);
        assertTrue(ShadowLog.getLogsForTag("xxx").stream().anyMatch(l -> l.msg.equals("未知 op：fly")));
    }

    @Test
    public void native2tsEscapesThePayloadForASingleQuotedLiteral() {
        // Arguments come in key and value pairs; a null value becomes JSON null.
        NativeTS.native2ts("say", new String[]{"text", "it's a\\b\nc", "none", null});
        // Expected: the apostrophe gains a backslash for the single-quoted literal, while the
        // backslash and newline come out as JSON escapes.
        assertEquals("Platforms.platformCtrl.native2ts('{\"op\":\"say\",\"text\":\"it\\'s a\\\\b\\nc\",\"none\":null}')", lastEval());
    }
}
