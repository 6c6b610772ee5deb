/*
 * Tests CaptureActivity under Robolectric by faking the camera path. showSurface fires the surface
 * holder's creation callbacks so the activity opens its camera and previews on it. frame builds an
 * NV21 buffer of the preview size with a QR code drawn into its luminance plane. Passing that
 * buffer to the shadow camera's preview callback stands in for a real frame, and scan chains these
 * steps for any activity that is a CaptureActivity. The test checks that a blank frame leaves the
 * activity open, that a coded frame finishes it with the text as its result, and that destroying
 * the surface releases the camera.
 */
package com.example.quickticket.qrcode;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.example.quickticket.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/** The surface comes up, so the scanner opens the camera and previews on it. */
	static ShadowSurfaceView.FakeSurfaceHolder showSurface(CaptureActivity capture) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) capture.findViewById(R.id.surfaceView2)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		return holder;
	}

	/** A preview frame (NV21) of the camera's size, showing a QR code of text, or blank for null. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full luminance plane plus interleaved chroma at quarter resolution, so
		// 640×480 needs 307200 × 3 / 2 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Every byte at 255 gives a white luminance plane; only the first width×height bytes are
		// redrawn below.
		java.util.Arrays.fill(frame, (byte) 255);
		if (text != null) {
			// The UTF-8 hint lets non-ASCII text such as the test's encode intact.
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < size.height; y++)
				for (int x = 0; x < size.width; x++)
					if (code.get(x, y))
						frame[y * size.width + x] = 0;
		}
		return frame;
	}

	/** Shows the camera a QR code of text, as SendTxtMainActivity's scanner sees it. */
	public static void scan(Activity scanner, String text) throws Exception {
		CaptureActivity capture = (CaptureActivity) scanner;
		showSurface(capture);
		shadowOf(capture.camera).invokePreviewCallback(frame(capture.camera, text));
	}

	@Test
	public void firstQrCodeReadIsReturnedAndTheCameraFreed() throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = showSurface(capture);
		Camera camera = capture.camera;
		assertTrue(shadowOf(camera).isPreviewing());

		// A blank frame carries no code, so the activity must stay open.
		shadowOf(camera).invokePreviewCallback(frame(camera, null));
		assertFalse(capture.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(camera, "shop7,小吃店"));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("shop7,小吃店", shadowOf(capture).getResultIntent().getStringExtra("qrcode"));

		for (SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceDestroyed(holder);
		assertTrue(shadowOf(camera).isReleased());
	}
}
