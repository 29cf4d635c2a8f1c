/*
 * Lazily created singleton that reuses one Toast, so a new message replaces the shown text instead
 * of queuing another toast.
 */
package commonlibrary.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private Toast mToast;
	private static ToastUtils instance;

	private ToastUtils() {
	}

	public static ToastUtils getInstance() {
		if (instance == null)
			instance = new ToastUtils();
		return instance;
	}

	public void showToast(Context context, String info) {
		// The context from the first call builds the Toast; later calls only change its text.
		if (mToast == null)
			mToast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		else
			mToast.setText(info);
		mToast.show();

	}
}
