/*
 * Static helpers that classify the active network, read the display width in pixels, and render a
 * QR code into a Bitmap with an optional centred logo. create2DCode and addLogo can be chained:
 * addLogo passes a null QR code straight through and returns an unchanged copy when there is no
 * usable logo.
 */
package com.zy.live.im.server.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络类型、屏幕宽度、二维码生成。
 */
public class CommonUtils {

    /** 0 = no network, 1 = Wi-Fi (or another non-mobile network), 2 = mobile data. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Example: a connected mobile network gives 2; Wi-Fi or Ethernet gives 1.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** QR code of the text, black on white, 400 px square; null if it cannot be encoded. */
    public static Bitmap create2DCode(String text) {
        int size = 400;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A one-module quiet zone instead of the library's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // The loop uses the matrix's own size rather than 400, so the bitmap matches it.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major order: pixel (x, y) is stored at y * w + x.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Draws the logo in the centre of the QR code, ratio × its width wide; returns a new bitmap. */
    public static Bitmap addLogo(Bitmap qr, Bitmap logo, float ratio) {
        if (qr == null) {
            return null;
        }
        // Draws on a mutable copy, so the caller's QR bitmap is left unchanged.
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        // Zero dimensions are rejected here because the logo's height is divided by its width
        // below.
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int logoW = (int) (w * ratio);
        // Example: a 400 px code, ratio 0.2 and a 100 × 50 logo give logoW 80, logoH 40, left 160
        // and top 180.
        int logoH = logoW * logo.getHeight() / logo.getWidth();
        int left = (w - logoW) / 2;
        int top = (h - logoH) / 2;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        return result;
    }
}
