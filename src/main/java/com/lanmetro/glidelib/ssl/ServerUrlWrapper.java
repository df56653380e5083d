package com.lanmetro.glidelib.ssl;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Map;

/**
 * A picture on a device, for Glide: its URL with the request headers of the login, and the
 * device (server uniqueID) and session id it is read with. The cache key is the URL without the
 * session id, so a new login reuses what was cached.
 */
public class ServerUrlWrapper extends GlideUrl {
    private final String serverUniqueId;
    private final String url;
    private final String sid;

    public ServerUrlWrapper(String serverUniqueId, String url, String sid, Map<String, String> headers) {
        super(url, headers(headers));
        this.serverUniqueId = serverUniqueId != null ? serverUniqueId : "";
        this.url = url;
        this.sid = sid != null ? sid : "";
    }

    private static LazyHeaders headers(Map<String, String> headers) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    public String getServerUniqueId() {
        return serverUniqueId;
    }

    public String getSid() {
        return sid;
    }

    @Override
    public String getCacheKey() {
        if (sid.isEmpty()) {
            return serverUniqueId + "|" + url;
        }
        return serverUniqueId + "|" + url.replace(sid, "");
    }
}
