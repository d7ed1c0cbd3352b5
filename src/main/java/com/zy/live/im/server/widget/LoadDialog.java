/*
 * Keeps at most one progress dialog in a static field; each show dismisses the previous one before
 * creating a new one on the given context. The view is built in code: a spinner and an optional
 * white message on a translucent black panel over a transparent window. dismiss clears both the
 * dialog and the back listener, and onBackPressed reads the listener before dismissing so it can
 * still call it.
 */
package com.zy.live.im.server.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One progress dialog for the whole app, driven through static methods.
 * show(...) can be closed with the back key (which calls the back listener); showNotCancle(...) can't.
 */
public class LoadDialog extends Dialog {

    public interface OnLoadDialogBackListener {
        void onBackClick();
    }

    private static LoadDialog loadDialog;
    /**
     * Shared by whichever dialog is current, and reset to null by every dismiss, including the one
     * inside show.
     */
    private static OnLoadDialogBackListener backListener;

    private final boolean canNotCancel;

    private LoadDialog(Context context, boolean canNotCancel, String tipMsg) {
        super(context);
        this.canNotCancel = canNotCancel;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels for the screen density.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        if (TextUtils.isEmpty(tipMsg)) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(tipMsg);
        }
        layout.addView(text);
        setContentView(layout);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // A non-cancellable dialog also ignores back in onBackPressed; a touch outside closes
        // neither kind.
        setCancelable(!canNotCancel);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        if (canNotCancel) {
            return;
        }
        // Read before dismiss(), which sets backListener to null.
        OnLoadDialogBackListener listener = backListener;
        dismiss(getContext());
        if (listener != null) {
            listener.onBackClick();
        }
    }

    public static void show(Context context) {
        show(context, null, false);
    }

    public static void show(Context context, String message) {
        show(context, message, false);
    }

    public static void showNotCancle(Context context, String message) {
        show(context, message, true);
    }

    /** Called after show(...); cleared on dismiss. */
    public static void setOnLoadDialogBackListener(OnLoadDialogBackListener listener) {
        backListener = listener;
    }

    public static void dismiss(Context context) {
        backListener = null;
        LoadDialog dialog = loadDialog;
        loadDialog = null;
        // The static fields are cleared first, so a later show starts clean even when there was
        // nothing to close.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context owner = dialog.getOwner();
        // getOwner unwraps the dialog's context to find its activity; once that activity is
        // destroyed, dismissing is skipped.
        if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
            return;
        }
        dialog.dismiss();
    }

    private static void show(Context context, String message, boolean canNotCancel) {
        // A finishing activity gets no dialog, and any current dialog is left as it is.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss(context);
        loadDialog = new LoadDialog(context, canNotCancel, message);
        loadDialog.show();
    }

    private Context getOwner() {
        Context c = getContext();
        // Unwraps ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper; an Activity is itself a ContextWrapper, hence the second test.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }
}
