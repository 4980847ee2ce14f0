// Stand-in for the image crop library: crops the image at filePath to the centred width:height
// rectangle, scales it to save_width x save_height, compresses it as JPEG with save_quality into the
// app's cache and returns its resultPath. An image that cannot be read returns no path.
package com.braletor.imagecroplib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String path = in.getStringExtra("filePath");
        Bitmap source = path == null || !new File(path).isFile() ? null : BitmapFactory.decodeFile(path);
        Intent result = new Intent();
        if (source != null) {
            int ratioWidth = Math.max(1, in.getIntExtra("width", 1));
            int ratioHeight = Math.max(1, in.getIntExtra("height", 1));
            int width = source.getWidth();
            int height = width * ratioHeight / ratioWidth;
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = height * ratioWidth / ratioHeight;
            }
            Bitmap crop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2,
                    Math.max(1, width), Math.max(1, height));
            Bitmap scaled = Bitmap.createScaledBitmap(crop, in.getIntExtra("save_width", width),
                    in.getIntExtra("save_height", height), true);
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                scaled.compress(Bitmap.CompressFormat.JPEG, in.getIntExtra("save_quality", 100), out);
                result.putExtra("resultPath", file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
