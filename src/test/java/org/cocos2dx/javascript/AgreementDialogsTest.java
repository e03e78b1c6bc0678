/*
 * Checks the user-agreement and privacy-policy dialogs against the same gates. Confirm works only
 * after the text is scrolled to its end and the box is ticked, each missing step shows its own
 * toast, and disagree asks before exiting. One shared routine takes each dialog's view ids.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogsTest {
    private AppActivity activity;
    private int confirmed;

    @Before
    public void resetStaticFlags() throws Exception {
        for (Class<?> util : new Class<?>[]{UserAgreementDialogUtil.class, PrivacyPolicyDialogUtil.class}) {
            for (String flag : new String[]{"isScrollToEnd", "isCheck"}) {
                java.lang.reflect.Field field = util.getDeclaredField(flag);
                field.setAccessible(true);
                // The flags are static, so a dialog from an earlier test would otherwise leave
                // them set.
                field.setBoolean(null, false);
            }
        }
        activity = Robolectric.setupActivity(AppActivity.class);
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /** Scroll gate, tick gate (a box ticked then unticked does not count), their toasts, then confirm; finally disagree asks again. */
    private void checkGates(int scrollId, int checkId, int confirmId, int disagreeId) {
        // Lets the dialog's posted show run before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(checkId);

        // Confirm before scrolling shows the scroll toast, and the box cannot be ticked yet.
        dialog.findViewById(confirmId).performClick();
        assertEquals(string(R.string.user_agreement_global_scroll_annotation2), ShadowToast.getTextOfLatestToast());
        box.performClick();
        assertFalse(box.isChecked());

        ScrollView scroll = dialog.findViewById(scrollId);
        // Scrolling by the child's full height reaches the end, which unlocks the box.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        box.performClick();
        // The box is ticked then unticked, so confirm still refuses with the tick toast and the
        // listener is not called.
        box.performClick();
        dialog.findViewById(confirmId).performClick();
        assertEquals(string(R.string.user_agreement_global_scroll_annotation5), ShadowToast.getTextOfLatestToast());
        assertEquals(0, confirmed);

        // One more tick: confirm now calls the listener once and closes the dialog.
        box.performClick();
        dialog.findViewById(confirmId).performClick();
        assertEquals(1, confirmed);
        assertFalse(dialog.isShowing());

        // Disagree is clicked on the closed dialog's view and still opens the exit question.
        dialog.findViewById(disagreeId).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.exit_toast), shadowOf(ask).getMessage().toString());
        assertEquals(string(R.string.exit_game), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button dismisses the question.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
    }

    @Test
    public void userAgreementNeedsScrollThenTick() {
        UserAgreementDialogUtil.openAlertDialog(activity, new UserAgreementDialogUtil.OnAlertDialogUaButtonClickListener() {
            @Override
            public void UserAgreementConfirm() {
                // Counts confirmations, so the gates can check that a refused confirm never
                // reaches the listener.
                confirmed++;
            }

            @Override
            public void toUserAgreementUrl() {
            }
        });
        checkGates(R.id.scroll_view, R.id.checkBox, R.id.confirm_btn, R.id.disagree_btn);
    }

    @Test
    public void privacyPolicyNeedsScrollThenTick() {
        PrivacyPolicyDialogUtil.openAlertDialog(activity, new PrivacyPolicyDialogUtil.OnAlertDialogButtonClickListener() {
            @Override
            public void privacypolicyConfirm() {
                confirmed++;
            }

            @Override
            public void toPrivacypolicyUrl() {
            }
        });
        checkGates(R.id.policy_scroll_view, R.id.checkbox, R.id.policy_agree_btn, R.id.policy_disagree_btn);
    }
}
