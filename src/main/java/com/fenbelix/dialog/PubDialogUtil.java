/*
 * Builds simple message dialogs and keeps the last one shown so that a caller, typically inside
 * the confirm listener, can close it through dismiss.
 */
package com.fenbelix.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * 公共提示对话框
 */
public class PubDialogUtil {
    private Context context;
    /**
     * Only the most recently shown dialog. An earlier dialog can no longer be closed through
     * dismiss once another is shown.
     */
    private AlertDialog dialog;

    public PubDialogUtil(Context context) {
        this.context = context;
    }

    /**
     * 无标题的提示框。确定按钮只调用 onConfirm，不自动关闭：由 onConfirm 调用 dismiss()。
     *
     * @param isShowCancel 是否显示“取消”按钮
     * @param isCancelable 返回键是否可关闭
     */
    public void showDialognotitleText(String message, View.OnClickListener onConfirm, boolean isShowCancel,
                                      String confirmText, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(confirmText, null)
                .setCancelable(isCancelable);
        if (isShowCancel) {
            builder.setNegativeButton("取消", null);
        }
        dialog = builder.show();
        // getButton returns the button only once show has created the dialog's views, so this line
        // must come after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onConfirm);
    }

    public void dismiss() {
        // Calling dismiss before any dialog was shown does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
