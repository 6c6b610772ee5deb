/*
 * Scans QR codes from the live camera preview and hands the decoded text back to the caller.
 * Creating the activity registers it as the surface's callback. surfaceCreated then opens the
 * camera, binds the preview to that surface and subscribes to frames, and surfaceDestroyed undoes
 * those steps in reverse. onPreviewFrame decodes each frame; a frame with no readable code is
 * ignored, and the first success sets the result and finishes.
 */
package com.example.quickticket.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.quickticket.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Shows the camera preview and returns the text of the first QR code read under "qrcode".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcodescan);
		((SurfaceView) findViewById(R.id.surfaceView2)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the callback before stopping keeps frames from arriving for a camera that is
		// about to be released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	// the frame's first width*height bytes are its luminance
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Unsubscribing first stops later frames from being decoded and setting a second
			// result while the activity finishes.
			cam.setPreviewCallback(null);
			Intent it = new Intent();
			it.putExtra("qrcode", text);
			setResult(RESULT_OK, it);
			finish();
		} catch (ReaderException e) {
			// no QR code in this frame: wait for the next
		}
	}
}
