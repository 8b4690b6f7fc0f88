/*
 * Robolectric tests of PhotoEditingActivity, driven through clicks, touch events and activity
 * results. setUp puts a 20 by 20 blue bitmap in the static RemoveBGActivity.resultBitmap before
 * building the activity, which then shows it as the photo. Helpers build multi-pointer
 * MotionEvents, write PNG files for gallery results, find views by their text, and apply an image
 * view's colour matrix to a sample colour. Effects are therefore checked by numbers rather than
 * pixels. Static fields of PhotoEditingActivity such as currentBitmap and imageUri are read or
 * reset directly.
 */
package com.dream.naturephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dream.naturephoto.views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * The photo editor screen run as a user would: start, backgrounds, gallery pick, effects,
 * opacity, panels, photo moves, save and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditingActivityTest {

	private Bitmap photo;
	private PhotoEditingActivity activity;

	@Before
	public void setUp() {
		// A solid blue photo lets the Done test check the saved JPEG by its centre pixel.
		photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		// Set before building, because the first test expects this exact bitmap in the photo view
		// right after setup.
		RemoveBGActivity.resultBitmap = photo;
		activity = Robolectric.buildActivity(PhotoEditingActivity.class).setup().get();
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		// Runs posted work, so panel changes and started activities are visible before the next
		// assertion.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A touch event with one pointer per x, y pair. */
	private static MotionEvent event(int action, float... xy) {
		// Integer division drops an odd trailing value.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids equal pointer indices, which the pointer index in the two-finger test's
			// ACTION_POINTER_DOWN relies on.
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private static void touch(View view, int action, float... xy) {
		view.dispatchTouchEvent(event(action, xy));
	}

	/** A finger put down at (x0, y), moved to x1 and lifted, followed by a layout pass. */
	private static void swipe(View view, float x0, float x1, float y) {
		// Three events with no time between them, and the move goes from x0 to x1 in a single
		// step.
		touch(view, MotionEvent.ACTION_DOWN, x0, y);
		touch(view, MotionEvent.ACTION_MOVE, x1, y);
		touch(view, MotionEvent.ACTION_UP, x1, y);
		idle();
	}

	private static File writePng(int width, int height) throws IOException {
		// Each call gets a fresh temporary path. The green fill differs from the blue photo.
		File file = File.createTempFile("pick", ".png");
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** The view under root that shows text, such as an action bar item. */
	private static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The ViewGroup check runs before each cast, so a leaf view ends the loop at once.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static Bitmap shown(ImageView imageView) {
		return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
	}

	/** The colour (r, g, b of 0..255) the view's filter makes of r, g, b; no filter leaves it. */
	private static float[] filtered(View imageView, float r, float g, float b) {
		// The cast throws ClassCastException if the view holds some other kind of colour filter.
		ColorMatrixColorFilter filter = (ColorMatrixColorFilter) ((ImageView) imageView).getColorFilter();
		if (filter == null) {
			return new float[] { r, g, b };
		}
		ColorMatrix matrix = new ColorMatrix();
		filter.getColorMatrix(matrix);
		float[] m = matrix.getArray();
		float[] out = new float[3];
		for (int i = 0; i < 3; i++) {
			// The matrix is 4 rows of 5 in row-major order. Row i gives channel i as a weighted
			// sum of r, g, b and alpha, with alpha taken as 255 for an opaque pixel, plus the
			// row's offset. An identity matrix returns r, g, b unchanged.
			out[i] = m[i * 5] * r + m[i * 5 + 1] * g + m[i * 5 + 2] * b + m[i * 5 + 3] * 255 + m[i * 5 + 4];
		}
		return out;
	}

	@Test
	public void startShowsPhotoAndActionBarWhoseHomeFinishes() {
		assertSame(photo, shown((ImageView) view(R.id.view_College)));
		assertTrue(activity.getActionBar().isShowing());
		View decor = activity.getWindow().getDecorView();
		assertNotNull(withText(decor, "Done"));
		View home = decor.findViewById(android.R.id.home);
		// android.R.id.home may be an inner view, so the walk climbs to the first clickable
		// ancestor, the one that takes the click.
		while (!home.isClickable()) {
			home = (View) home.getParent();
		}
		assertTrue(home.isEnabled());
		home.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backgroundTapSetsBorderAndSetBackgroundLoadsGalleryResult() throws IOException {
		click(R.id.ll_background);
		HorizontalListView list = (HorizontalListView) view(R.id.hlist_background);
		// There are 30 backgrounds but fewer children, so the list makes views only for the items
		// that fit.
		assertEquals(30, list.getAdapter().getCount());
		int width = list.getChildAt(0).getWidth();
		assertTrue(width > 0 && list.getChildCount() < 30);
		// A down and an up at the middle of the first item count as a tap on position 0.
		touch(list, MotionEvent.ACTION_DOWN, width / 2f, 10);
		touch(list, MotionEvent.ACTION_UP, width / 2f, 10);
		assertEquals(R.drawable.background1, activity.selectedBackground);
		assertEquals(48, ((ImageView) view(R.id.iv_border)).getDrawable().getIntrinsicWidth());
		// Dragged two items to the left, the same spot now holds the third background.
		swipe(list, width * 2.5f, width / 2f, 10);
		touch(list, MotionEvent.ACTION_DOWN, width / 2f, 10);
		touch(list, MotionEvent.ACTION_UP, width / 2f, 10);
		assertEquals(R.drawable.background3, activity.selectedBackground);
		// getItemAtPosition returns the drawable id itself, so the adapter's items are resource
		// ids.
		assertEquals(R.drawable.background3, list.getItemAtPosition(2));

		click(R.id.dSetBackground);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 1 with the open extra set to true. The result carries a file path under
		// "result", and the 7 by 5 image then fills the border view.
		assertEquals(1, started.requestCode);
		assertEquals(GalleryActivity.class.getName(), started.intent.getComponent().getClassName());
		assertTrue(started.intent.getBooleanExtra("open", false));
		File png = writePng(7, 5);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("result", png.getAbsolutePath()));
		// A width of 7 shows that the picked file, not a resource, is shown.
		assertEquals(7, shown((ImageView) view(R.id.iv_border)).getWidth());
	}

	@Test
	public void galleryPickShowsInPhotoView() throws IOException {
		// Cleared first, so the assertNotNull below passes only if the gallery result set it.
		PhotoEditingActivity.currentBitmap = null;
		click(R.id.ll_gallery);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Request code 21 uses ACTION_PICK on external images, and the result's data Uri is stored
		// in imageUri.
		assertEquals(21, started.requestCode);
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
		Uri picked = Uri.fromFile(writePng(7, 5));
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Robolectric's MediaStore stand-in gives a bitmap of its own size, so the photo view is
		// checked for the decoded bitmap in place of the erased photo.
		assertEquals(picked, PhotoEditingActivity.imageUri);
		assertNotNull(PhotoEditingActivity.currentBitmap);
		assertSame(PhotoEditingActivity.currentBitmap, shown((ImageView) view(R.id.view_College)));
	}

	@Test
	public void effectTapFiltersPhotoAndBackgroundByDefault() {
		click(R.id.ll_effect);
		HorizontalListView list = (HorizontalListView) view(R.id.hlist_effect);
		assertEquals(19, list.getAdapter().getCount());
		// Left plus 5 lands inside item 1 whatever the item width, which picks the second effect.
		float x = list.getChildAt(1).getLeft() + 5;
		touch(list, MotionEvent.ACTION_DOWN, x, 10);
		touch(list, MotionEvent.ACTION_UP, x, 10);
		for (int id : new int[] { R.id.view_College, R.id.iv_border }) {
			// Strongly red input comes out grey, with r, g and b within 0.5 of one another. This
			// shows effect 1 reached both views when no target was chosen.
			float[] gray = filtered(view(id), 200, 40, 40);
			assertEquals(gray[0], gray[1], 0.5f);
			assertEquals(gray[1], gray[2], 0.5f);
		}
	}

	@Test
	public void filterTargetButtonsPickPhotoBackgroundOrBoth() {
		HorizontalListView list = (HorizontalListView) view(R.id.hlist_effect);
		// performItemClick goes straight to the item listener, with no touch or open panel needed.
		// Applying effect 0 after a target button shows which views the button limits, since
		// effect 0 removes the filter.
		list.performItemClick(null, 1, 1);
		click(R.id.dFilterPhoto);
		list.performItemClick(null, 0, 0);
		// With the photo as target, effect 0 cleared only the photo, and effect 1 stays on the
		// background.
		assertNull(((ImageView) view(R.id.view_College)).getColorFilter());
		assertNotNull(((ImageView) view(R.id.iv_border)).getColorFilter());
		click(R.id.dFilterBg);
		list.performItemClick(null, 0, 0);
		assertNull(((ImageView) view(R.id.iv_border)).getColorFilter());
		// With the background as target, effect 9 filters the border view only.
		list.performItemClick(null, 9, 9);
		assertNotNull(((ImageView) view(R.id.iv_border)).getColorFilter());
		assertNull(((ImageView) view(R.id.view_College)).getColorFilter());
		click(R.id.dFilterBoth);
		list.performItemClick(null, 5, 5);
		assertNotNull(((ImageView) view(R.id.view_College)).getColorFilter());
		assertNotNull(((ImageView) view(R.id.iv_border)).getColorFilter());
	}

	/** Each effect does what its name says to the photo, and no two are alike. */
	@Test
	public void effectsChangeColoursAsNamed() {
		click(R.id.dFilterPhoto);
		HorizontalListView list = (HorizontalListView) view(R.id.hlist_effect);
		View photoView = view(R.id.view_College);
		float[][] results = new float[19][];
		// Each effect's result for 100, 120, 140 is compared as a string with every earlier
		// result. Two effects with equal numbers fail with both indices named.
		for (int i = 0; i < 19; i++) {
			list.performItemClick(null, i, i);
			results[i] = filtered(photoView, 100, 120, 140);
			for (int j = 0; j < i; j++) {
				assertNotEquals("effect " + i + " repeats " + j, Arrays.toString(results[j]),
						Arrays.toString(results[i]));
			}
		}
		assertEquals(100, results[0][0], 0);
		assertEquals(results[1][0], results[1][2], 0.5f); // grayscale
		assertTrue(results[5][0] > 100 && results[5][1] > 120 && results[5][2] > 140); // brighten
		assertTrue(results[8][2] > 140 && results[8][0] < 100); // coolTint
		assertTrue(results[9][0] > 100 && results[9][2] < 140); // warmTint
		assertTrue(results[17][2] < 140 && results[17][0] == 100); // muteBlue
		list.performItemClick(null, 3, 3); // highContrast
		// Effect 3 makes dark grey darker and light grey lighter, which a uniform shift of
		// brightness cannot do.
		assertTrue(filtered(photoView, 40, 40, 40)[0] < 40 && filtered(photoView, 220, 220, 220)[0] > 220);
	}

	@Test
	public void opacityBarSetsPhotoAlpha() {
		click(R.id.ll_Opacity);
		assertEquals(View.VISIBLE, view(R.id.llOpacitySeekbar).getVisibility());
		SeekBar bar = (SeekBar) view(R.id.dSeekOpacity);
		assertEquals(100, bar.getMax());
		bar.setProgress(40);
		// Progress 40 of a max of 100 gives an alpha of 40 / 100 = 0.4.
		assertEquals(0.4f, view(R.id.view_College).getAlpha(), 0.001f);
	}

	@Test
	public void panelButtonsOpenTheirPanels() {
		// Every panel starts hidden.
		for (int id : new int[] { R.id.hlist_sticker, R.id.dBackground, R.id.llFilter, R.id.llOpacitySeekbar }) {
			assertEquals(View.GONE, view(id).getVisibility());
		}
		click(R.id.ll_background);
		assertEquals(View.VISIBLE, view(R.id.dBackground).getVisibility());
		click(R.id.ll_effect);
		assertEquals(View.VISIBLE, view(R.id.llFilter).getVisibility());
		assertEquals(View.GONE, view(R.id.dBackground).getVisibility());
		click(R.id.ll_logo);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, view(R.id.hlist_sticker).getVisibility());
		// While the dialog is up, the sticker list is visible but has laid out no items yet. The
		// dialog is dismissed before the second press closes the list.
		assertEquals(0, ((HorizontalListView) view(R.id.hlist_sticker)).getChildCount());
		assertEquals(View.GONE, view(R.id.llFilter).getVisibility());
		ShadowDialog.getLatestDialog().dismiss();
		click(R.id.ll_logo);
		assertEquals(View.GONE, view(R.id.hlist_sticker).getVisibility());
	}

	/** Closing one panel flips the other flags, so their next press closes and the one after opens. */
	@Test
	public void closingAPanelMakesTheOthersNeedTwoPresses() {
		// Two presses open and then close the background panel. That close flips the effect flag,
		// so effect's first press closes an already closed panel and only its second press opens
		// it.
		click(R.id.ll_background);
		click(R.id.ll_background);
		assertEquals(View.GONE, view(R.id.dBackground).getVisibility());
		click(R.id.ll_effect);
		assertEquals(View.GONE, view(R.id.llFilter).getVisibility());
		click(R.id.ll_effect);
		assertEquals(View.VISIBLE, view(R.id.llFilter).getVisibility());
		// Closing effect flips the background flag in turn, so background also needs two presses.
		click(R.id.ll_effect);
		click(R.id.ll_background);
		assertEquals(View.GONE, view(R.id.dBackground).getVisibility());
		click(R.id.ll_background);
		assertEquals(View.VISIBLE, view(R.id.dBackground).getVisibility());
	}

	@Test
	public void oneFingerDragsThePhotoAndTwoScaleAndTurnIt() {
		View frame = view(R.id.frame_main);
		View photoView = view(R.id.view_College);
		// One finger moved by (30, 20) moves the photo by the same amounts.
		touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
		touch(frame, MotionEvent.ACTION_MOVE, 130, 120);
		touch(frame, MotionEvent.ACTION_UP, 130, 120);
		assertEquals(30, photoView.getTranslationX(), 0.01f);
		assertEquals(20, photoView.getTranslationY(), 0.01f);

		touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
		// The second pointer goes down at (150, 100), 50 px right of the first. Moving it to (100,
		// 200) makes the span 100 px and the line vertical, so the scale is 100 / 50 = 2 and the
		// rotation is 90 degrees.
		touch(frame, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				100, 100, 150, 100);
		touch(frame, MotionEvent.ACTION_MOVE, 100, 100, 100, 200);
		assertEquals(2, photoView.getScaleX(), 0.01f);
		assertEquals(2, photoView.getScaleY(), 0.01f);
		assertEquals(90, photoView.getRotation(), 0.1f);
	}

	@Test
	public void doneSavesFrameAsJpegAndOpensShareScreen() throws IOException {
		View frame = view(R.id.frame_main);
		withText(activity.getWindow().getDecorView(), "Done").performClick();
		// Exactly one file shows one save per press, into "Photo Editor" under external storage.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Editor").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpeg"));
		Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
		// The JPEG has the frame's size, and its centre shows the blue photo. The bounds of 200
		// and 50 leave room for JPEG loss.
		assertEquals(frame.getWidth(), jpeg.getWidth());
		assertEquals(frame.getHeight(), jpeg.getHeight());
		int centre = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
		assertTrue(Color.blue(centre) > 200 && Color.red(centre) < 50);
		boolean scanned = false;
		// The saved file must be announced to the media scanner by a broadcast carrying its Uri.
		for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
			scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
					&& Uri.fromFile(saved[0]).equals(sent.getData());
		}
		assertTrue(scanned);

		// The share screen starts exactly 500 ms after Done: nothing has started at 499 ms, and it
		// has 1 ms later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
		// The saved path is passed under imageSaveLocation.
		assertEquals(saved[0].getPath(), share.getStringExtra("imageSaveLocation"));
	}

	@Test
	public void doneThatCannotWriteSaysSoAndOpensNoShareScreen() throws IOException {
		// A plain file where the folder should be, so the image file can't be opened.
		new File(Environment.getExternalStorageDirectory(), "Photo Editor").createNewFile();
		withText(activity.getWindow().getDecorView(), "Done").performClick();
		// After the same 500 ms, no share screen has started and a toast reports the failure.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksAndYesFinishes() {
		// Back does not finish at once. It shows a confirm dialog whose positive button finishes
		// the activity.
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit without saving image?", shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work before isFinishing is checked.
		idle();
		assertTrue(activity.isFinishing());
	}
}
