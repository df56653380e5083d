/*
 * Runs the camera side of QR scanning. Each resume checks the camera permission and then either
 * opens the default camera or asks for the permission; each pause releases the camera. The preview
 * starts only when the camera is open and the SurfaceView's surface is valid, so openCamera and
 * the surface callbacks both try startPreview, and whichever runs second succeeds. Every preview
 * frame goes to ZXing's QRCodeReader, and a read code goes through onCodeRead to the host's
 * callback. A refused permission or a missing camera is reported through that callback's callback
 * method as a negative result code.
 */
package com.lanmetro.base.ui.widget.qrcodescanner;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanmetro.base.uiv2.R;

/**
 * The camera page of the QR code screens: shows the back camera's preview and hands each frame to
 * ZXing's QR reader; a code read while the host's callback does not suspend scanning goes to its decode.
 * Without the camera permission it asks for it; a refusal is reported as RESULT_NO_CAMERA_PERMISSION.
 */
public class QBU_QRCodeScannerFrag extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * These negative codes are passed to mCallback.callback, so they must not collide with the
     * host's other result codes.
     */
    public static final int RESULT_NO_CAMERA_PERMISSION = -100;
    public static final int RESULT_NO_CAMERA = -101;
    /**
     * Request code for the camera permission; onRequestPermissionsResult ignores results carrying
     * any other code.
     */
    private static final int REQUEST_CAMERA = 0x7eb4;

    /** The screen that shows the scanner and takes what it reads. */
    public interface Host {
        QBU_QRCodeActivity.QBU_QRCodeScannerFragCallBack getQRCodeCallback();
    }

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private QBU_QRCodeActivity.QBU_QRCodeScannerFragCallBack mCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        SurfaceView preview = new SurfaceView(inflater.getContext());
        preview.setId(R.id.qbu_qrcode_preview);
        root.addView(preview);
        TextView hint = new TextView(inflater.getContext());
        hint.setText(R.string.qbu_qrcode_scan_hint);
        root.addView(hint);
        // Registering this fragment as the holder's callback lets surface creation, change and
        // destruction start and stop the preview.
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the activity is not a Host, mCallback stays null, and every report and every
        // decoded code is silently dropped.
        if (getActivity() instanceof Host) {
            mCallback = ((Host) getActivity()).getQRCodeCallback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission is checked on every resume because onPause releases the camera and it has
        // to be reopened.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            // Requested through the fragment, so the answer arrives at this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults, as when the request is interrupted, counts as a refusal and is
        // reported as RESULT_NO_CAMERA_PERMISSION.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else if (mCallback != null) {
            mCallback.callback(RESULT_NO_CAMERA_PERMISSION);
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Guards against opening twice, since both onResume and the permission result can call
        // this method.
        if (mCamera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera and throws a
            // RuntimeException when the camera cannot be opened; both cases end up reported as
            // RESULT_NO_CAMERA.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            mCamera = null;
        }
        if (mCamera == null) {
            if (mCallback != null) {
                mCallback.callback(RESULT_NO_CAMERA);
            }
            return;
        }
        startPreview();
    }

    private void startPreview() {
        // If the surface is not ready yet, the method returns quietly; surfaceCreated calls it
        // again once the surface exists.
        if (mCamera == null || mHolder == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // A failure while wiring or starting the preview releases the camera without reporting
            // anything to the host.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The frame callback is detached before stopping and releasing, so no frame arrives
            // for a released camera.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field lets openCamera open the camera again on the next resume.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        // Also called on format or size changes, so the preview is re-attached to the current
        // surface.
        startPreview();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Losing the surface also frees the camera; the next resume reopens it.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || camera == null) {
            return;
        }
        // Frame dimensions come from the current preview size, because the byte array alone does
        // not carry them.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decodeQrCode(data, size.width, size.height);
        if (text != null) {
            onCodeRead(text);
        }
    }

    /** A code was read: it goes to the host unless the host suspended scanning. */
    public void onCodeRead(String text) {
        if (mCallback != null && !mCallback.isSuspendScanner()) {
            mCallback.decode(text);
        }
    }

    /** Reads a QR code from the luminance plane of an NV21 frame; null when the frame holds none. */
    @Nullable
    static String decodeQrCode(byte[] nv21, int width, int height) {
        // Uses the whole frame as the crop, not mirrored; the luminance source reads only the
        // leading Y plane of width times height bytes.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
        try {
            // A frame with no readable code makes decode throw a ReaderException subclass, which
            // turns into null, so most frames simply return nothing.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
