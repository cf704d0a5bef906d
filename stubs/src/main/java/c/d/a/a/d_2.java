package c.d.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for an SVG image loader (not served): loads the SVG at a uri off the main thread with
 * androidsvg, sets it on the ImageView on the main thread, and tells the listeners registered
 * through a_5 before the load.
 */
public class d_2 {
    /** The loader. */
    public static final d_2 d = new d_2();

    /** Listeners for the next load. */
    public final Listeners a_5 = new Listeners();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static d_2 a() {
        return d;
    }

    /** The loader, for views of this context. */
    public d_2 a(Context context) {
        return this;
    }

    /** Loads the SVG at uri into imageView, unless the view has been given another uri since. */
    public void a(final Uri uri, final ImageView imageView) {
        final List<h_2> listeners = a_5.take();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        imageView.setTag(uri);
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(uri.toString()).openStream()) {
                SVG svg = SVG.getFromInputStream(in);
                float width = svg.getDocumentWidth() > 0 ? svg.getDocumentWidth() : 96;
                float height = svg.getDocumentHeight() > 0 ? svg.getDocumentHeight() : 96;
                bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(height), Bitmap.Config.ARGB_8888);
                svg.renderToCanvas(new Canvas(bitmap));
            } catch (Exception e) {
                bitmap = null;
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null && uri.equals(imageView.getTag())) {
                    imageView.setImageDrawable(new BitmapDrawable(imageView.getResources(), loaded));
                }
                for (h_2 listener : listeners) {
                    if (loaded != null) {
                        listener.a.b();
                    } else {
                        listener.a.a();
                    }
                }
            });
        });
    }
}
