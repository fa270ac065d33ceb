package cn.com.obbevel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog shell of the app: the caller picks the style, sets the window size and then hands over
 * the inflated layout.
 */
public class TxDialog extends Dialog {

	private int width = WindowManager.LayoutParams.WRAP_CONTENT;
	private int height = WindowManager.LayoutParams.WRAP_CONTENT;

	public TxDialog(Activity activity, int theme) {
		super(activity, theme);
		setOwnerActivity(activity);
	}

	/**
	 * Lets the content decide the size: the window wraps the layout given to setMyContentView.
	 */
	public void setDialogSize() {
		setDialogSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Window width and height in pixels. Callers set it before setMyContentView; it is applied
	 * again there, because a floating dialog style resets the window to wrap its content when the
	 * content is set.
	 */
	public void setDialogSize(int width, int height) {
		this.width = width;
		this.height = height;
		applySize();
	}

	public void setMyContentView(View view) {
		setContentView(view);
		applySize();
	}

	private void applySize() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		window.setAttributes(params);
	}

}
