/*
 * Loads one image, either decoded from a local file on the main thread or downloaded on a worker
 * thread and posted back through runOnUiThread; both paths end in showBitmap. showBitmap places
 * one focused HighlightView over the image and clears touchLocked, which holds off saving until
 * then. The save button cuts the highlight's crop rectangle out of the held bitmap and writes it.
 * Each finish in this file is preceded by setResult: cancelled on discard or load failure, OK
 * after a successful write.
 */
package com.elvavan.cnmeach.module.album;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.view.HighlightView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The crop screen. The image comes from the file "image-path", or is downloaded from
 * "imageDownloadUrl" when "isBitmapFromNet" is set. The user moves and sizes a rectangle of
 * aspectX:aspectY; saving writes the cut, scaled to outputX x outputY when "scale" is set, as a
 * JPEG to "save_path" and answers RESULT_OK with that path as the result intent's action.
 */
public class CropImage extends Activity {

    /** The longest side, in pixels, an image is decoded at. */
    private static final int MAX_DECODE_SIDE = 1024;

    /** While set, CropImageView ignores touches (loading or saving). */
    public boolean touchLocked;
    /** While set, a release on a rectangle picks it as the crop (more than one offered). */
    public boolean waitingToPick;
    /**
     * Null until showBitmap succeeds; onSaveClicked returns early while it is null.
     */
    public HighlightView cropHighlight;

    private CropImageView imageView;
    private Bitmap bitmap;
    /**
     * An aspect value of 0, the default when the extra is missing, means no fixed ratio: the
     * rectangle starts square and the ratio is not locked.
     */
    private int aspectX;
    private int aspectY;
    /**
     * outputX and outputY are used only when scale is set and both are positive.
     */
    private int outputX;
    private int outputY;
    private boolean scale;
    /**
     * An empty or missing save_path makes the save button do nothing.
     */
    private String savePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_crop_image);
        imageView = (CropImageView) findViewById(R.id.crop_image);

        Intent intent = getIntent();
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        scale = intent.getBooleanExtra("scale", true);
        savePath = intent.getStringExtra("save_path");

        findViewById(R.id.crop_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        // Locked before loading starts and unlocked only by a successful showBitmap.
        touchLocked = true;
        if (intent.getBooleanExtra("isBitmapFromNet", false)) {
            final String url = intent.getStringExtra("imageDownloadUrl");
            // The download runs off the main thread, where network calls are not allowed. Its
            // result, null included, is posted back so showBitmap touches views only on the UI
            // thread.
            new Thread() {
                public void run() {
                    final Bitmap downloaded = download(url);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBitmap(downloaded);
                        }
                    });
                }
            }.start();
        } else {
            // A missing path decodes to null, which leads to the failure path in showBitmap.
            showBitmap(decodeFile(intent.getStringExtra("image-path")));
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions, since inJustDecodeBounds returns
     * no bitmap. The second decodes subsampled so the longer side lands near or below
     * MAX_DECODE_SIDE. Returns null for an empty or nonexistent path.
     */
    private static Bitmap decodeFile(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Doubles the sample until the longer side divided by it is at most 1024. For 3000x2000,
     * 3000/1 and 3000/2 = 1500 are too big, and 3000/4 = 750 fits, so the result is 4. If the
     * bounds pass failed, both sizes are -1 and the result is 1.
     */
    private static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Returns null for an empty url, an I/O failure or an unreadable stream. Any connection opened
     * is disconnected in the finally block.
     */
    private static Bitmap download(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // With 15 s timeouts, a stalled server ends in the null path instead of blocking the
            // worker thread indefinitely.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Shows the image with a centred rectangle of four fifths of its shorter side; no image ends the screen. */
    private void showBitmap(Bitmap loaded) {
        // The download can finish after the user has left, and this check keeps that late result
        // off a closing screen.
        if (isFinishing()) {
            return;
        }
        if (loaded == null) {
            Toast.makeText(this, R.string.album_crop_failed, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        bitmap = loaded;
        imageView.setImageBitmapResetBase(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Starts at four fifths of the shorter side. With a fixed ratio, the larger aspect
        // number's side keeps that length. For example, 1000x800 at 4:3 gives 800*4/5 = 640 wide
        // and 640*3/4 = 480 high.
        float cropWidth = Math.min(width, height) * 4 / 5F;
        float cropHeight = cropWidth;
        if (aspectX != 0 && aspectY != 0) {
            if (aspectX > aspectY) {
                cropHeight = cropWidth * aspectY / aspectX;
            } else {
                cropWidth = cropHeight * aspectX / aspectY;
            }
        }
        // Centres the rectangle: left = (1000-640)/2 = 180 and top = (800-480)/2 = 160.
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        HighlightView highlight = new HighlightView(imageView);
        // Both rectangles are in bitmap pixels. The last argument is true only when both aspect
        // values are non-zero.
        highlight.setup(imageView.getImageMatrix(), new Rect(0, 0, width, height),
                new RectF(left, top, left + cropWidth, top + cropHeight), aspectX != 0 && aspectY != 0);
        highlight.setFocus(true);
        imageView.add(highlight);
        cropHighlight = highlight;
        touchLocked = false;
    }

    private void onSaveClicked() {
        if (cropHighlight == null || touchLocked || TextUtils.isEmpty(savePath)) {
            return;
        }
        // Locked during the write so a second tap cannot save twice. Only the failure path unlocks
        // it, because success finishes the screen.
        touchLocked = true;
        Rect r = cropHighlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        if (scale && outputX > 0 && outputY > 0) {
            // Scales to exactly outputX x outputY with filtering, whatever the ratio of the cut.
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        File file = new File(savePath);
        // getParentFile is null for a bare file name, leaving no directory to create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            touchLocked = false;
            Toast.makeText(this, R.string.album_crop_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent(file.getPath()));
        finish();
    }
}
