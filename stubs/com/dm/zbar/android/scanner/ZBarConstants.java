// Stand-in for the ZBar scanner library's intent extra names.
package com.dm.zbar.android.scanner;

public interface ZBarConstants {
    String SCAN_MODES = "SCAN_MODES";
    String SCAN_RESULT = "SCAN_RESULT";
}
