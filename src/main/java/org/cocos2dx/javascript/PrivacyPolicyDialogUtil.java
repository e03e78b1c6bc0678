/*
 * Shows a non-cancelable policy dialog that confirms only after the user has scrolled the text to
 * the bottom and ticked the checkbox. The scroll and checkbox listeners write two static flags
 * that the agree button reads; a failed attempt shows a toast for the first unmet condition. The
 * disagree button opens a second dialog that either ends the process or just closes itself. The
 * flags are static and never reset here, so a later dialog in the same process starts with the
 * earlier values.
 */
package org.cocos2dx.javascript;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

public class PrivacyPolicyDialogUtil {
    /**
     * Set once the scroll view reports the bottom and never cleared afterwards.
     */
    private static boolean isScrollToEnd;
    private static boolean isCheck;

    public interface OnAlertDialogButtonClickListener {

        void privacypolicyConfirm();

        void toPrivacypolicyUrl();
    }

    public static void openAlertDialog(final Context context, final OnAlertDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlterDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_policy, null);
        builder.setView(view);
        builder.setCancelable(false);
        final Button okBtn = view.findViewById(R.id.policy_agree_btn);
        Button noBtn = view.findViewById(R.id.policy_disagree_btn);
        final CheckBox checkBox = view.findViewById(R.id.checkbox);
        // The box can only stay checked after the text has been scrolled to the end. After that,
        // isCheck follows the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking before the end hits neither branch, and the setChecked(false) below
                // re-enters this listener with isChecked false, which also falls through.
                if (isScrollToEnd) {
                    PrivacyPolicyDialogUtil.isCheck = isChecked;
                }else if (isChecked) {
                    PrivacyPolicyDialogUtil.isCheck = false;
                    checkBox.setChecked(false);
                    Toast.makeText(context,context.getResources().getString(R.string.user_agreement_global_scroll_annotation2),Toast.LENGTH_LONG).show();
                }
            }
        });


        final AlertDialog dialog = builder.create();
        // The button stays enabled; the gating happens in its click handler.
        okBtn.setEnabled(true);
        SLScrollView sView = view.findViewById(R.id.policy_scroll_view);
        sView.setScrollBottomListener(new SLScrollView.OnScrollBottomListener() {

            @Override
            public void srollToBottom() {
                isScrollToEnd = true;
            }
        });


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: scrolled but unchecked shows the second toast; with neither done only
                // the scroll toast appears, since that test comes first.
                if (isScrollToEnd && isCheck) {
                    // Dismissed before the callback, so the listener runs with the policy dialog
                    // already closed.
                    dialog.dismiss();
                    listener.privacypolicyConfirm();
                }else{
                    if (isScrollToEnd == false){
                        Toast.makeText(context,context.getResources().getString(R.string.user_agreement_global_scroll_annotation2),Toast.LENGTH_LONG).show();
                    }else if (isCheck == false){
                        Toast.makeText(context,context.getResources().getString(R.string.user_agreement_global_scroll_annotation5),Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built with the default theme; its negative button closes only this confirmation
                // and leaves the policy dialog open.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage(context.getResources().getString(R.string.exit_toast)).setPositiveButton(context.getResources().getString(R.string.exit_game), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                }).setNegativeButton(context.getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog1 = builder1.create();
                dialog1.show();
            }
        });
        dialog.show();
    }
}
