/*
 * Builds a 120 px square PNG showing the first character of a name, caches it under files/avatar
 * and returns its file uri. The colour comes from the hash of the user id, and the file name from
 * the letter and colour, so later calls with the same pair reuse the stored file.
 */
package com.zy.live.im.server.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Default avatars for users without a picture: the first character of the name on a colour taken from the user id.
 */
public class RongGenerate {

    private static final int SIZE = 120;
    private static final int[] COLORS = {
            0xFFE97FFB, 0xFF00B8D4, 0xFF82B2FF, 0xFFF3DB73, 0xFFF0857C, 0xFF8DD3A7, 0xFFFFA36B
    };

    /**
     * Writes the avatar as a PNG in the app's files and returns its file uri (null if it can't be written).
     */
    public static String generateDefaultAvatar(String nickname, String userId) {
        // Takes the first code point rather than the first char, so a character outside the BMP is
        // not split; a null or empty name shows "?".
        String letter = TextUtils.isEmpty(nickname) ? "?" : nickname.substring(0, nickname.offsetByCodePoints(0, 1)).toUpperCase();
        // Example: a hash of -9 gives -9 % 7 = -2, and the absolute value selects index 2. A null
        // id hashes the string "null".
        int color = COLORS[Math.abs(String.valueOf(userId).hashCode() % COLORS.length)];

        File dir = new File(x.app().getFilesDir(), "avatar");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "default_" + Integer.toHexString((letter + "_" + color).hashCode()) + ".png");
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }

        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(SIZE / 2f);
        Rect bounds = new Rect();
        paint.getTextBounds(letter, 0, letter.length(), bounds);
        // Centres the glyph by its measured pixel bounds rather than by font metrics.
        canvas.drawText(letter, (SIZE - bounds.width()) / 2f - bounds.left, (SIZE + bounds.height()) / 2f - bounds.bottom, paint);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        } finally {
            // Recycled on every path once the write has finished or failed.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return Uri.fromFile(file).toString();
    }
}
