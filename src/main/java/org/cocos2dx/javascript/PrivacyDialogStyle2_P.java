/*
 * Dialog with a title, link-bearing content and two buttons that reports presses through
 * ClickInterface. The constructor only stores the texts; the views are inflated and filled in
 * onCreate, which runs on the first show, and each click is dispatched by view id to whichever
 * ClickInterface is set at that moment.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class PrivacyDialogStyle2_P extends Dialog
{

	String title;
	SpannableStringBuilder content;
	String confirmBtnText;
	SpannableStringBuilder cancelBtnText;
	Context context;
	private TextView tvTltle, tvContent, btnNo;
	private Button btnYes;
	private TextView tvWelcom;
	public PrivacyDialogStyle2_P(Context context, String title, SpannableStringBuilder content,
								 String confirmBtnText, SpannableStringBuilder cancelBtnText) {
		super(context, R.style.AlterDialogStyle);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmBtnText = confirmBtnText;
		this.cancelBtnText = cancelBtnText;
	}

	private void initView() {
		@SuppressLint("InflateParams")
		View view = LayoutInflater.from(context).inflate(R.layout.privacy_dialog_style2, null);
		setContentView(view);
		this.btnNo = view.findViewById(R.id.btn_pop_no);
		this.tvTltle = view.findViewById(R.id.dialog_title);
		this.tvContent = view.findViewById(R.id.dialog_content);
		this.btnYes = view.findViewById(R.id.btn_pop_yes);
		this.tvTltle.setText(title);
		// LinkMovementMethod lets the ClickableSpans in the content receive taps; without it the
		// links would only be colored text.
		this.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		this.tvContent.setText(content);
		this.btnYes.setText(confirmBtnText);
		this.btnNo.setText(cancelBtnText);

		btnNo.setOnClickListener(new ClickListener());
		btnYes.setOnClickListener(new ClickListener());
		//调整Dialog弹框的宽度
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
		dialogWindow.setAttributes(lp);
	}

	/**
	 * One instance per button, but both dispatch on the view id; a press with no ClickInterface
	 * set is ignored.
	 */
	public class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_pop_no) {
				if (clickInterface != null){
					clickInterface.doCancel();
				}

			} else if (id == R.id.btn_pop_yes) {
				if (clickInterface != null){
					clickInterface.doCofirm();
				}

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Set by setClickListener, possibly after show; null until then.
	 */
	private ClickInterface clickInterface;

	public void setClickListener(ClickInterface clickListener) {
		this.clickInterface = clickListener;
	}

	public interface ClickInterface {
		void doCofirm();

		void doCancel();
	}
}
