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

import androidx.appcompat.R;

/**
 * The scroll and check flags are static, so they keep their values across dialog openings within
 * the process.
 */
public class PrivacyPolicyDialogUtil {
    private static boolean isScrollToEnd;
    private static boolean isCheck;

    public interface OnAlertDialogButtonClickListener {

        void privacypolicyConfirm();

        void toPrivacypolicyUrl();
    }

    public static void openAlertDialog(final Context context, final OnAlertDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, 2131493026);
        View view = LayoutInflater.from(context).inflate(2131296375, null);
        builder.setView(view);
        builder.setCancelable(false);
        final Button okBtn = (Button) view.findViewById(2131165284);
        Button noBtn = (Button) view.findViewById(2131165265);
        final CheckBox checkBox = view.findViewById(R.id.checkbox);
        // The box can only stay checked after the text has been scrolled to the end. After that,
        // isCheck follows the box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isScrollToEnd) {
                    PrivacyPolicyDialogUtil.isCheck = isChecked;
                }else if (isChecked) {
                    PrivacyPolicyDialogUtil.isCheck = false;
                    checkBox.setChecked(false);
                    Toast.makeText(context,context.getResources().getString(2131427433),Toast.LENGTH_LONG).show();
                }
            }
        });


        final AlertDialog dialog = builder.create();
        // OK stays enabled. Its handler enforces scroll-then-check and shows a toast naming
        // whichever step is missing.
        okBtn.setEnabled(true);
        SLScrollView sView = (SLScrollView) view.findViewById(2131165574);
        sView.setScrollBottomListener(new SLScrollView.OnScrollBottomListener() {

            @Override
            public void srollToBottom() {
                isScrollToEnd = true;
            }
        });


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScrollToEnd && isCheck) {
                    dialog.dismiss();
                    listener.privacypolicyConfirm();
                }else{
                    if (isScrollToEnd == false){
                        Toast.makeText(context,context.getResources().getString(2131427433),Toast.LENGTH_LONG).show();
                    }else if (isCheck == false){
                        Toast.makeText(context,context.getResources().getString(2131427428),Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a second confirmation. The positive button exits the process, and the
                // negative one returns to the policy dialog.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage(context.getResources().getString(2131427435)).setPositiveButton(context.getResources().getString(2131427426), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        System.exit(0);
                    }
                }).setNegativeButton(context.getResources().getString(2131427425), new DialogInterface.OnClickListener() {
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
