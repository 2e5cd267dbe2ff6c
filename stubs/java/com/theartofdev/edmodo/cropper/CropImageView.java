/* Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper; no registry here
 * serves it). It shows the picture and keeps the crop window where the library first puts it: the largest window of
 * the set aspect ratio, centred. getCroppedImageAsync cuts that window out of the picture, scales it to fit the
 * requested size and hands it to the listener on the main looper, as the library does after its background task. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE, OVAL
    }

    public interface OnGetCroppedImageCompleteListener {
        void onGetCroppedImageComplete(CropImageView view, Bitmap bitmap, Exception error);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Uri imageUri;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio;
    private OnGetCroppedImageCompleteListener croppedListener;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always RECTANGLE in this stub, which has no way to set a shape; the library's getCropShape
     * returns the shape the view was set to, RECTANGLE by default.
     */
    public CropShape getCropShape() {
        return CropShape.RECTANGLE;
    }

    public void setImageUriAsync(final Uri uri) {
        imageUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && uri.equals(imageUri)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }, "crop-load").start();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public void setOnGetCroppedImageCompleteListener(OnGetCroppedImageCompleteListener listener) {
        croppedListener = listener;
    }

    /**
     * The cropShape argument is ignored here, so the window is always cut out as a plain
     * rectangle.
     */
    public void getCroppedImageAsync(CropShape cropShape, final int reqWidth, final int reqHeight) {
        final Uri uri = imageUri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap cropped = null;
                Exception error = null;
                try {
                    Bitmap source = decode(uri);
                    if (source == null) {
                        throw new IllegalStateException("the picture cannot be decoded: " + uri);
                    }
                    int width = source.getWidth();
                    int height = source.getHeight();
                    if (fixAspectRatio) {
                        // the largest window of the ratio that fits, centred
                        if (width * aspectRatioY > height * aspectRatioX) {
                            width = height * aspectRatioX / aspectRatioY;
                        } else {
                            height = width * aspectRatioY / aspectRatioX;
                        }
                    }
                    Bitmap window = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
                    float scale = Math.min(1f, Math.min(reqWidth / (float) width, reqHeight / (float) height));
                    cropped = scale < 1f
                            ? Bitmap.createScaledBitmap(window, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true)
                            : window;
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = cropped;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (croppedListener != null) {
                            croppedListener.onGetCroppedImageComplete(CropImageView.this, result, failure);
                        }
                    }
                });
            }
        }, "crop").start();
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
