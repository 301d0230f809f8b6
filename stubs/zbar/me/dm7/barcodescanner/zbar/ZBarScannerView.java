// Stand-in for ZBar scanner's ZBarScannerView: only the members this app calls.
// The real view drives the device camera through native code; a camera is a device, so this one
// opens none and delivers no frames, so no result ever reaches the handler from here. It keeps
// the camera, preview and flash state the calls ask for.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean previewing;
    private boolean flash;

    public ZBarScannerView(Context context) {
        super(context);
        // Where the preview would be there is nothing but black.
        setBackgroundColor(Color.BLACK);
    }

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraStarted = true;
        previewing = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        previewing = false;
        // Flash goes off with the camera.
        flash = false;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        previewing = cameraStarted;
    }

    public void toggleFlash() {
        // Only a running camera has a flash to switch.
        if (cameraStarted) {
            flash = !flash;
        }
    }
}
