/*
 * Supplies Glide with two model loaders and one decoder, all installed by register. A
 * ServerUrlWrapper is fetched over HTTP or HTTPS as a byte stream. A DeviceIconModelNameWrapper
 * becomes an SVG parsed from text that QnapDeviceIcon returns. SvgDrawableDecoder then draws that
 * SVG into a bitmap taken from Glide's pool. Glide chains these through the registry: a loader's
 * Fetcher turns a model into data, then the decoder turns data into a drawable. Each Fetcher keeps
 * state for one request and releases it in cleanup.
 */
package com.zendavel.qmanagerhd;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.lanmetro.glidelib.ssl.ServerUrlWrapper;
import com.lanmetro.glidelib.svg.DeviceIconModelNameWrapper;
import com.lanmetro.util.HttpRequestSSLUtil;
import com.zendavel.deviceicon.QnapDeviceIcon;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The loaders {@link QmanagerGlideModule} registers: pictures on a device ({@link ServerUrlWrapper}:
 * read with the login's headers, over HTTPS with the certificate accepted for that server) and
 * device pictures ({@link DeviceIconModelNameWrapper}: the SVG of the model in the style's colour,
 * drawn as a bitmap).
 */
final class QmanagerGlideComponents {

    /**
     * Used for both the connect and the read timeout, in milliseconds: 15 seconds each.
     */
    private static final int TIMEOUT_MS = 15000;

    private QmanagerGlideComponents() {
    }

    static void register(Context context, Glide glide, Registry registry) {
        // The application context outlives any activity, so the loaders built here keep no
        // activity alive.
        Context app = context.getApplicationContext();
        // prepend puts this loader ahead of any loader already registered for the same model and
        // data classes, so Glide tries it first.
        registry.prepend(ServerUrlWrapper.class, InputStream.class, new ServerUrlLoader.Factory(app));
        // Together with the decoder below, this lets Glide go from DeviceIconModelNameWrapper to
        // SVG to BitmapDrawable.
        registry.append(DeviceIconModelNameWrapper.class, SVG.class, new DeviceIconLoader.Factory());
        // The decoder shares Glide's bitmap pool, so the bitmaps it draws into are taken from and
        // returned to that pool.
        registry.append(SVG.class, BitmapDrawable.class, new SvgDrawableDecoder(app.getResources(), glide.getBitmapPool()));
    }

    /** A picture on a device, fetched with the login's headers and the server's TLS. */
    static final class ServerUrlLoader implements ModelLoader<ServerUrlWrapper, InputStream> {
        private final Context context;

        ServerUrlLoader(Context context) {
            this.context = context;
        }

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull ServerUrlWrapper model, int width, int height, @NonNull Options options) {
            // The model itself is the cache key, so caching depends on its equals and hashCode.
            // width and height are not used for the request.
            return new LoadData<>(model, new Fetcher(context, model));
        }

        @Override
        public boolean handles(@NonNull ServerUrlWrapper model) {
            return true;
        }

        static final class Factory implements ModelLoaderFactory<ServerUrlWrapper, InputStream> {
            private final Context context;

            Factory(Context context) {
                this.context = context;
            }

            @NonNull
            @Override
            public ModelLoader<ServerUrlWrapper, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                // Builds a new loader each time; it holds only the application context.
                return new ServerUrlLoader(context);
            }

            @Override
            public void teardown() {
            }
        }

        /**
         * Keeps one request's connection and stream between loadData and cleanup, so cleanup can
         * release whatever loadData opened.
         */
        static final class Fetcher implements DataFetcher<InputStream> {
            private final Context context;
            private final ServerUrlWrapper model;
            private HttpURLConnection connection;
            private InputStream stream;

            Fetcher(Context context, ServerUrlWrapper model) {
                this.context = context;
                this.model = model;
            }

            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
                try {
                    connection = (HttpURLConnection) model.toURL().openConnection();
                    for (Map.Entry<String, String> header : model.getHeaders().entrySet()) {
                        connection.addRequestProperty(header.getKey(), header.getValue());
                    }
                    if (connection instanceof HttpsURLConnection) {
                        // Only a certificate accepted before for this server (or one the system trusts)
                        new HttpRequestSSLUtil(context, model.getServerUniqueId(), false)
                                .setConnectionInfo((HttpsURLConnection) connection);
                    }
                    // Timeouts and cache settings are applied before getResponseCode, the call
                    // that actually connects.
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setUseCaches(false);
                    int status = connection.getResponseCode();
                    // Integer division keeps only the status class: 200 to 299 pass. For example,
                    // 304 gives 3 and the load fails with an HttpException that carries 304.
                    if (status / 100 != 2) {
                        callback.onLoadFailed(new HttpException(connection.getResponseMessage(), status));
                        return;
                    }
                    // Wraps the body with the Content-Length value, which getContentLengthLong
                    // gives as -1 when the header is absent.
                    stream = ContentLengthInputStream.obtain(connection.getInputStream(), connection.getContentLengthLong());
                    callback.onDataReady(stream);
                } catch (Exception e) {
                    // Any exception, including an unchecked one or a failed cast for a non-HTTP
                    // URL, reaches the callback as an IOException. Exceptions of other types are
                    // wrapped in one.
                    callback.onLoadFailed(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }

            @Override
            public void cleanup() {
                // Either field may still be null if loadData failed early, so each is checked. The
                // stream is closed before the connection is dropped.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException ignored) {
                    // nothing left to read
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<InputStream> getDataClass() {
                return InputStream.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // REMOTE tells Glide the data came from the network, which Glide uses when it
                // chooses what to keep in its disk cache.
                return DataSource.REMOTE;
            }
        }
    }

    /** The device picture of a model in a colour, as SVG. */
    static final class DeviceIconLoader implements ModelLoader<DeviceIconModelNameWrapper, SVG> {

        @Override
        public LoadData<SVG> buildLoadData(@NonNull DeviceIconModelNameWrapper model, int width, int height, @NonNull Options options) {
            // The model itself is the cache key. The requested size plays no part, because the SVG
            // is drawn to size later by the decoder.
            return new LoadData<>(model, new Fetcher(model));
        }

        @Override
        public boolean handles(@NonNull DeviceIconModelNameWrapper model) {
            return true;
        }

        static final class Factory implements ModelLoaderFactory<DeviceIconModelNameWrapper, SVG> {
            @NonNull
            @Override
            public ModelLoader<DeviceIconModelNameWrapper, SVG> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new DeviceIconLoader();
            }

            @Override
            public void teardown() {
            }
        }

        static final class Fetcher implements DataFetcher<SVG> {
            private final DeviceIconModelNameWrapper model;

            Fetcher(DeviceIconModelNameWrapper model) {
                this.model = model;
            }

            @Override
            public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super SVG> callback) {
                try {
                    // Builds the SVG text from the model name and colour, then parses it. Only an
                    // SVGParseException is caught and passed to the callback.
                    callback.onDataReady(SVG.getFromString(QnapDeviceIcon.getIconSvg(model.getModelName(), model.getColor())));
                } catch (SVGParseException e) {
                    callback.onLoadFailed(e);
                }
            }

            @Override
            public void cleanup() {
            }

            @Override
            public void cancel() {
            }

            @NonNull
            @Override
            public Class<SVG> getDataClass() {
                return SVG.class;
            }

            @NonNull
            @Override
            public DataSource getDataSource() {
                // LOCAL because the SVG is built on the device, with no network.
                return DataSource.LOCAL;
            }
        }
    }

    /** Draws an SVG into a bitmap of the requested size (the SVG's own size when none is asked for). */
    static final class SvgDrawableDecoder implements ResourceDecoder<SVG, BitmapDrawable> {
        private final Resources resources;
        private final BitmapPool bitmapPool;

        SvgDrawableDecoder(Resources resources, BitmapPool bitmapPool) {
            this.resources = resources;
            this.bitmapPool = bitmapPool;
        }

        @Override
        public boolean handles(@NonNull SVG source, @NonNull Options options) {
            return true;
        }

        @Nullable
        @Override
        public Resource<BitmapDrawable> decode(@NonNull SVG source, int width, int height, @NonNull Options options) {
            RectF box = source.getDocumentViewBox();
            // Each size falls back from the document's own size to the viewBox, then to 0. For
            // example, an SVG with no width and a viewBox of 0 0 48 32 gives 48 by 32.
            float ownWidth = source.getDocumentWidth() > 0 ? source.getDocumentWidth() : (box != null ? box.width() : 0);
            float ownHeight = source.getDocumentHeight() > 0 ? source.getDocumentHeight() : (box != null ? box.height() : 0);
            // SIZE_ORIGINAL asks for the SVG's own size, rounded. Any other requested size is used
            // as given, so the SVG is stretched to the requested shape.
            int w = width == Target.SIZE_ORIGINAL ? Math.round(ownWidth) : width;
            int h = height == Target.SIZE_ORIGINAL ? Math.round(ownHeight) : height;
            // A size of zero or less, such as an SVG with no size and no viewBox, makes decode
            // return null, so no drawable is produced.
            if (w <= 0 || h <= 0) {
                return null;
            }
            // get, unlike getDirty, returns a cleared bitmap, so the SVG is drawn over
            // transparency. ARGB_8888 keeps the alpha channel.
            Bitmap bitmap = bitmapPool.get(w, h, Bitmap.Config.ARGB_8888);
            // The viewport spans the whole bitmap, so the SVG is scaled to fill w by h.
            source.renderToCanvas(new Canvas(bitmap), RenderOptions.create().viewPort(0, 0, w, h));
            // BitmapResource returns the bitmap to the pool when Glide recycles it.
            // LazyBitmapDrawableResource creates the drawable only when it is asked for.
            return LazyBitmapDrawableResource.obtain(resources, BitmapResource.obtain(bitmap, bitmapPool));
        }
    }
}
