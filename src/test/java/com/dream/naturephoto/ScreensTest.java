/*
 * These tests drive the gallery, background eraser, my creations and share screens under
 * Robolectric. Each test writes real image files into the emulated external storage folders with
 * writeImage and launches the screen through start. It then acts on the screen's views and checks
 * the intent it starts or the result it returns. publicDir and creationsDir name the folders the
 * screens are expected to read; creationsDir is the folder named after the app_name string at the
 * storage root.
 */
package com.dream.naturephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Gallery, background eraser, my creations and share screens, run as a user would with image
 * files written into the device folders.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** Writes a 100x100 opaque red image, PNG or JPEG by its name's ending. */
	private static File writeImage(File dir, String name) throws IOException {
		// mkdirs creates nested folders such as DCIM/Camera before the stream opens; its false
		// result when the folder already exists is ignored.
		dir.mkdirs();
		File file = new File(dir, name);
		// The 100 x 100 size is what the eraser test's pixel checks rely on: (50, 50) is the
		// centre and (50, 5) lies near the top edge.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Any name not ending in ".png", including ".jpg" and ".jpeg", is written as JPEG; the
			// quality of 90 has no effect on PNG output.
			bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	private static File publicDir(String type) {
		return Environment.getExternalStoragePublicDirectory(type);
	}

	private static File creationsDir() {
		return new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setClass fills in the component on the caller's own intent, so extras the test put on it
		// reach the activity; setup() runs the lifecycle through to a laid-out, resumed screen,
		// which gives views real sizes.
		return Robolectric.buildActivity(type,
				intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	@Test
	public void galleryShowsDcimAndPicturesImagesAndTapOpensEraser() throws IOException {
		// Putting the file one level down in DCIM/Camera checks that the gallery looks below the
		// top of DCIM.
		writeImage(new File(publicDir(Environment.DIRECTORY_DCIM), "Camera"), "a.jpg");
		File picture = writeImage(publicDir(Environment.DIRECTORY_PICTURES), "b.png");
		// The text file must not be listed, so only a.jpg and b.png make up the count of 2.
		new File(publicDir(Environment.DIRECTORY_PICTURES), "notes.txt").createNewFile();
		GalleryActivity activity = start(GalleryActivity.class, new Intent());
		GridView grid = (GridView) activity.findViewById(R.id.grid_gallery);

		assertEquals(2, grid.getCount());
		// Position 1 is expected to hold the Pictures image, so the grid lists the DCIM image
		// first.
		assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// getNextStartedActivity hands back the intent the click recorded and removes it from the
		// queue.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(RemoveBGActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(picture.getAbsolutePath(), next.getStringExtra("imagePath"));
	}

	@Test
	public void galleryOpenedForBackgroundReturnsPickedPath() throws IOException {
		File photo = writeImage(publicDir(Environment.DIRECTORY_DCIM), "a.jpeg");
		// With the "open" extra set, a tap returns the chosen path to the caller instead of
		// opening the eraser.
		GalleryActivity activity = start(GalleryActivity.class, new Intent().putExtra("open", true));
		GridView grid = (GridView) activity.findViewById(R.id.grid_gallery);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(photo.getAbsolutePath(),
				shadowOf(activity).getResultIntent().getStringExtra("result"));
		assertTrue(activity.isFinishing());
		// A pick made in this mode returns its result without starting a further screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void galleryWithoutImagesIsEmpty() {
		GalleryActivity activity = start(GalleryActivity.class, new Intent());
		assertEquals(0, ((GridView) activity.findViewById(R.id.grid_gallery)).getCount());
	}

	@Test
	public void eraserDragClearsPixelsAndDoneOpensEditor() throws IOException {
		File photo = writeImage(publicDir(Environment.DIRECTORY_PICTURES), "c.png");
		RemoveBGActivity activity = start(RemoveBGActivity.class,
				new Intent().putExtra("imagePath", photo.getAbsolutePath()));
		ImageView view = (ImageView) activity.findViewById(R.id.iv_erase);
		// The view's size comes from the layout done during setup; y is its vertical middle.
		float y = view.getHeight() / 2f;
		// A drag across the middle quarter to three quarters of the view: only the stroke between
		// the two touch points reaches the bitmap's centre.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 4f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, view.getWidth() * 3 / 4f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, view.getWidth() * 3 / 4f, y, 0));

		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		// Coordinates are in the bitmap's own 100 x 100 space: the centre has been erased to alpha
		// 0.
		assertEquals(0, Color.alpha(shown.getPixel(50, 50)));
		// The same column near the top edge stays red, so erasing is confined to the stroke rather
		// than spreading down whole columns.
		assertEquals(Color.RED, shown.getPixel(50, 5));
		activity.findViewById(R.id.btn_done).performClick();
		// Done stores the very bitmap on display in the static resultBitmap, the field
		// StickersTest fills before it starts the editor.
		assertSame(shown, RemoveBGActivity.resultBitmap);
		assertEquals(PhotoEditingActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myCreationsShowsSavedImagesAndTapOpensShare() throws IOException {
		File saved = writeImage(creationsDir(), "20240101_120000.jpeg");
		// This image sits outside the creations folder, so the single grid entry must be the saved
		// file.
		writeImage(publicDir(Environment.DIRECTORY_PICTURES), "other.png");
		MyCreationActivity activity = start(MyCreationActivity.class, new Intent());
		GridView grid = (GridView) activity.findViewById(R.id.grid_creation);

		assertEquals(1, grid.getCount());
		assertNotNull(((ImageView) grid.getChildAt(0)).getDrawable());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareImageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getAbsolutePath(), next.getStringExtra("imageSaveLocation"));
	}

	@Test
	public void shareSendsImageAsJpegThroughChooser() throws IOException {
		File saved = writeImage(creationsDir(), "s.jpeg");
		ShareImageActivity activity = start(ShareImageActivity.class,
				new Intent().putExtra("imageSaveLocation", saved.getAbsolutePath()));
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_share)).getDrawable());
		activity.findViewById(R.id.btn_share).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The share button wraps the actual send intent inside a chooser, so the test unpacks it
		// from EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Uri.fromFile yields a file URI, which must equal the stream extra exactly.
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
