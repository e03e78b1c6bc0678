/*
 * Chooses at launch between the consent dialog and the game. The marker file written on agreement
 * is what lets later launches skip the dialog.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Launcher: the first launch asks for consent; once agreed, the quick-game file lets later
 * launches go straight to the game.
 */
public class SplashActivity extends Activity implements UserAgreementDialogUtil.OnAlertDialogUaButtonClickListener {
    public static SplashActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (ToolUtils.isFileExit(GameEnvironment.QUICKGAMEFILE)) {
            startGame();
        } else {
            // This flag is static and never reset here, so AppActivity.ready reports true for the
            // rest of this process.
            GameEnvironment.firstTime = true;
            PrivacyDialogStyle2Util.openAlertDialog(this);
        }
    }

    private void startGame() {
        startActivity(new Intent(this, AppActivity.class));
        // Finishing removes the splash, so Back from the game does not return to this screen.
        finish();
    }

    @Override
    public void UserAgreementConfirm() {
        ToolUtils.saveFile(GameEnvironment.QUICKGAMEFILE, "agreed".getBytes());
        startGame();
    }

    @Override
    public void toUserAgreementUrl() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.studio.example/license_cn/user.html")));
    }
}
