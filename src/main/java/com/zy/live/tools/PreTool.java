/*
 * Stores a list in its own "pre_tool" preferences file by Java-serializing an ArrayList copy and
 * saving the bytes as Base64 text; getList decodes and deserializes it back.
 */
package com.zy.live.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 在 SharedPreferences 中保存列表（元素须可序列化），以 Base64 文本存放。
 */
public class PreTool {

    private static final String PREFS = "pre_tool";

    /** The stored list, an empty one if none is stored (SearchListActivity adds to it), or null if unreadable. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        // Returns three kinds of result: a missing key gives a new empty list, readable data gives
        // the stored list, and any decode or deserialize failure gives null, which callers must
        // handle.
        String text = prefs(context).getString(key, null);
        if (text == null) {
            return new ArrayList<>();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            try {
                return (List<T>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> void putList(Context context, String key, List<T> list) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Passing null removes the key, so the next getList returns an empty list.
        if (list == null) {
            editor.remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Copying into an ArrayList stores the same concrete type whatever list was passed.
            // Elements must be Serializable, or writeObject throws and nothing is saved.
            out.writeObject(new ArrayList<>(list));
            out.close();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
