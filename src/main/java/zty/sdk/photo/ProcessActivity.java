/*
 * Takes the image path from the launching intent and shows a spinner while a background thread
 * runs process. process decodes the image, scales and rotates it, and writes a new JPEG to the
 * cache directory. It then hands the output path, or null, to a runnable on the UI thread. That
 * runnable stores a non-null path on the SDK's info object before setting the result and
 * finishing. A missing path, an image that does not decode and a failed write all come back as
 * null, which becomes RESULT_CANCELED.
 */
package zty.sdk.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zty.sdk.game.GameSDK;
import zty.sdk.utils.Util_G;

/**
 * 处理要发送的图片：按 EXIF 方向摆正、缩小到最长边不超过 MAX_SIZE 并压缩成 JPEG，
 * 结果路径存入 sdk.info.setPricePath，返回 RESULT_OK；图片无法读取时返回 RESULT_CANCELED
 */
public class ProcessActivity extends Activity {
    /**
     * Target for the longest edge, in pixels; the coarse decode only samples down while an edge
     * stays above twice this.
     */
    private static final int MAX_SIZE = 1024;
    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(this));

        final String path = getIntent().getStringExtra("path");
        // Decoding and writing run off the main thread; only setResult and finish go back to it
        // through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                final String outPath = process(path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (outPath != null) {
                            GameSDK.getOkInstance().info.setPricePath(outPath);
                            setResult(RESULT_OK);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    private String process(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills outWidth and outHeight only, without allocating pixels, so the
        // sample size can be picked before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until both edges fit within 2 × MAX_SIZE. For example, 4000×3000
        // stops at sampleSize 2, since 2000 and 1500 are both at most 2048.
        while (options.outWidth / sampleSize > MAX_SIZE * 2 || options.outHeight / sampleSize > MAX_SIZE * 2) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            Util_G.debug("图片读取失败：" + path);
            return null;
        }

        Matrix matrix = new Matrix();
        // This exact scale is capped at 1, so small images are never enlarged. The 2000×1500
        // sample gets 1024 / 2000 = 0.512, giving about 1024×768.
        float scale = Math.min(1f, (float) MAX_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.postScale(scale, scale);
        matrix.postRotate(readDegree(path));
        // createBitmap applies the scale and the EXIF rotation together with filtering; a 90 or
        // 270 degree turn swaps the output's width and height.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        // A timestamp in the name gives successive runs separate cache files instead of one shared
        // file.
        File outFile = new File(getCacheDir(), "process_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            result.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            Util_G.debug("图片保存失败：" + e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return outFile.getAbsolutePath();
    }

    // 照片的拍摄方向
    private int readDegree(String path) {
        // Only the three plain rotation values map to a non-zero angle; mirrored, normal or
        // missing orientations and unreadable EXIF data all give 0.
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
