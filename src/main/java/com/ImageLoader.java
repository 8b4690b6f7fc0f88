package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.dream.naturephoto.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Small image loader: ImageLoader.with(context).load(x).into(imageView), where x is a drawable
 * id, a file path, or a file, content or http(s) URI. Ids and local images are set at once; a
 * web image is read on a background thread and set on the main thread, with the placeholder
 * shown until then.
 */
public final class ImageLoader {

    /**
     * What each ImageView was last asked to show, so a late web image does not overwrite a newer
     * request on a recycled view. Read and written on the main thread only.
     */
    private static final Map<ImageView, Object> requests = new WeakHashMap<ImageView, Object>();

    private final Context context;
    private Object source;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int resId) {
        source = resId;
        return this;
    }

    public ImageLoader load(String pathOrUri) {
        source = pathOrUri;
        return this;
    }

    public void into(final ImageView imageView) {
        final Object request = source;
        // Stored before any work, so a later into on the same view replaces this one. Entries go
        // away once the view is garbage collected.
        requests.put(imageView, request);
        if (request instanceof Integer) {
            imageView.setImageResource((Integer) request);
            return;
        }
        // Any source that is not a drawable id is taken as a path or URI string.
        final String text = (String) request;
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            imageView.setImageResource(R.drawable.placeholder);
            // The handler is bound to the main looper so the bitmap is set on the thread that owns
            // the view.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read on a new thread, since network access on the main thread throws on
                    // Android.
                    final Bitmap bitmap = readUrl(text);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Compared by identity with what this call stored, so a newer request
                            // for the view wins. A failed read leaves the placeholder.
                            if (bitmap != null && requests.get(imageView) == request) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Local images are decoded on the calling thread; a failed read sets null and clears
            // the view.
            imageView.setImageBitmap(readLocal(uri, scheme, text));
        }
    }

    /**
     * Decodes a content URI, a file URI or a plain path. Files are read as a stream rather than
     * with BitmapFactory.decodeFile, which closes its descriptor through a path that Robolectric
     * cannot follow on Java 17.
     */
    private Bitmap readLocal(Uri uri, String scheme, String path) {
        // try-with-resources closes the stream whether or not decoding succeeds.
        try (InputStream in = "content".equals(scheme)
                ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream("file".equals(scheme) ? uri.getPath() : path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            // Read failures, including a missing file, are logged and give null.
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap readUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
