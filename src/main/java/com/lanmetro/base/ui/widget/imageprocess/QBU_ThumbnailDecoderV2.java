package com.lanmetro.base.ui.widget.imageprocess;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;

/**
 * The image decoder of the app's image loader: pictures are decoded (scaled to the target size)
 * as usual; a local video file gets its thumbnail frame instead.
 */
public class QBU_ThumbnailDecoderV2 extends BaseImageDecoder {
    private final Context mContext;

    public QBU_ThumbnailDecoderV2(boolean loggingEnabled, Context context) {
        super(loggingEnabled);
        // Keeps the application context rather than the one passed in, so the decoder does not
        // hold an activity. A null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
    }

    @Override
    public Bitmap decode(ImageDecodingInfo info) throws IOException {
        String uri = info.getImageUri();
        if (uri != null && uri.startsWith("file://") && isVideo(uri)) {
            String path = Uri.parse(uri).getPath();
            @SuppressWarnings("deprecation")
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (thumb != null) {
                return thumb;
            }
        }
        return super.decode(info);
    }

    static boolean isVideo(String uri) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(uri);
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null && mime.startsWith("video/");
    }

    public Context getContext() {
        return mContext;
    }
}
