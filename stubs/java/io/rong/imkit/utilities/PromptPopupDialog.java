/*
 * Builds either the given layout, wiring whichever of its title, message, cancel and OK views
 * exist, or a plain alert when no layout is set or it lacks the OK view; on both paths OK
 * dismisses first, then calls the listener.
 */
package io.rong.imkit.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zy.live.R;

// Stand-in for RongCloud IMKit 2.x (not served on Maven Central): only the members this app calls.
// A prompt with a cancel and an OK button. With setLayoutRes the layout is inflated and its views
// popup_dialog_title, popup_dialog_message, popup_dialog_button_cancel, popup_dialog_button_ok are used
// (a layout without popup_dialog_button_ok gives a plain alert with the message and two buttons).
public class PromptPopupDialog extends AlertDialog {
    private final String title;
    private final String message;
    private int layoutResId;
    private OnPromptButtonClickedListener listener;

    public interface OnPromptButtonClickedListener {
        void onPositiveButtonClicked();
    }

    protected PromptPopupDialog(Context context, String title, String message) {
        super(context);
        this.title = title;
        this.message = message;
    }

    public static PromptPopupDialog newInstance(Context context, String message) {
        return new PromptPopupDialog(context, "", message);
    }

    public static PromptPopupDialog newInstance(Context context, String title, String message) {
        return new PromptPopupDialog(context, title, message);
    }

    public PromptPopupDialog setLayoutRes(int resId) {
        layoutResId = resId;
        return this;
    }

    public PromptPopupDialog setPromptButtonClickedListener(OnPromptButtonClickedListener l) {
        listener = l;
        return this;
    }

    private void positive() {
        dismiss();
        if (listener != null) listener.onPositiveButtonClicked();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = layoutResId == 0 ? null : LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (view == null || view.findViewById(R.id.popup_dialog_button_ok) == null) {
            // no layout with our views: a plain alert with the message and two buttons
            if (title != null && title.length() > 0) setTitle(title);
            setMessage(message);
            setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    positive();
                }
            });
            setButton(BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), (OnClickListener) null);
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        TextView titleView = (TextView) view.findViewById(R.id.popup_dialog_title);
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        }
        TextView messageView = (TextView) view.findViewById(R.id.popup_dialog_message);
        if (messageView != null) messageView.setText(message);
        View cancel = view.findViewById(R.id.popup_dialog_button_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        View ok = view.findViewById(R.id.popup_dialog_button_ok);
        if (ok != null) {
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positive();
                }
            });
        }
        setContentView(view);
    }
}
