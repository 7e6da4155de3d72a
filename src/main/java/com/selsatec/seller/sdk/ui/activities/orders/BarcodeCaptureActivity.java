/*
 * Shows a back-camera preview, passes its frames to a barcode detector, and closes the screen with
 * the first barcode found as its result. The camera source is built in onCreate when the camera
 * permission is already granted, or in onRequestPermissionsResult once it is granted. Starting it
 * needs both the source and a created preview surface, and these can arrive in either order, so
 * onResume and surfaceCreated both try to start it. onPause stops the source and onDestroy
 * releases it. This activity is handed to the tracker factory as the listener that receives
 * detections.
 */
package com.selsatec.seller.sdk.ui.activities.orders;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.widgets.camera.tracker.BarcodeTrackerFactory;
import com.selsatec.seller.sdk.ui.widgets.camera.tracker.OnBarcodeDetectedListener;

import java.io.IOException;

/**
 * Camera preview that returns the first detected barcode under BARCODE_OBJECT with result code
 * CommonStatusCodes.SUCCESS. Without the camera permission it closes with no data.
 */
public class BarcodeCaptureActivity extends AppCompatActivity implements OnBarcodeDetectedListener, SurfaceHolder.Callback {

    /**
     * Extra key of the Barcode in the result Intent.
     */
    public static final String BARCODE_OBJECT = "extra_barcode";

    /**
     * Matches the answer to this activity's own camera request in onRequestPermissionsResult;
     * answers with any other code go to super.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 2;

    private SurfaceView mPreview;
    private CameraSource mCameraSource;
    /**
     * True from surfaceCreated until surfaceDestroyed; CameraSource.start needs a surface holder
     * whose surface already exists.
     */
    private boolean mSurfaceAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);

        mPreview = (SurfaceView) findViewById(R.id.preview);
        mPreview.getHolder().addCallback(this);

        // When the permission is granted, only the source is built here; starting it is left to
        // onResume or surfaceCreated.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing while there is no source or no surface yet; surfaceCreated then starts it
        // later.
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Null while the permission is not granted, or after a failed start.
        if (mCameraSource != null) {
            // stop keeps the source so onResume can start it again; only onDestroy releases it.
            mCameraSource.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraSource != null) {
            mCameraSource.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != RC_HANDLE_CAMERA_PERM) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty grantResults, such as from an interrupted request, counts as a denial: the
        // screen closes without setResult, so the caller gets RESULT_CANCELED.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            finish();
        }
    }

    @Override
    public void onBarcodeDetected(@NonNull final Barcode barcode) {
        // Called on the detector's thread.
        runOnUiThread(() -> {
            // The detector can report again before finish takes effect; later runs see isFinishing
            // and are dropped, so only the first barcode becomes the result.
            if (!isFinishing()) {
                Intent data = new Intent();
                data.putExtra(BARCODE_OBJECT, barcode);
                setResult(CommonStatusCodes.SUCCESS, data);
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        startCameraSource();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceAvailable = false;
    }

    private void createCameraSource() {
        BarcodeDetector barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeDetector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(this)).build());

        // Size and rate are requests; CameraSource uses the closest values the camera supports.
        mCameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedPreviewSize(1600, 1024)
                .setRequestedFps(15f)
                .setAutoFocusEnabled(true)
                .build();
    }

    private void startCameraSource() {
        // Called from both onResume and surfaceCreated; whichever runs with both conditions met
        // starts the preview.
        if (mCameraSource != null && mSurfaceAvailable) {
            try {
                mCameraSource.start(mPreview.getHolder());
            } catch (IOException | SecurityException e) {
                // After a failed start the source is dropped, so later calls neither retry nor
                // stop or release it; the screen stays open with no preview.
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }
}
