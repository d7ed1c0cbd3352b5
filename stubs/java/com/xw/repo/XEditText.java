// Stand-in for XEditText (not served on Maven Central): only the members this app calls.
package com.xw.repo;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * setPattern groups the typed characters into blocks (e.g. 4,4,4,4) split by a space.
 */
public class XEditText extends EditText {

    private static final String SEPARATOR = " ";

    private int[] pattern;
    private boolean formatting;

    public XEditText(Context context) {
        this(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pattern == null || formatting) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    // The flag makes the replace below, which fires this watcher again, return at
                    // once instead of recursing.
                    formatting = true;
                    s.replace(0, s.length(), formatted);
                    setSelection(s.length());
                    formatting = false;
                }
            }
        });
    }

    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        int max = 0;
        for (int n : pattern) {
            max += n;
        }
        // The cap counts separators too: pattern 4,4,4,4 sums to 16 characters plus 3 spaces, so
        // 19.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(max + pattern.length - 1)});
        formatting = true;
        setText(format(getText().toString()));
        formatting = false;
    }

    private String format(String text) {
        String raw = text.replace(SEPARATOR, "");
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < pattern.length && pos < raw.length(); i++) {
            int end = Math.min(raw.length(), pos + pattern[i]);
            if (out.length() > 0) {
                out.append(SEPARATOR);
            }
            out.append(raw, pos, end);
            pos = end;
        }
        return out.toString();
    }
}
