package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its player does, with Robolectric as the Android host and the engine's part
 * played from the command line (not a test; see README):
 * mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dmessages='[...]'
 * Each message is a JSON object, or a string handed on as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static void print(String what, Dialog dialog, int id) {
        System.out.println(what + ": " + ((TextView) dialog.findViewById(id)).getText());
    }

    @Test
    public void start() throws Exception {
        // Sends Android log output to stdout so the run shows what the app logged.
        ShadowLog.stream = System.out;
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        print("title", dialog, R.id.dialog_title);
        print("text", dialog, R.id.dialog_content);
        print("button", dialog, R.id.btn_pop_yes);
        print("button", dialog, R.id.btn_pop_no);
        System.out.println("tap: 同意");
        // Agreeing leaves the game's start as the splash's next started intent.
        dialog.findViewById(R.id.btn_pop_yes).performClick();

        // The game is built from that intent, as the system would start it after the splash.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        System.out.println("started: " + game.getClass().getSimpleName());
        ViewGroup content = game.findViewById(android.R.id.content);
        // Without -Dmessages nothing is sent; the property must hold a JSON array.
        JSONArray messages = new JSONArray(System.getProperty("messages", "[]"));
        for (int i = 0; i < messages.length(); i++) {
            // A string element is passed on as it is, and an object is passed as its JSON text.
            String message = messages.get(i).toString();
            System.out.println("> " + message);
            NativeTS.ts2native(message);
            // Idles so that posted ad loads and shows finish before the banner check.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("banner in content: " + (content.getChildCount() > 0));
        }
    }
}
