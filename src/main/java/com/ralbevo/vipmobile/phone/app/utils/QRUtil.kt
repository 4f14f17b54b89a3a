/*
 * Encodes a string as a QR code bitmap using ZXing.
 */
package com.ralbevo.vipmobile.phone.app.utils

import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.journeyapps.barcodescanner.BarcodeEncoder

class QRUtil {

    companion object {
        fun createQRCode(url: String): Bitmap? {
            var bitmap: Bitmap? = null
            val multiFormatWriter = MultiFormatWriter()
            try {
                val hints = HashMap<EncodeHintType, Any>()
                hints[EncodeHintType.MARGIN] = 1//边框距离
                // The matrix is 1000 by 1000 with a one-module quiet zone set by the MARGIN hint,
                // and the bitmap drawn from it has the same size.
                val bitMatrix = multiFormatWriter.encode(url, BarcodeFormat.QR_CODE, 1000, 1000, hints)
                val barcodeEncoder = BarcodeEncoder()
                bitmap = barcodeEncoder.createBitmap(bitMatrix)
            } catch (e: WriterException) {
                // Either failure yields null instead of propagating the exception.
                return bitmap
            } catch (e: IllegalArgumentException) {
                return bitmap
            }

            return bitmap!!
        }
    }

}
