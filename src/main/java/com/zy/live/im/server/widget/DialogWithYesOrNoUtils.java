/*
 * Shows a two-button confirmation dialog; OK closes it and then runs the callback's executeEvent,
 * and Cancel only closes it. The singleton holds no state, so each call builds a fresh dialog on
 * the given context.
 */
package com.zy.live.im.server.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.app.AlertDialog;

import com.zy.live.R;

/**
 * 确认对话框：确定执行回调，取消关闭。
 */
public class DialogWithYesOrNoUtils {

    private static DialogWithYesOrNoUtils instance;

    /**
     * showDialog calls only executeEvent; the other two methods are not invoked here.
     */
    public interface DialogCallBack {
        void executeEvent();

        void executeEditEvent(String editText);

        void updatePassword(String oldPassword, String newPassword);
    }

    public static synchronized DialogWithYesOrNoUtils getInstance() {
        if (instance == null) {
            instance = new DialogWithYesOrNoUtils();
        }
        return instance;
    }

    public void showDialog(Context context, String message, final DialogCallBack callBack) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.widget_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissed first, so the dialog is already closed even if executeEvent
                        // throws.
                        dialog.dismiss();
                        callBack.executeEvent();
                    }
                })
                .setNegativeButton(R.string.widget_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
