/*
 * Launches SplashActivity with no marker file and checks the consent dialog's texts. It checks
 * that agreeing opens the game and writes the marker that lets a second launch skip the dialog. It
 * also checks that each link in the dialog text opens its page.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class name of the next activity the splash started; if nothing was started, this
     * throws.
     */
    private static String startedActivity(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeOpensTheGameThenLaterLaunchesSkipIt() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议和隐私条款提示", text(dialog, R.id.dialog_title));
        assertTrue(text(dialog, R.id.dialog_content).contains("《用户协议》和《隐私政策》"));
        assertEquals("同意", text(dialog, R.id.btn_pop_yes));
        assertEquals("不同意并退出游戏", text(dialog, R.id.btn_pop_no));
        // Set by the consent path, since no marker file exists yet.
        assertTrue(GameEnvironment.firstTime);

        dialog.findViewById(R.id.btn_pop_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(AppActivity.class.getName(), startedActivity(splash));
        assertTrue(splash.isFinishing());
        File saved = new File(ToolUtils.getExternalStorageDirectory() + GameEnvironment.QUICKGAMEFILE);
        // Waits up to 100 × 20 ms = 2 s for the marker, since it may appear after the click has
        // returned.
        for (int i = 0; i < 100 && !saved.exists(); i++) Thread.sleep(20);

        // The second launch finds the marker, so it starts the game and finishes at once.
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(AppActivity.class.getName(), startedActivity(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void eachLinkOpensItsPage() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] words = {"《用户协议》", "《隐私政策》"};
        String[] pages = {"user.html", "privacy.html"};
        // The agreement link is expected first and the policy link second.
        for (int i = 0; i < 2; i++) {
            assertEquals(words[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span is expected to start a VIEW intent whose URL ends in that page's
            // file name.
            links[i].onClick(content);
            Intent opened = shadowOf(splash).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertTrue(opened.getDataString().endsWith(pages[i]));
        }
    }
}
