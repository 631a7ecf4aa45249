// Stand-in for ZBar's Symbol (symbol type constants).
package net.sourceforge.zbar;

public class Symbol {
    public static final int QRCODE = 64;
}
