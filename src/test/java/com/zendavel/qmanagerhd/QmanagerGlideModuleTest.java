/*
 * Checks the app's generated GlideApp on two models. A DeviceIconModelNameWrapper must decode to a
 * bitmap of the requested size. A ServerUrlWrapper must download from a local JDK HttpServer,
 * which records the X-Sid header it received. Both loads run through await, which blocks a worker
 * thread on the Glide future while the test thread idles the main looper, where Glide completes.
 */
package com.zendavel.qmanagerhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.lanmetro.glidelib.ssl.ServerUrlWrapper;
import com.lanmetro.glidelib.svg.DeviceIconModelNameWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The app's Glide module loads device pictures (with the login's headers) and device icons. */
@RunWith(RobolectricTestRunner.class)
public class QmanagerGlideModuleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIconIsDrawnAtTheRequestedSize() throws Exception {
        // submit takes width then height, so the bitmap must come out 96 wide and 64 high.
        BitmapDrawable icon = await(() -> GlideApp.with(app).as(BitmapDrawable.class)
                .load(new DeviceIconModelNameWrapper("TS-453D", "#2F2F2F")).submit(96, 64).get());
        assertEquals(96, icon.getBitmap().getWidth());
        assertEquals(64, icon.getBitmap().getHeight());
    }

    @Test
    public void devicePictureIsReadWithTheLoginHeaders() throws Exception {
        byte[] body = {1, 2, 3, 4};
        AtomicReference<String> sid = new AtomicReference<>();
        // Port 0 lets the system choose; the URL reads the chosen port back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", exchange -> {
            // The handler runs on the server's thread; the AtomicReference hands the header to the
            // test thread.
            sid.set(exchange.getRequestHeaders().getFirst("X-Sid"));
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
            File file = await(() -> GlideApp.with(app).download(
                    new ServerUrlWrapper("nas1", url, "s1", Collections.singletonMap("X-Sid", "s1"))).submit().get());
            // The cached file must hold exactly the four served bytes.
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals("s1", sid.get());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    /** Glide waits off the main thread, and completes through the main looper. */
    private static <T> T await(Callable<T> load) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = worker.submit(load);
            long end = System.currentTimeMillis() + 10000;
            // Polls until the load finishes or 10000 ms pass, idling the main looper so Glide's
            // callbacks can run.
            while (!result.isDone() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // If time ran out, this throws TimeoutException after one more second; a failed load
            // is rethrown wrapped in ExecutionException.
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            // shutdownNow interrupts a load that is still waiting.
            worker.shutdownNow();
        }
    }
}
