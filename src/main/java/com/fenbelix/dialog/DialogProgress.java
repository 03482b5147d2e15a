/*
 * A dialog with no title and a transparent background that shows only an indeterminate spinner.
 * Touching outside it does not close it, but the back key still can.
 */
package com.fenbelix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框。dismiss() 沿用 Dialog 的实现，在非 UI 线程调用时会投递到对话框的线程执行。
 */
public class DialogProgress extends Dialog {

    public DialogProgress(Context context) {
        super(context);
        // The window accepts feature requests only before content is added, so this call must come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }
}
