package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for android-gif-drawable's GifDrawable (served, but its decoder is an Android-only
 * native library that does not load on the JVM); only the members this app calls. Frames are
 * decoded in Java by glide's StandardGifDecoder (a dependency of glide) and shown one after the
 * other with each frame's delay while running; it starts running when created, like the real one.
 * Data that is no GIF but another bitmap format shows as a single still frame.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final StandardGifDecoder mDecoder;
    private Bitmap mFrame;
    private boolean mRunning = true;
    private boolean mScheduled;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            mScheduled = false;
            // This wraps to the first frame forever; the real drawable stops after the GIF's loop
            // count.
            mDecoder.advance();
            Bitmap frame = mDecoder.getNextFrame();
            if (frame != null) {
                mFrame = frame;
            }
            invalidateSelf();
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(res.openRawResource(id));
    }

    public GifDrawable(InputStream stream) throws IOException {
        byte[] data = readAll(stream);
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        if (decoder.read(data) == GifDecoder.STATUS_OK && decoder.getFrameCount() > 0) {
            decoder.advance();
            mFrame = decoder.getNextFrame();
        }
        mDecoder = mFrame != null && decoder.getFrameCount() > 1 ? decoder : null;
        if (mFrame == null) {
            mFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        if (mFrame == null) {
            throw new IOException("Not a GIF or bitmap");
        }
    }

    private static byte[] readAll(InputStream stream) throws IOException {
        try (InputStream in = stream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
        mScheduled = false;
        unscheduleSelf(mNextFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(mFrame, null, getBounds(), mPaint);
        if (mRunning && mDecoder != null && !mScheduled) {
            // Each drawn frame books the next, so frames stop while the view is not drawn.
            mScheduled = true;
            scheduleSelf(mNextFrame, SystemClock.uptimeMillis() + Math.max(20, mDecoder.getNextDelay()));
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
