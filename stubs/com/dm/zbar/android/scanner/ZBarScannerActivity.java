// Stand-in for the ZBar camera scanner activity. There is no camera here: it says so and
// returns RESULT_CANCELED, as the real one does when no code is scanned.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ZBarScannerActivity extends Activity implements ZBarConstants {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView t = new TextView(this);
        t.setGravity(Gravity.CENTER);
        t.setText("No camera available: QR scanning cannot run here.");
        setContentView(t);
        setResult(RESULT_CANCELED);
        t.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 2000);
    }
}
