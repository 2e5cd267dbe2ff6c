/*
 * Provides two image paths. The first downloads a URL into memory, decodes it, fits it within
 * 100x100 and returns JPEG bytes at quality 100. The second shrinks an image file in place to fit
 * 1280x1280 and rewrites it as JPEG at quality 80. Both go through scaleBitmap, which keeps the
 * aspect ratio using computeScaledSize. The file path first downsamples while decoding, using
 * calculateInSampleSize to limit memory.
 */
package cn.jalvemex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件处理工具类
 */
public class FileUtils {
    private static int bufferSize = 1024 * 5;

    public static byte[] downloadCompressedBytes(String imageUrl) {
        URL url = null;
        InputStream in = null;
        try {
            url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only a 200 response opens the stream. Otherwise in stays null, in.read() throws
            // inside readStreamToBytes, the catch there returns null, and this method returns
            // null.
            if (connection.getResponseCode() == 200) {
                in = connection.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = readStreamToBytes(in);
        if (data == null) {
            return null;
        }
        Bitmap bitmap = decodeBitmap(data);
        if (bitmap == null) {
            return null;
        }
        // Passing true recycles the scaled copy, not the decoded bitmap.
        return compressBitmapToBytes(bitmap, true);
    }


    public static byte[] compressBitmapToBytes(Bitmap bitmap, boolean free) {
        Bitmap scaledBitmap = FileUtils.scaleBitmap(bitmap, 100, 100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (free == true) {
            scaledBitmap.recycle();
        }
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // An empty array yields null instead of calling the decoder.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }

    public static byte[] readStreamToBytes(InputStream in) {
        byte[] buffer = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int i = 0;
            // Reads one byte per call until -1. Any exception, including one from a null stream,
            // leaves the result null.
            while ((i = in.read()) != -1) {
                out.write(i);
            }
            buffer = out.toByteArray();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }


    public static Bitmap scaleBitmap(Bitmap bitmap, int max_width, int max_height) {
        Rect scaledSize = FileUtils.computeScaledSize(bitmap, max_width, max_height);
        // The Rect's left and top stay 0, so right and bottom serve as the target width and
        // height.
        return Bitmap.createScaledBitmap(bitmap, scaledSize.right, scaledSize.bottom, false);
    }

    private static Rect computeScaledSize(Bitmap bitmap, int destWidth, int destHeight) {
        double src_ratio = ((double) bitmap.getHeight()) / ((double) bitmap.getWidth());
        Rect dest = new Rect();
        // Fits to whichever side limits first. A 400x200 image has ratio 0.5, below 1, so it
        // becomes 100 wide and round(200*100/400) = 50 tall. A 200x400 image has ratio 2, so it
        // becomes 50x100.
        if (((double) destHeight) / ((double) destWidth) > src_ratio) {
            dest.right = destWidth;
            dest.bottom = Math.round(((float) bitmap.getHeight()) * destWidth / bitmap.getWidth());
        } else {
            dest.right = Math.round(((float) bitmap.getWidth()) * destHeight / bitmap.getHeight());
            dest.bottom = destHeight;
        }
        return dest;
    }

    /**
     * 按照尺寸压缩单个文件
     *
     * @param fileName
     */
    public static void compressImageFile(String fileName) {
        int width = 1280;
        int height = 1280;
        BitmapFactory.Options options = new BitmapFactory.Options();
//      设置Options的属性inJustDecodeBounds为true,解析图片时不会像素数组分配空间，不会创建Bitmap对象，仅仅只是得到了图片的宽高；
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        // The decoded bitmap is about the original size divided by the sample size. scaleBitmap
        // then fits it to exactly 1280 on the limiting side, which also enlarges small images:
        // 640x480 becomes 1280x960.
        bitmap = BitmapFactory.decodeFile(fileName, options);
        Bitmap scale = scaleBitmap(bitmap, width, height);
        FileOutputStream fileOutputStream = null;
        try {
//            用高质量的保存方式存储在原文件
            fileOutputStream = new FileOutputStream(fileName);
            // The file is overwritten as JPEG whatever its original format was.
            scale.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        // 源图片的高度和宽度
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;
        if ((originalHeight > height) || (originalWidth > width)) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) originalHeight / (float) height);
            final int widthRatio = Math.round((float) originalWidth / (float) width);
            // 选择宽和高中最大的比率作为inSampleSize的值
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            final float totalPixels = originalWidth * originalHeight;
            // 这是一个限制值，表示图片压缩完的大小，这里设置的目标大小的2倍
            final float totalReqPixelsCap = width * height * 2;
            // Continuing that example, 12,000,000 / 9 ≈ 1,333,333 pixels is under the cap of
            // 3,276,800, so 3 stays. The step is 1, and BitmapFactory rounds a non-power-of-two
            // sample size down to a power of two.
            while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
}
