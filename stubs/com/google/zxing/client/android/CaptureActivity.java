// Stand-in for zxing's barcode-scanner CaptureActivity (the camera is a device this host lacks): decodes the image whose URI is the intent's data.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stands where the camera preview would be: the "frame" is the image at the intent's data URI
 * (file: or content:). Its text comes back as SCAN_RESULT (and SCAN_RESULT_FORMAT) with RESULT_OK;
 * with no image, or nothing decodable in it, the result is RESULT_CANCELED, as when the user backs out.
 * SCAN_MODE "QR_CODE_MODE" limits decoding to QR codes.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Result result = intent.getData() != null ? decode(intent.getData(), "QR_CODE_MODE".equals(intent.getStringExtra("SCAN_MODE"))) : null;
		if (result != null) {
			Intent data = new Intent("com.google.zxing.client.android.SCAN");
			data.putExtra("SCAN_RESULT", result.getText());
			data.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString());
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private Result decode(Uri image, boolean qrOnly) {
		Bitmap bitmap;
		try (InputStream in = getContentResolver().openInputStream(image)) {
			bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
		} catch (Exception e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		if (qrOnly) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		}
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
		} catch (ReaderException e) {
			return null;
		}
	}
}
