package com.ixderex.conferencetrackerattendees.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderex.conferencetrackerattendees.R;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * Scans a login QR code for LoginActivity. The scanned text goes back as the extra "scan_content"
 * with RESULT_OK; back returns RESULT_CANCELED.
 */
public class BarcodeScanActivity extends Activity implements ZBarScannerView.ResultHandler {

    // The extra LoginActivity.onActivityResult reads.
    private static final String SCAN_CONTENT = "scan_content";

    @BindView(R.id.root_view)
    CoordinatorLayout rootView;

    @BindView(R.id.instructions)
    TextView instructionsView;

    @BindView(R.id.scanner_view)
    ZBarScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scan);
        ButterKnife.bind(this);

        instructionsView.setText(R.string.barcode_scan_instructions);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is registered before the camera starts, so the first decoded code reaches
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra(SCAN_CONTENT, result.getContents());
        setResult(RESULT_OK, data);
        finish();
    }
}
