/*
 * Checks QRCodeUtil.createQRCodeBitmap by a round trip: the 300 by 300 bitmap it draws is decoded
 * with ZXing's QRCodeReader and must give back the same text. Empty content or a negative size
 * must give null instead of a bitmap.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    @Test
    public void drawsAQrCodeThatReadsBackAsTheUrl() throws Exception {
        String url = "https://home.example.test/consumables/buy?did=12345";
        Bitmap bitmap = QRCodeUtil.createQRCodeBitmap(url, 300, 300);

        // getPixels copies the ARGB pixels row by row with a stride of 300, the width;
        // RGBLuminanceSource turns them into luminance and HybridBinarizer into black and white
        // for the reader.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void givesNoBitmapForEmptyContentOrANegativeSize() {
        // Each bad input gives null, one for empty text and one for a width of -1.
        assertNull(QRCodeUtil.createQRCodeBitmap("", 300, 300));
        assertNull(QRCodeUtil.createQRCodeBitmap("https://home.example.test", -1, 300));
    }
}
