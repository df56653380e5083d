/*
 * Opens an attachment. Links outside the portal go to the system as ACTION_VIEW; portal links are
 * downloaded with the stored account token on a background thread into one cache folder, then
 * exposed through FileProvider to a chooser on the main thread. sRunning admits one download at a
 * time: open sets it, and the main-thread callback clears it just before calling show. download
 * returns either a Downloaded or null, and show turns null into a failure toast. The folder is
 * emptied before each download, so only the latest file stays in it.
 */
package com.zendavel.helpdesk.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zendavel.helpdesk.R;
import com.zendavel.helpdesk.base.basic.Attachment;
import com.lanmetro.customerportallibrary.util.QCP_QIDInfoStroageUtil;
import com.lanmetro.debugtools.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

final class QHL_AttachmentViewer {

    private static final String APP_NAME_HEADER = "X-App-Name";

    /**
     * 64 MiB. The loop may write up to one more buffer past this before stopping, and the partial
     * file is then deleted.
     */
    private static final long MAX_BYTES = 64L * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 60_000;
    private static final String FOLDER = "helpdesk_attachments";

    /**
     * Shared by all calls. It is true from the moment a download starts until its result has been
     * posted back to the main thread.
     */
    private static final AtomicBoolean sRunning = new AtomicBoolean(false);

    private QHL_AttachmentViewer() {
    }

    /**
     * Only a body of at most this many bytes is checked for the error envelope.
     */
    private static final int ERROR_PROBE_BYTES = 512;
    private static final String QID_AUTHORIZATION_HEADER = "X-Qid-Authorization";

    /**
     * Pairs the cached file with the raw Content-Type header value, which may be null.
     */
    private static final class Downloaded {
        final File file;
        final String mimeType;

        Downloaded(File file, String mimeType) {
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    /**
     * Contexts that do not unwrap to an Activity also take the system ACTION_VIEW path, even for
     * portal links.
     */
    static void open(Context context, Attachment att) {
        if (att == null || TextUtils.isEmpty(att.attachmentLink)) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null || !QHL_AttachmentLink.isServicePortalLink(att.attachmentLink)) {
            // External link, hand it to the system so the user chooses how to view it
            Intent view = new Intent(Intent.ACTION_VIEW,
                    android.net.Uri.parse(att.attachmentLink));
            if (activity == null) {
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(view);
            } catch (ActivityNotFoundException e) {
                DebugLog.log("[Helpdesk] attachment open failed: " + e.getClass().getSimpleName());
            }
            return;
        }
        // A short-lived toast so a slow download is not perceived as a tap that did nothing
        Toast.makeText(activity, R.string.please_wait, Toast.LENGTH_SHORT).show();
        // A tap made while a download is in progress only shows the toast and returns.
        if (!sRunning.compareAndSet(false, true)) {
            return;
        }
        // The thread holds the application context and only a weak reference to the activity, so a
        // closed activity can be collected; show then receives null and does nothing.
        Context appContext = activity.getApplicationContext();
        WeakReference<Activity> ref = new WeakReference<>(activity);
        String link = att.attachmentLink;
        String fileName = QHL_AttachmentLink.safeFileName(att.attachmentName);
        new Thread(() -> {
            Downloaded downloaded = null;
            try {
                downloaded = download(appContext, link, fileName);
            } catch (Throwable e) {
                DebugLog.log("[Helpdesk] attachment download error: " + e.getClass().getSimpleName());
            } finally {
                // The post runs from finally, so even after an exception sRunning is cleared and
                // show runs, with null on failure.
                Downloaded result = downloaded;
                new Handler(Looper.getMainLooper()).post(() -> {
                    sRunning.set(false);
                    show(ref.get(), result);
                });
            }
        }, "QHL_AttachmentViewer").start();
    }

    // Background thread
    private static Downloaded download(Context context, String link, String fileName) throws Exception {
        // With no token the result is null, which show reports as a failed download.
        String token = QCP_QIDInfoStroageUtil.getQCPAccessToken(context);
        if (TextUtils.isEmpty(token)) {
            DebugLog.log("[Helpdesk] attachment: no account token");
            return null;
        }
        // One attachment is viewed at a time, drop previously downloaded ones
        File dir = new File(context.getCacheDir(), FOLDER);
        // listFiles returns null when the folder does not exist yet; mkdirs below creates it.
        File[] stale = dir.listFiles();
        if (stale != null) {
            for (File old : stale) {
                old.delete();
            }
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, fileName);
        HttpURLConnection con = (HttpURLConnection) new URL(link).openConnection();
        try {
            con.setConnectTimeout(CONNECT_TIMEOUT_MS);
            con.setReadTimeout(READ_TIMEOUT_MS);
            // A 3xx reply is not followed and fails the HTTP 200 check, so the token header is
            // only sent to the link's own host.
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty(QID_AUTHORIZATION_HEADER, token);
            con.setRequestProperty(APP_NAME_HEADER, appName(context));

            int code = con.getResponseCode();
            String type = con.getContentType();
            if (code != HttpURLConnection.HTTP_OK) {
                DebugLog.log("[Helpdesk] attachment download failed: HTTP " + code + ", " + type);
                return null;
            }
            // Keep the first bytes so an error envelope on a "successful" response can
            // be recognized after the body has been read
            byte[] head = new byte[ERROR_PROBE_BYTES];
            int headLength = 0;
            long total = 0;
            try (InputStream in = new BufferedInputStream(con.getInputStream());
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    // Fills head across reads. Example: a 300-byte read copies 300 bytes, then a
                    // 1000-byte read copies 212, leaving headLength at 512.
                    if (headLength < head.length) {
                        int copy = Math.min(n, head.length - headLength);
                        System.arraycopy(buf, 0, head, headLength, copy);
                        headLength += copy;
                    }
                    os.write(buf, 0, n);
                    total += n;
                    if (total > MAX_BYTES) {
                        break;
                    }
                }
            }
            // Tested again outside the loop because the break only leaves the loop; the file is
            // deleted so no truncated attachment is ever opened.
            if (total > MAX_BYTES) {
                DebugLog.log("[Helpdesk] attachment download stopped: over "
                        + MAX_BYTES + " bytes");
                out.delete();
                return null;
            }
            // copyOf trims head to the bytes actually received, so unused zero bytes are not
            // decoded.
            if (total <= ERROR_PROBE_BYTES
                    && QHL_AttachmentLink.isServicePortalError(Arrays.copyOf(head, headLength))) {
                // Portal answered with a real 200 carrying an error envelope
                DebugLog.log("[Helpdesk] attachment download refused by Service Portal: "
                        + type + ", " + total + " bytes");
                out.delete();
                return null;
            }
            DebugLog.log("[Helpdesk] attachment downloaded: " + type + ", " + total + " bytes");
            return new Downloaded(out, type);
        } finally {
            con.disconnect();
        }
    }

    // Main thread
    private static void show(Activity activity, Downloaded downloaded) {
        // A result that arrives after the activity is gone is dropped; its file stays cached until
        // the next download clears the folder.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (downloaded == null) {
            Toast.makeText(activity, R.string.downloading_fail, Toast.LENGTH_LONG).show();
            return;
        }
        File file = downloaded.file;
        try {
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The grant flag lets the chosen app read the content URI without direct file access,
            // and the chooser is titled with the file name.
            intent.setDataAndType(uri, mimeTypeOf(file.getName(), downloaded.mimeType));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, file.getName()));
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // No app can view this type, or FileProvider cannot expose the file
            DebugLog.log("[Helpdesk] attachment open failed: " + e.getClass().getSimpleName());
            Toast.makeText(activity, R.string.downloading_fail, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Produces the app-name header value. An empty label or any failure gives "Others", and the
     * two "Pro" labels are shortened to their base names.
     */
    static String appName(Context context) {
        try {
            String name = context.getString(context.getApplicationInfo().labelRes);
            if (TextUtils.isEmpty(name)) {
                return "Others";
            } else if (name.equalsIgnoreCase("Qsync Pro")) {
                return "Qsync";
            } else if (name.equalsIgnoreCase("Qfile Pro")) {
                return "Qfile";
            }
            return name;
        } catch (Exception e) {
            return "Others";
        }
    }

    // Resolve a MIME type from the extension first, then from a specific
    // Content-Type header, and fall back to a wildcard
    private static String mimeTypeOf(String fileName, String contentType) {
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            String byName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (byName != null) {
                return byName;
            }
        }
        if (!TextUtils.isEmpty(contentType)) {
            String base = contentType.split(";", 2)[0].trim().toLowerCase(Locale.ROOT);
            if (base.contains("/") && !"application/octet-stream".equals(base)) {
                return base;
            }
        }
        return "*/*";
    }

    /**
     * Walks the chain of base contexts until it finds an Activity. An application context, or any
     * non-wrapper, yields null.
     */
    private static Activity activityOf(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
