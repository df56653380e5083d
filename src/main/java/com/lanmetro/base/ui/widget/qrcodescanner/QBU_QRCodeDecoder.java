package com.lanmetro.base.ui.widget.qrcodescanner;

import androidx.annotation.Nullable;

/**
 * Reads a QR code out of one camera preview frame (NV21). The scanner hands every frame to the
 * decoder set with QBU_QRCodeScannerFrag.setDecoder (ZXing's QR reader unless another is set).
 */
public interface QBU_QRCodeDecoder {
    /** The text of the QR code in the frame, or null when the frame holds none. */
    @Nullable
    String decode(byte[] nv21, int width, int height);
}
