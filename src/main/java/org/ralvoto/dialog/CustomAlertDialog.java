/*
 * A centred dialog with an icon, title, message and one button, built from the custom_alert_dialog
 * layout in the constructor. setTitle, setMessage and setButtonText return the dialog so calls can
 * be chained. Only setButtonText attaches the DownloadClickListener, so the button does nothing
 * until it is called. The handler, an UpdateHandler, takes MSG_GET_APK_URL to start a worker that
 * fetches a download link and MSG_DOWNLOAD to open that link.
 */
package org.ralvoto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.ralvoto.analytics.R;
import org.ralvoto.analytics.UpdateChecker;

/**
 * 自定义的 Alert 对话框
 */
public final class CustomAlertDialog extends Dialog {

	static final String TAG = CustomAlertDialog.class.getSimpleName();
	static final boolean DBG = false;
	Context context = null;

	UpdateChecker updateChecker;

	/** {@link UpdateHandler} 的参数 Message, 用于获取 ApkUrl */
	static final int MSG_GET_APK_URL = 1;
	/** {@link UpdateHandler} 的参数 Message, 用于对 Apk 进行下载 */
	static final int MSG_DOWNLOAD = 2;

	/** 处理获取 ApkUrl 与下载 Apk 的消息 */
	Handler handler;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public CustomAlertDialog(Context context) {
		super(context, R.style.alert_custom_dialog); // 使用样式创建新的 Dialog
		this.context = context;
		// The handler is bound to the constructing thread, so the dialog must be built on a thread
		// with a Looper.
		this.handler = new UpdateHandler(this);
		this.dismissed = false;
		// findViewById only finds these views after setContentView, so this order must stay.
		setContentView(R.layout.custom_alert_dialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;

		this.okButton = (Button) findViewById(R.id.custom_alert_btn_0k);
		this.iconView = (ImageView) findViewById(R.id.custom_alert_icon);
		this.titleView = (TextView) findViewById(R.id.custom_alert_title);
		this.messageView = (TextView) findViewById(R.id.message_content);

		// Touches outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);
		this.setOnDismissListener(new DialogDismissListener(this));

		this.iconView.setOnClickListener(new IconClickListener(this));
		// The UpdateChecker constructor creates its own handlers on this same thread.
		updateChecker = new UpdateChecker(context);
	}

	/**
	 * 用于设置 message
	 */
	public final CustomAlertDialog setMessage(String message) {
		// The null check keeps the call harmless if the layout lacks this view.
		if (null != this.messageView) {
			this.messageView.setText(message);
		}
		return this;
	}

	/**
	 * 用于设置 title
	 */
	public final CustomAlertDialog setTitle(String title) {
		if (null != this.titleView) {
			this.titleView.setText(title);
		}
		return this;
	}

	/**
	 * 为 button 设置文本
	 */
	public final CustomAlertDialog setButtonText(String text) {
		if (null != this.okButton) {
			this.okButton.setText(text);
			// Each call installs a new listener, replacing the previous one.
			this.okButton.setOnClickListener(new DownloadClickListener(this));
		}
		return this;
	}

	boolean dismissed;

	// Dialog button
	private Button okButton;

	// Dialog icon
	private ImageView iconView;

	// Dialog title
	private TextView titleView;

	// Dialog message
	private TextView messageView;

}
