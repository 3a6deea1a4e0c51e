/*
 * Subclasses the zxing-android-embedded CaptureActivity without changes, giving the scanner screen
 * its own class.
 */
package com.prisadex.ActivitiesV2;

import com.journeyapps.barcodescanner.CaptureActivity;

public class QRScannerActivity extends CaptureActivity{

}
