/*
 * Encodes a Bitmap as PNG bytes at quality 100, and recycles the bitmap after encoding when asked.
 */
package com.prineto.hudiegu.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // After this call the bitmap can no longer be drawn; the bytes are already written.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
