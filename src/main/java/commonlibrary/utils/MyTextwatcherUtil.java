/*
 * TextWatcher that caps text length at maxLen and, only once the text is within the cap, updates
 * an optional count view and notifies an optional listener.
 */
package commonlibrary.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制EditText输入长度，可选显示已输入字数（tvCount）和输入回调（listener）
 */
public class MyTextwatcherUtil implements TextWatcher {

    private TextView tvCount;
    private int maxLen;
    private OnTextChangeListener listener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public MyTextwatcherUtil(Activity activity, EditText editText, TextView tvCount, int maxLen, OnTextChangeListener listener) {
        this.tvCount = tvCount;
        this.maxLen = maxLen;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with maxLen 10, a paste reaching 15 characters deletes characters 10 to 14; the
        // next pass sees 10 characters, shows 10/10 and calls the listener, so returning here
        // avoids reporting twice.
        if (s.length() > maxLen) {
            // 超出部分删除，删除后会再次回调afterTextChanged
            s.delete(maxLen, s.length());
            return;
        }
        if (tvCount != null) {
            tvCount.setText(s.length() + "/" + maxLen);
        }
        if (listener != null) {
            listener.onTextChange(s.toString());
        }
    }
}
