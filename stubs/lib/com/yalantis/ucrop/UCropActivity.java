// Local stand-in for uCrop (com.yalantis.ucrop.UCropActivity); not the library's code.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen without a frame to drag: it crops the source picture centred to the aspect ratio
 * (the whole picture when none is set), scales it down to the max result size, writes it as JPEG to
 * the destination and finishes at once with RESULT_OK and the destination, or with UCrop.RESULT_ERROR
 * and the error.
 */
public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(UCrop.Options.EXTRA_TITLE)) setTitle(intent.getStringExtra(UCrop.Options.EXTRA_TITLE));
        if (intent.hasExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR)) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.Options.EXTRA_STATUS_BAR_COLOR, 0));
        }
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            crop(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT_URI), output,
                    intent.getFloatExtra(UCrop.Options.EXTRA_ASPECT_RATIO_X, 0),
                    intent.getFloatExtra(UCrop.Options.EXTRA_ASPECT_RATIO_Y, 0),
                    intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0),
                    intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, 90));
            // Only the output uri goes into the result here; uCrop's own activity also puts the
            // crop's aspect ratio, its width and height and its offsets in the source into the
            // result, so those extras are absent.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception | OutOfMemoryError e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private void crop(Uri input, Uri output, float ratioX, float ratioY, int maxWidth, int maxHeight, int quality)
            throws IOException {
        if (input == null || output == null) throw new IllegalArgumentException("Both input and output Uri must be specified");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(input, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Cannot decode " + input);

        // The centred frame in the source's pixels.
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) width = Math.round(height * ratioX / ratioY);
            else height = Math.round(width * ratioY / ratioX);
        }
        // Decoding at a power-of-two fraction that still covers the max result size saves memory.
        int sample = 1;
        while (maxWidth > 0 && maxHeight > 0 && width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = decode(input, options);
        if (source == null) throw new IOException("Cannot decode " + input);

        int cropWidth = Math.max(1, Math.min(source.getWidth(), width / sample));
        int cropHeight = Math.max(1, Math.min(source.getHeight(), height / sample));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        float scale = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            scale = Math.min(1, Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight));
        }
        Bitmap result = scale < 1
                ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * scale)),
                Math.max(1, Math.round(cropHeight * scale)), true)
                : cropped;

        OutputStream out = open(output);
        try {
            if (!result.compress(Bitmap.CompressFormat.JPEG, quality, out)) throw new IOException("Cannot write " + output);
        } finally {
            out.close();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(new File(uri.getPath()))
                : getContentResolver().openInputStream(uri);
        if (in == null) throw new FileNotFoundException(uri.toString());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private OutputStream open(Uri uri) throws IOException {
        OutputStream out = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileOutputStream(new File(uri.getPath()))
                : getContentResolver().openOutputStream(uri);
        if (out == null) throw new FileNotFoundException(uri.toString());
        return out;
    }
}
