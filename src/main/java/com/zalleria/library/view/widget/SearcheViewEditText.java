/*
 * AutoCompleteTextView that watches its own text and reports it to an optional OnContentListener.
 * When it gains focus or its text changes while focused, non-empty trimmed text goes to
 * showContent; empty text goes through disClosDrawable, which resets the icons and calls
 * clearContent. When it loses focus, an optional validator checks the text and calls its right or
 * error callback. A focused tap near the right edge clears the text. An optional suffix set with
 * setOnCaseNumber is moved back to the end of the text after edits.
 */
package com.zalleria.library.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.zalleria.library.R;

/**
 * 描述：可显示删除按钮可提示框
 *
 */
@SuppressLint("AppCompatCustomView")
public class SearcheViewEditText extends AutoCompleteTextView implements TextWatcher {

    /**
     * Suffix set by setOnCaseNumber. While it is non-empty, onTextChanged moves it back to the end
     * of the text.
     */
    private String strNumber;

    /**
     * Pixel tolerance added on both sides of the clear area.
     */
    private static final int X_REVISE_PIXS = 5;

    /**
     * Cancel icon, placed on the right by showCloseDrawable. Its intrinsic width sizes the touch
     * area in onTouchEvent.
     */
    private Drawable rightDrawable;

    /**
     * 右侧删除图标的宽度
     */
    private int dRightSideLength;

    /**
     * Search icon that both showCloseDrawable and disClosDrawable place on the left.
     */
    private final Drawable searchDrawable;



    public SearcheViewEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as the TextWatcher, so onTextChanged also runs for setText calls made
        // inside this class.
        addTextChangedListener(this);
        // 获取右侧删除按钮
        rightDrawable = getResources().getDrawable(R.drawable.icon_cancel);
        searchDrawable = getResources().getDrawable(R.drawable.icon_search);
        // No listener can be set yet, so this only installs the search icon.
        disClosDrawable();

        // The hit area is this many pixels wide, measured in from the right padding.
        dRightSideLength = rightDrawable.getIntrinsicWidth();
        setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, existing text is reported to the content listener. Empty text
                // on focus, and any focus loss, call clearContent through disClosDrawable.
                if (hasFocus) {
                    if (!TextUtils.isEmpty(getText().toString())) {
                        if(onContentLisnter != null){
                            onContentLisnter.showContent(getText().toString());
                        }
                        showCloseDrawable();
                    }else{
                        disClosDrawable();
                    }
                } else {
                    disClosDrawable();
                    // Validation runs only when focus leaves. It gets the untrimmed text, and
                    // validate's result decides between onValidateRight and onValidateError.
                    if(contentValidator != null){
                        if(contentValidator.validate(SearcheViewEditText.this,getText().toString())){
                            contentValidator.onValidateRight(SearcheViewEditText.this);
                        }else{
                            contentValidator.onValidateError(SearcheViewEditText.this);
                        }
                    }
                }

            }
        });

    }



    /**
     * Gets the trimmed text while content is present, and clearContent when disClosDrawable runs.
     */
    public interface OnContentListener{
        void showContent(String content);
        void clearContent();
    }
    private OnContentListener onContentLisnter;

    private EditTextContentValidator contentValidator;

    public void setContentValidator(EditTextContentValidator contentValidator) {
        this.contentValidator = contentValidator;
    }

    /**
     * Checks the text when focus leaves. The boolean from validate picks which of the other two
     * callbacks runs.
     */
    public interface EditTextContentValidator{
        boolean validate(SearcheViewEditText edit,String content);
        void onValidateError(SearcheViewEditText edit);
        void onValidateRight(SearcheViewEditText edit);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {
            //有焦点问题
            if(!hasFocus()){
                // An unfocused tap goes straight to default handling, so a tap that only takes
                // focus never clears the text.
                return super.onTouchEvent(event);
            }
            if (rightDrawable != null) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 判断触摸点是否在水平范围内
                boolean isInnerWidth = (x >= (getWidth() - dRightSideLength - getPaddingRight() - X_REVISE_PIXS))
                        && (x <= (getWidth() - getPaddingRight() + X_REVISE_PIXS));
                // Example: width 600, icon 48 and right padding 10 give a hit range of x from 537
                // to 595.
                if (isInnerWidth) {
                    setText("");
                    // Turning the event into a cancel means default handling sees a cancelled
                    // gesture, not a finished tap.
                    event.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * 当TextView的text内容发生改变时调用这个方法。 note:这个方法在onTextChanged方法之前被调用
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    /**
     * 当TextView的text内容发生改变时调用这个方法。
     *
     * 有内容时通知监听器并刷新图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Edits made while unfocused, such as setText from outside, skip both the suffix fixup and
        // the listener.
        if(hasFocus()){

            // Trimmed, so text made only of spaces counts as empty.
            String afterChangeText = s.toString().trim();
            if(!TextUtils.isEmpty(afterChangeText)&&!TextUtils.isEmpty(strNumber)){

                //补全手机号编辑框，防止不小心删除分割编码
                char number = afterChangeText.charAt(afterChangeText.length()-1);
                // This is the last character of the trimmed text. The fixup runs only when the
                // text does not already end with strNumber.
                String strNum = String.valueOf(number);

                if(!TextUtils.isEmpty(strNum)&& !afterChangeText.endsWith(strNumber)){
                    // Example with strNumber "-": "12-3" gives "12-3-", every "-" is removed to
                    // get "123", and one "-" is appended to give "123-". The setText call
                    // re-enters this method, but the text now ends with the suffix, so it stops.
                    String phone = afterChangeText+strNumber;
                    if(phone.contains(strNumber)){
                        phone = phone.replace(strNumber,"");
                        phone = phone+strNumber;
                        setText(phone);
                        // Keeps the cursor at the end after the rewrite.
                        setSelection(phone.length());
                    }
                }
            }


            // Uses the same emptiness test as the focus handler: non-empty text reports the
            // content, and empty text resets the icons and calls clearContent.
            if(!TextUtils.isEmpty(afterChangeText)){
                if(onContentLisnter != null){
                    onContentLisnter.showContent(afterChangeText);
                }
                showCloseDrawable();
            }else{
                disClosDrawable();
            }
        }
    }


    /**
     * Sets the suffix kept at the end of the text. Null or empty turns the fixup off.
     */
    public void setOnCaseNumber(String strNumber){

        this.strNumber = strNumber;
    }


    @Override
    public void afterTextChanged(Editable s) {

    }



    /**
     * Shows only the search icon and tells the content listener to clear. It runs from the
     * constructor, on focus changes and when the text becomes empty.
     */
    public void disClosDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
        if (onContentLisnter != null) {
            onContentLisnter.clearContent();
        }
    }

    /**
     * Sets the same left icon as disClosDrawable and the cancel icon on the right, but does not
     * call clearContent.
     */
    public void showCloseDrawable() {
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, rightDrawable, null);
    }

    /**
     * The constructor already ran disClosDrawable before this setter can run, so the first
     * clearContent comes from a later focus change or edit.
     */
    public void setOnContentLisnter(OnContentListener onContentLisnter) {
        this.onContentLisnter = onContentLisnter;
    }

}
