/*
 * Shows an agreement dialog that cannot be cancelled. Confirm only completes after the user has
 * scrolled the agreement text to its end and then ticked the check box; it then dismisses the
 * dialog and calls listener.UserAgreementConfirm(). Disagree opens a second dialog that either
 * ends the process or goes back. The two static flags hold the scroll and check state shared by
 * the dialog's listeners. Because they are static, they keep their values across calls to
 * openAlertDialog.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

public class UserAgreementDialogUtil {
    /**
     * Set only by the scroll view's bottom listener and never reset in this class.
     */
    private static boolean isScrollToEnd = false;  //是否滚动到底
    private static boolean isCheck = false;//是否选中同意

    public interface OnAlertDialogUaButtonClickListener {
        // 同意
        void UserAgreementConfirm();
        // 查看用户协议
        void toUserAgreementUrl();
    }
    public static void openAlertDialog(final Context ctx, final OnAlertDialogUaButtonClickListener listener) {

        // The user_agreement layout must contain confirm_btn, disagree_btn, checkBox and a
        // scroll_view of type SLScrollView, or the casts and calls below fail.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx,R.style.AlterDialogStyle);

        View dialog = LayoutInflater.from(ctx).inflate(R.layout.user_agreement, null);
        builder.setView(dialog);
        // Not cancelable, so the back key or a tap outside cannot skip the choice.
        builder.setCancelable(false);
        final Button confirmBtn = dialog.findViewById(R.id.confirm_btn);
        Button disagreeBtn = dialog.findViewById(R.id.disagree_btn);
        final CheckBox checkBox = dialog.findViewById(R.id.checkBox);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After the scroll to the end, isCheck follows the box.
                if (isScrollToEnd) {
                    isCheck = isChecked;
                } else if (isChecked) {
                    isCheck = false;
                    // Resetting the box calls this listener again with false, which does nothing.
                    checkBox.setChecked(false);
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.user_agreement_global_scroll_annotation2), Toast.LENGTH_LONG).show();
                }
            }
        });
        final AlertDialog dialogbox = builder.create();
        // Enabled from the start, so clicks made before scrolling reach the handler below, which
        // shows a toast instead of confirming.
        confirmBtn.setEnabled(true);
        ((SLScrollView) dialog.findViewById(R.id.scroll_view)).setScrollBottomListener(new SLScrollView.OnScrollBottomListener() {
            @Override
            public void srollToBottom() {
                isScrollToEnd = true;
                confirmBtn.setEnabled(true);
                // Turns the button text blue as a sign that confirming can now succeed.
                confirmBtn.setTextColor(Color.parseColor("#2489e1"));
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed. Otherwise a toast names the first missing step, with
                // scrolling checked before the tick.
                if (isScrollToEnd && isCheck) {
                    // The dialog is dismissed before the listener runs, so it is gone when the app
                    // carries on.
                    dialogbox.dismiss();
                    listener.UserAgreementConfirm();
                } else {
                    if (!isScrollToEnd) {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.user_agreement_global_scroll_annotation2), Toast.LENGTH_LONG).show();
                    }else {
                        if(!isCheck){
                            Toast.makeText(ctx, ctx.getResources().getString(R.string.user_agreement_global_scroll_annotation5), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(ctx.getResources().getString(R.string.exit_toast))
                        .setPositiveButton(
                                ctx.getResources().getString(R.string.exit_game),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Ends the whole process at once.
                                        System.exit(0);
                                    }
                                })
                        .setNegativeButton(
                                ctx.getResources().getString(R.string.exit_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel closes only this exit prompt; the agreement
                                        // dialog stays open underneath.
                                        dialog.dismiss();
                                    }
                                });
                builder.create().show();
            }
        });
        dialogbox.show();
    }






}
