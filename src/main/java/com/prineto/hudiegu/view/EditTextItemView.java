/*
 * Wraps one full-width EditText with 20 dp side padding and half that on top, and exposes its
 * content as a String for use in dialogs.
 */
package com.prineto.hudiegu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prineto.hudiegu.data.Global;

/**
 * 对话框中的文本输入框
 */
public class EditTextItemView extends LinearLayout {

    private EditText mEditText;

    public EditTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = Global.dipTopx(context, 20);
        // The top padding is half the side padding (60 px sides give 30 px top), and the bottom
        // padding is zero.
        setPadding(padding, padding / 2, padding, 0);
        mEditText = new EditText(context);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
