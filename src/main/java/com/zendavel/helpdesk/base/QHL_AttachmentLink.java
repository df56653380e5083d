/*
 * Decides whether an attachment link points at one of the two fixed HTTPS portal hosts, turns an
 * attachment's raw name into a single file name bounded in UTF-8 bytes, and recognizes the
 * portal's JSON error envelope at the start of a response body. All members are static and share
 * no mutable state. The viewer calls isServicePortalLink to choose between an in-app download and
 * handing the link to the system, safeFileName before downloading, and isServicePortalError on the
 * first bytes it received.
 */
package com.zendavel.helpdesk.base;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Pattern;

final class QHL_AttachmentLink {

    /**
     * Returned when the raw name is null, or when, after trimming, it is empty or made only of
     * dots.
     */
    static final String DEFAULT_FILE_NAME = "attachment";

    /**
     * Compared for exact equality with the lower-cased host, so subdomains or hosts with extra
     * labels never match.
     */
    private static final String[] SERVICE_PORTAL_HOSTS = {
            "service.vendor.example", "stage-service.vendor.example"
    };

    /**
     * Counted in UTF-8 bytes, not chars. The extension limit counts chars and includes the dot.
     */
    private static final int MAX_FILE_NAME_BYTES = 200;
    private static final int MAX_EXTENSION_CHARS = 16;

    private static final Pattern ERROR_RESULT = Pattern.compile(
            "\"result\"\\s*:\\s*\"FAIL\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern ERROR_MESSAGE = Pattern.compile(
            "\"message\"\\s*:");

    private QHL_AttachmentLink() {
    }

    /**
     * Any parse failure, another scheme, user-info, or an explicit port (even ":443", since
     * getPort then returns 443 rather than -1) makes the result false.
     */
    static boolean isServicePortalLink(String link) {
        if (link == null || link.isEmpty()) {
            return false;
        }
        URI uri;
        try {
            uri = new URI(link);
        } catch (Exception e) {
            return false;
        }
        if (!"https".equalsIgnoreCase(uri.getScheme())
                || uri.getRawUserInfo() != null
                || uri.getPort() != -1) {
            return false;
        }
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String allowed : SERVICE_PORTAL_HOSTS) {
            if (allowed.equals(host)) {
                return true;
            }
        }
        return false;
    }

    // Treat the name as untrusted and make it safe to use as a cache file name /
    // FileProvider path segment: no directory traversal, no control characters,
    // no leading dot (hidden file), non-empty, and within the byte limit while
    // keeping the extension
    static String safeFileName(String raw) {
        if (raw == null) {
            return DEFAULT_FILE_NAME;
        }
        // Backslashes are normalized first so both separators strip the directory part, e.g.
        // "a\\b/c.pdf" becomes "c.pdf" and "../x" becomes "x".
        String name = raw.replace('\\', '/');
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            // Control and format characters are replaced, not dropped, so neighbouring text stays
            // separated.
            if (Character.isISOControl(c) || Character.getType(c) == Character.FORMAT) {
                c = '_';
            }
            sb.append(c);
        }
        name = sb.toString().trim();
        // Catches ".", ".." and "..." after trimming, so no name can refer to the current or
        // parent directory.
        if (name.isEmpty() || name.replace(".", "").isEmpty()) {
            return DEFAULT_FILE_NAME;
        }
        // Only the first char is replaced, e.g. ".profile" becomes "_profile".
        if (name.startsWith(".")) {
            name = "_" + name.substring(1);
        }
        return capLength(name);
    }

    private static String capLength(String name) {
        if (name.getBytes(StandardCharsets.UTF_8).length <= MAX_FILE_NAME_BYTES) {
            return name;
        }
        String extension = "";
        int dot = name.lastIndexOf('.');
        // A dot at index 0 or an extension over 16 chars counts as part of the base, which may
        // then be cut.
        if (dot > 0 && (name.length() - dot) <= MAX_EXTENSION_CHARS) {
            extension = name.substring(dot);
            name = name.substring(0, dot);
        }
        // Example: a 250-char ASCII base plus ".pdf" gives a budget of 196, so the result is the
        // first 196 chars plus ".pdf", exactly 200 bytes.
        int budget = MAX_FILE_NAME_BYTES
                - extension.getBytes(StandardCharsets.UTF_8).length;
        // Append whole code points so a surrogate pair is never split
        StringBuilder kept = new StringBuilder();
        int used = 0;
        int i = 0;
        while (i < name.length()) {
            int codePoint = name.codePointAt(i);
            String piece = new String(Character.toChars(codePoint));
            int pieceBytes = piece.getBytes(StandardCharsets.UTF_8).length;
            // Stops at the first code point that would exceed the budget, so a multi-byte char is
            // dropped whole.
            if (used + pieceBytes > budget) {
                break;
            }
            kept.append(piece);
            used += pieceBytes;
            i += Character.charCount(codePoint);
        }
        return kept + extension;
    }

    // True when the Service Portal answered an attachment request with its JSON
    // error envelope, {"result":"FAIL","message":...}, instead of the file, so a
    // portal error is not offered to the viewer as if it were the file
    static boolean isServicePortalError(byte[] start) {
        if (start == null || start.length == 0) {
            return false;
        }
        // Malformed UTF-8 decodes to replacement chars rather than failing. Leading whitespace is
        // allowed by the trim, and both patterns may match anywhere in the text, with "FAIL" in
        // any case.
        String text = new String(start, StandardCharsets.UTF_8).trim();
        return text.startsWith("{")
                && ERROR_RESULT.matcher(text).find()
                && ERROR_MESSAGE.matcher(text).find();
    }
}
