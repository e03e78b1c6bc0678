/*
 * Shows the first-launch agreement dialog. The content string from resources gets two colored,
 * clickable, non-underlined spans, one on each title, each opening a web page through ACTION_VIEW;
 * the text is then handed to PrivacyDialogStyle2_P. Agreeing dismisses the dialog and calls
 * SplashActivity.instance.UserAgreementConfirm, declining ends the process, and the dialog cannot
 * be dismissed any other way.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

public class PrivacyDialogStyle2Util {
    public static void openAlertDialog(final Context context) {
        String title = "用户协议和隐私条款提示";
        String contentStr = context.getString(R.string.privacy_dialog_content);
        // Each title is found by its opening bracket plus first character, and its spans cover the
        // six characters starting there. The content must contain both markers: a missing one
        // makes position -1 and setSpan throws.
        int position = contentStr.indexOf("《用");
        SpannableStringBuilder spanString = new SpannableStringBuilder(contentStr);
        //设置文字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#62839A"));
        //setSpan 方法 注意start end
        spanString.setSpan(colorSpan, position, position + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.i("privacy", "user!");
                String link = "https://www.studio.example/license_cn/user.html";
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Started through SplashActivity.instance rather than context, so that static
                // field must be set while the dialog is open.
                SplashActivity.instance.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//去掉下划线
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#62839A"));
            }

        }, position, position + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // position is reused for the second title; the first title's spans are already fixed.
        position = contentStr.indexOf("《隐");
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#62839A"));
        //setSpan 方法 注意start end
        spanString.setSpan(colorSpan2, position, position + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Log.i("privacy", "private!");
                String link = "https://www.studio.example/license_cn/privacy.html";
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SplashActivity.instance.startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {//去掉下划线
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#62839A"));
            }

        }, position, position + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        String confirm = "同意";
        SpannableStringBuilder cancel = new SpannableStringBuilder("不同意并退出游戏");
        PrivacyDialogStyle2_P dialog = new PrivacyDialogStyle2_P(context, title, spanString, confirm, cancel);
        // show runs the dialog's onCreate, which builds the views; the click listener can still be
        // set afterwards because taps are delivered later.
        dialog.show();
        // Blocks dismissal by the back key or an outside touch, leaving the two buttons as the
        // only exits.
        dialog.setCancelable(false);
        dialog.setClickListener(new PrivacyDialogStyle2_P.ClickInterface() {

            @Override
            public void doCofirm() {
                dialog.dismiss();
                SplashActivity.instance.UserAgreementConfirm();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
                // Terminates the process immediately.
                System.exit(0);
            }
        });
    }
}
