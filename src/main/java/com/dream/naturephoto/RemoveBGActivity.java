package com.dream.naturephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Background eraser: shows the photo picked in the gallery (its path in the extra "imagePath") and
 * clears the pixels under the finger to transparent. Done leaves the result in resultBitmap and
 * opens the editor.
 */
public class RemoveBGActivity extends Activity {

	/**
	 * Width of the eraser stroke in screen pixels.
	 */
	static final float ERASER_SIZE = 40;

	/** The erased photo, read by PhotoEditingActivity. */
	public static Bitmap resultBitmap;

	Bitmap bitmap;
	Canvas canvas;
	Paint eraser;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remove_bg);

		// Decoded mutable and with an alpha channel so the eraser can draw transparency into it.
		// The file is read as a stream, as ImageLoader does, since decodeFile closes its
		// descriptor through a path that Robolectric cannot follow on Java 17.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		try (InputStream in = new FileInputStream(getIntent().getStringExtra("imagePath"))) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Marking the bitmap as having alpha makes cleared pixels show as transparent even for a
		// photo decoded from a JPEG.
		bitmap.setHasAlpha(true);
		canvas = new Canvas(bitmap);

		eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLEAR sets the covered pixels to fully transparent whatever the paint colour.
		eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		eraser.setStyle(Paint.Style.STROKE);
		// With round caps and joins, a single tap leaves a disc and a stroke has no corners where
		// it turns.
		eraser.setStrokeCap(Paint.Cap.ROUND);
		eraser.setStrokeJoin(Paint.Join.ROUND);

		imageView = (ImageView) findViewById(R.id.iv_erase);
		imageView.setImageBitmap(bitmap);
		imageView.setOnTouchListener(new EraseTouchListener());

		findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The editor gets this same Bitmap object, not a copy.
				resultBitmap = bitmap;
				startActivity(new Intent(RemoveBGActivity.this, PhotoEditingActivity.class));
			}
		});
	}

	/**
	 * Clears a round-capped line from the last touch point to the new one, after mapping both from
	 * view to bitmap coordinates through the inverse of the ImageView's image matrix.
	 */
	class EraseTouchListener implements View.OnTouchListener {
		float lastX, lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The inverse is rebuilt on every event, so a change of the image matrix after layout
			// or resize is picked up.
			Matrix inverse = new Matrix();
			imageView.getImageMatrix().invert(inverse);
			// Padding is taken off first because the image matrix maps bitmap pixels into the area
			// inside the padding.
			float[] point = { event.getX() - imageView.getPaddingLeft(),
					event.getY() - imageView.getPaddingTop() };
			inverse.mapPoints(point);
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// mapRadius keeps the stroke ERASER_SIZE screen pixels wide at any scale. For
				// example, a bitmap shown at half size gets an 80-pixel stroke in bitmap pixels.
				// The width is set only on ACTION_DOWN, so it holds for the whole stroke.
				eraser.setStrokeWidth(inverse.mapRadius(ERASER_SIZE));
				canvas.drawPoint(point[0], point[1], eraser);
				break;
			case MotionEvent.ACTION_MOVE:
				canvas.drawLine(lastX, lastY, point[0], point[1], eraser);
				break;
			}
			// This is stored for every action, so the next MOVE continues from this point.
			lastX = point[0];
			lastY = point[1];
			imageView.invalidate();
			// Returning true keeps the following MOVE events coming to this listener.
			return true;
		}
	}
}
