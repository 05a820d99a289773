/*
 * Builds and shows a dialog in code: a spinner followed by a message in one padded row, with no
 * title bar.
 */
package com.prineto.hudiegu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineto.hudiegu.data.Global;

/**
 * 加载框
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    /**
     * Creates, fills and shows the dialog in one call, and returns it so the caller can dismiss it
     * later.
     */
    public static MyProgressDialog show(Context context, String msg, boolean indeterminate, boolean cancelable) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // requestWindowFeature must be called before setContentView, which is why it comes first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = Global.dipTopx(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        dialog.setContentView(layout);
        // cancelable decides whether the back key can close the dialog.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }
}
