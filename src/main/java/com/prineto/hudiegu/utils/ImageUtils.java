/*
 * Writes a bitmap to the given file path in the chosen format and quality, creating any missing
 * parent directories first.
 */
package com.prineto.hudiegu.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * 保存图片到指定路径
     */
    public static void saveImageToSD(Context context, String filePath, Bitmap bitmap, Bitmap.CompressFormat format, int quality) throws IOException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(format, quality, out);
            out.flush();
        } finally {
            // The finally block closes the stream even when compress or flush throws, and the
            // exception still reaches the caller.
            out.close();
        }
    }
}
