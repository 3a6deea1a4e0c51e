/*
 * Callback contract that reports either a decoded QR code string or that no code was found.
 */
package com.prisadex.ActivitiesV2;

public interface QRCodeFoundListener {
    void onQRCodeFound(String qrCode);
    void qrCodeNotFound();
}
