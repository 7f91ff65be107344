/*
 * Scans a QR code from the back camera preview and returns its text to the caller. The camera
 * opens only once the SurfaceView has a surface: onResume opens it directly if one exists,
 * otherwise surfaceCreated does. Each preview frame goes to onPreviewFrame, which passes at most
 * one frame at a time to a single background thread for ZXing decoding. The first decoded text
 * comes back on the UI thread to onDecoded, which closes the camera and finishes with result code
 * 199 and the "qrString" extra. The finished flag stops any later frames or results once that has
 * happened.
 */
package company.com.lemondm.yixiaozhao.Activity.QRCode.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import company.com.lemondm.yixiaozhao.Global.BaseActivity;
import company.com.lemondm.yixiaozhao.R;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫一扫：相机预览，逐帧用 ZXing 识别二维码，识别到后以结果码 199 返回，extra "qrString" 为二维码内容
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    //扫码成功的结果码
    private static final int RESULT_QR_CODE = 199;

    private SurfaceHolder mHolder;
    /**
     * Tracks whether the preview surface currently exists; openCamera needs it, because
     * setPreviewDisplay requires a live surface.
     */
    private boolean hasSurface = false;
    private Camera mCamera;
    private int previewWidth, previewHeight;
    //同一时间只识别一帧
    private final AtomicBoolean decoding = new AtomicBoolean(false);
    /**
     * One worker thread, so the shared reader and hints are used by only one decode at a time.
     */
    private final ExecutorService decodeExecutor = Executors.newSingleThreadExecutor();
    private final QRCodeReader reader = new QRCodeReader();
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Read and written on the main thread; once true, frames are ignored and a second result
     * cannot be delivered.
     */
    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        SurfaceView mSurfaceView = findViewById(R.id.mSurfaceView);
        mHolder = mSurfaceView.getHolder();
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface can survive a pause, so after a resume the camera opens at once; otherwise
        // it waits for surfaceCreated.
        if (hasSurface) {
            openCamera();
        } else {
            mHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        // The callback stays registered while a surface exists, so surfaceDestroyed can still
        // clear hasSurface.
        if (!hasSurface) {
            mHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Interrupts any running decode and rejects further tasks.
        decodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Leaves the camera alone here; onPause has already closed it.
        hasSurface = false;
    }

    //打开后置相机并开始预览
    private void openCamera() {
        // Guards against opening twice when surfaceCreated and onResume both fire.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            if (mCamera == null) {
                showMessage("打开相机失败");
                return;
            }
            // Rotates only the on-screen preview; the frame bytes keep the sensor layout, so
            // decode uses the unrotated preview size.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Read after setParameters, so the size matches the frames the camera will actually
            // deliver.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            mCamera.setPreviewDisplay(mHolder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Exception e) {
            // Releases a half-opened camera, such as one that opened but then failed in
            // setPreviewDisplay.
            closeCamera();
            showMessage("打开相机失败");
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // Detaches the callback first, so no frame reaches this activity after the camera is
            // released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    //预览帧（NV21）交给后台线程识别
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // compareAndSet both tests and claims the decoding slot in one step, so only one frame is
        // in flight at a time.
        if (finished || data == null || !decoding.compareAndSet(false, true)) {
            return;
        }
        // Copied into locals so the task uses the size of the camera that produced this frame,
        // even if the fields change later.
        final int width = previewWidth;
        final int height = previewHeight;
        decodeExecutor.execute(() -> {
            String text = decode(data, width, height);
            // Cleared before the result is posted, so scanning can go on if this frame gave
            // nothing.
            decoding.set(false);
            if (text != null) {
                runOnUiThread(() -> onDecoded(text));
            }
        });
    }

    private String decode(byte[] data, int width, int height) {
        try {
            // The first width × height bytes of an NV21 frame are the luminance plane, so the
            // source covers the full frame with no crop and no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // The reader is reused across frames, so its state is reset after each attempt,
            // whether it succeeded or failed.
            reader.reset();
        }
    }

    //识别成功，返回二维码内容
    private void onDecoded(String text) {
        // Drops a second result that may have been posted before the first one set finished.
        if (finished) {
            return;
        }
        finished = true;
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra("qrString", text);
        // Callers compare against 199, not RESULT_OK, to recognise a successful scan.
        setResult(RESULT_QR_CODE, intent);
        finish();
    }
}
