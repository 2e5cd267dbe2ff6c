/*
 * Lets the user crop the image given as the intent data to a fixed square, then saves it as a
 * 300x300 JPEG at the same external-cache path that RegisterActivity reads from. onCreate loads
 * the image and registers this activity as the crop listener, but only when intent data is
 * present. The confirm button requests the crop asynchronously. onGetCroppedImageComplete then
 * writes the file and finishes with a result code.
 */
package cn.jalvemex.view.register;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.jalvemex.R;

import com.tencent.bugly.crashreport.CrashReport;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the image at the intent's data URI and writes the result, scaled to 300x300 and encoded as
 * JPEG, to the fixed file pickImageResult.jpeg in the external cache dir, then finishes with
 * RESULT_OK. If cropping fails it finishes with RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity implements CropImageView.OnGetCroppedImageCompleteListener{

    CropImageView cropView;
    private Uri imageUri;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        cropView = (CropImageView) findViewById(R.id.cia_crop_view);
        findViewById(R.id.cia_enter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The callback rescales whatever bitmap arrives to exactly 300x300, so this
                // requested size does not set the final dimensions.
                cropView.getCroppedImageAsync(
                        cropView.getCropShape(),
                        300,
                        300);
            }
        });
        imageUri = getIntent().getData();
        if (imageUri != null  ) {
            cropView.setImageUriAsync(imageUri);
            // 20:20 is a 1:1 ratio, and with the ratio fixed the crop window stays square, so the
            // later 300x300 scale keeps its proportions up to rounding.
            cropView.setAspectRatio( 20, 20 );
            cropView.setFixedAspectRatio( true );
            cropView.setOnGetCroppedImageCompleteListener( this );
        }
    }

    /**
     * RESULT_OK is set only once the file was written; an output that cannot be opened cancels.
     */
    @Override public void onGetCroppedImageComplete( CropImageView view, Bitmap bitmap, Exception error ) {
        // A null bitmap without an error also counts as a failed crop; only a real exception is
        // reported to the crash service.
        if (error != null || bitmap == null) {
            if (error != null) {
                CrashReport.postCatchedException(error);
            }
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        BufferedOutputStream stream;
        stream = null;
        try{
            ContentResolver resolver = getContentResolver();
            OutputStream out = resolver.openOutputStream(getOutputUri(), "w");
            stream = new BufferedOutputStream(out);
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();

            Matrix matrix = new Matrix();
            // Separate x and y factors stretch any size to 300x300: a 600x450 crop gives 0.5 and
            // about 0.667, which yields 300 by 300.
            matrix.postScale(300f / width, 300f / height);


            // Passing false turns off bilinear filtering, so scaling uses nearest-neighbour
            // sampling.
            Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    false);
            // JPEG quality is 80 on a scale of 0 to 100.
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }catch( FileNotFoundException e ){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }finally{
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    CrashReport.postCatchedException(e);
                    e.printStackTrace();

                }
            }
        }
        setResult(RESULT_OK);
        finish();
    }
    /**
     * Same external-cache file as RegisterActivity.getOutputUri, so the crop overwrites a camera
     * capture in place; returns null when external storage is unavailable.
     */
    private Uri getOutputUri() {
        Uri uri = null;
        File outputDirectory = this.getExternalCacheDir();
        if (outputDirectory != null) {
            uri = Uri.fromFile(new File(outputDirectory.getPath(),
                    "pickImageResult.jpeg"));
        }
        return uri;
    }

}
