/*
 * These tests run PhotoEditingActivity under Robolectric on a blank 50 x 50 resultBitmap. They add
 * stickers, text stickers and snap text strips through the editor's dialogs, then send hand-built
 * multi-pointer MotionEvents. StickerView's private fields (bitmap, matrix, inEdit and the handle
 * rects) are read by reflection to learn where things are drawn. The handle rects are filled in by
 * draw, so handle draws once before reading them. The later tests build a StickerView on its own,
 * with a listener that records its callbacks, to check hit areas, move rules and scale limits;
 * they also call the static trimTransparent directly.
 */
package com.dream.naturephoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Stickers, text stickers, snap text and its background in the photo editor, run as a user
 * would, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	private static final int DOWN = MotionEvent.ACTION_DOWN;
	private static final int MOVE = MotionEvent.ACTION_MOVE;
	private static final int UP = MotionEvent.ACTION_UP;
	/** A second finger going down. */
	private static final int DOWN_2 = MotionEvent.ACTION_POINTER_DOWN
			| (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

	/**
	 * Set by start(); the tests that build a lone sticker never call start, so it stays null for
	 * them.
	 */
	private PhotoEditingActivity activity;

	private void start() {
		// The editor takes its photo from this static field, so it must be filled before the
		// activity is built.
		RemoveBGActivity.resultBitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		activity = Robolectric.buildActivity(PhotoEditingActivity.class).setup().get();
	}

	/** Sends a touch with one pointer per x, y pair. */
	private static boolean touch(View view, int action, float... xy) {
		// Coordinates come in x, y pairs; an odd trailing value is dropped by the integer
		// division.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			// Pointer ids match indexes 0..n-1, so the index 1 encoded in DOWN_2 refers to the
			// second x, y pair.
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// The result is whether the view consumed the event, which several tests assert on; the
		// arguments set pressure and size to 1, precision to 1, no meta state, buttons or edge
		// flags, and a touchscreen source.
		return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0,
				1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	private static Object field(StickerView sticker, String name) {
		try {
			// getDeclaredField only finds fields declared on StickerView itself, not inherited
			// ones.
			Field field = StickerView.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(sticker);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field turns into a test failure instead of a checked exception.
			throw new AssertionError(e);
		}
	}

	/** A handle rect as the sticker's next draw places it. */
	private static Rect handle(StickerView sticker, String name) {
		// The canvas is 1 x 1 because only draw's side effect of placing the handle rects is
		// needed, not the pixels.
		sticker.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		return (Rect) field(sticker, name);
	}

	/** Where a point of the bitmap, given as fractions of its size, is drawn. */
	private static float[] at(StickerView sticker, float fx, float fy) {
		Bitmap bitmap = (Bitmap) field(sticker, "bitmap");
		// Fractions become bitmap pixels before the matrix maps them; for a 100 px bitmap, (.3,
		// .5) becomes (30, 50).
		float[] point = { fx * bitmap.getWidth(), fy * bitmap.getHeight() };
		((Matrix) field(sticker, "matrix")).mapPoints(point);
		return point;
	}

	private static float[] values(StickerView sticker) {
		// getValues fills the 3 x 3 matrix row by row: [0] and [4] hold the x and y scale terms,
		// and [1] and [3] the skew terms.
		float[] values = new float[9];
		((Matrix) field(sticker, "matrix")).getValues(values);
		return values;
	}

	private static double scale(StickerView sticker) {
		float[] v = values(sticker);
		// For uniform scale s and rotation t, v[0] = s cos t and v[3] = s sin t, so the hypotenuse
		// is s whatever the rotation, and also after a horizontal flip.
		return Math.hypot(v[0], v[3]);
	}

	private static boolean inEdit(StickerView sticker) {
		return (Boolean) field(sticker, "inEdit");
	}

	private View lastInFrame() {
		// The frame's last child is the one drawn on top, which is where a newly added or raised
		// sticker is expected to go.
		return activity.mainFrame.getChildAt(activity.mainFrame.getChildCount() - 1);
	}

	/** Opens the sticker dialog (a second press only closes the panel) and taps a sticker. */
	private StickerView addSticker(int position) {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.ll_logo).performClick();
		// The dialog shown is compared by identity with the one seen before the press; an
		// unchanged value means the press only closed the panel.
		if (ShadowDialog.getLatestDialog() == before) {
			activity.findViewById(R.id.ll_logo).performClick();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		AdapterView<?> grid = (AdapterView<?>) dialog.findViewById(R.id.gridStickerList);
		// The list holds 40 stickers, so positions 0 and 39 are its first and last.
		assertEquals(40, grid.getCount());
		grid.performItemClick(null, position, position);
		assertFalse(dialog.isShowing());
		return (StickerView) lastInFrame();
	}

	private Dialog openTextDialog(int button) {
		activity.findViewById(button).performClick();
		// Running the main looper for 50 ms lets any work the click posted run before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return ShadowDialog.getLatestDialog();
	}

	private TextView addSnapText(String text) {
		Dialog dialog = openTextDialog(R.id.ll_SnapText);
		((EditText) dialog.findViewById(R.id.edittext)).setText(text);
		dialog.findViewById(R.id.iv_done).performClick();
		// A snap strip added this way becomes the activity's currentText.
		return activity.currentText;
	}

	@Test
	public void stickerTapAddsItInEditModeAndEndsEditOfThePrevious() {
		start();
		StickerView first = addSticker(0);
		StickerView second = addSticker(39);

		assertEquals(2, activity.overlays.size());
		assertTrue(inEdit(second));
		assertFalse(inEdit(first));
	}

	@Test
	public void stickerDragsPinchesTurnsScalesAndFlips() {
		start();
		StickerView sticker = addSticker(0);
		// The point at 30% across and halfway down is inside the bitmap and away from its corner
		// handles.
		float[] body = at(sticker, .3f, .5f);
		touch(sticker, DOWN, body[0], body[1]);
		touch(sticker, MOVE, body[0] + 100, body[1] + 50);
		touch(sticker, UP, 0, 0);
		float[] moved = at(sticker, .3f, .5f);
		assertEquals(body[0] + 100, moved[0], 0.01);
		assertEquals(body[1] + 50, moved[1], 0.01);

		// Fingers 40 px apart, then 80: one step of 1 + 0.09 * (80 / 40 - 1) on the first 1.5.
		touch(sticker, DOWN, moved[0], moved[1]);
		// The first pointer stays put while the second lands 40 px to its right; the move to 80 px
		// doubles their distance.
		touch(sticker, DOWN_2, moved[0], moved[1], moved[0] + 40, moved[1]);
		touch(sticker, MOVE, moved[0], moved[1], moved[0] + 80, moved[1]);
		touch(sticker, UP, 0, 0);
		// 1.5 * 1.09 = 1.635, the starting scale of 1.5 after one pinch step.
		assertEquals(1.5 * 1.09, scale(sticker), 0.001);

		// The resize handle taken to 0.8 of its distance from the pivot and 30 degrees round.
		Rect resize = handle(sticker, "resizeRect");
		// Halfway between the mapped (0, 0) corner and the resize handle is the point the drag
		// turns and scales about.
		float[] origin = at(sticker, 0, 0);
		float px = resize.exactCenterX(), py = resize.exactCenterY();
		float cx = (origin[0] + px) / 2, cy = (origin[1] + py) / 2;
		// (dx, dy) is the handle's offset from that pivot shortened to 0.8; the move below rotates
		// it by 30 degrees with the standard 2D rotation matrix.
		double dx = (px - cx) * 0.8, dy = (py - cy) * 0.8, turn = Math.toRadians(30);
		touch(sticker, DOWN, px, py);
		touch(sticker, MOVE, (float) (cx + dx * Math.cos(turn) - dy * Math.sin(turn)),
				(float) (cy + dx * Math.sin(turn) + dy * Math.cos(turn)));
		touch(sticker, UP, 0, 0);
		// 1.635 * 0.8 = 1.308; the rotation must not change the scale.
		assertEquals(1.5 * 1.09 * 0.8, scale(sticker), 0.001);
		float[] v = values(sticker);
		// atan2(v[3], v[0]) is the rotation angle, which must be clearly away from zero (0.1 rad
		// tolerance).
		assertNotEquals(0, Math.atan2(v[3], v[0]), 0.1);

		Rect flip = handle(sticker, "flipRect");
		touch(sticker, DOWN, flip.exactCenterX(), flip.exactCenterY());
		v = values(sticker);
		// A negative determinant of the 2 x 2 part means the image is now mirrored.
		assertTrue(v[0] * v[4] - v[1] * v[3] < 0);
	}

	@Test
	public void touchSelectsOtherStickerTopRaisesDeleteRemovesAndEmptyTouchEndsEdit() {
		start();
		StickerView first = addSticker(0);
		StickerView second = addSticker(1);
		// Both stickers start in the same place, so after the second is dragged 100 px right, only
		// the first still covers this point.
		float[] body = at(second, .3f, .5f);
		touch(second, DOWN, body[0], body[1]);
		touch(second, MOVE, body[0] + 100, body[1]);
		touch(second, UP, 0, 0);

		// The frame offers the touch to the upper sticker first; it misses, the lower takes it.
		assertFalse(touch(second, DOWN, body[0], body[1]));
		assertTrue(touch(first, DOWN, body[0], body[1]));
		assertTrue(inEdit(first));
		assertFalse(inEdit(second));

		// The first sticker's top handle puts it back as the frame's last child, above the second.
		Rect top = handle(first, "topRect");
		touch(first, DOWN, top.exactCenterX(), top.exactCenterY());
		assertSame(first, lastInFrame());

		Rect delete = handle(second, "deleteRect");
		// The delete handle removes the sticker from both the frame and the overlays list.
		touch(second, DOWN, delete.exactCenterX(), delete.exactCenterY());
		assertEquals(-1, activity.mainFrame.indexOfChild(second));
		assertFalse(activity.overlays.contains(second));

		// A touch on the empty sticker area at (1, 1) ends edit mode; a click on the main frame
		// below ends it again.
		touch(activity.findViewById(R.id.rl_sticker), DOWN, 1, 1);
		assertFalse(inEdit(first));
		touch(first, DOWN, body[0], body[1]);
		assertTrue(inEdit(first));
		activity.mainFrame.performClick();
		assertFalse(inEdit(first));
	}

	@Test
	public void textDoneAddsTextTrimmedToItsGlyphsOnFirstPressOrAsksForText() {
		start();
		Dialog dialog = openTextDialog(R.id.ll_text);
		// The font button opens the font list; font 2 and colour 0 are then chosen before typing.
		dialog.findViewById(R.id.iv_fontstyle).performClick();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
		((AdapterView<?>) dialog.findViewById(R.id.gvfontlist)).performItemClick(null, 2, 2);
		((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
		((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
		dialog.findViewById(R.id.iv_done).performClick();

		assertFalse(dialog.isShowing());
		StickerView sticker = (StickerView) lastInFrame();
		assertTrue(inEdit(sticker));
		Bitmap text = (Bitmap) field(sticker, "bitmap");
		View preview = dialog.findViewById(R.id.txtEnteredText);
		// The sticker's bitmap is trimmed to the glyphs, so it is narrower than the preview view
		// and no taller than it.
		assertTrue(text.getWidth() < preview.getWidth() && text.getHeight() <= preview.getHeight());
		boolean red = false;
		for (int x = 0; x < text.getWidth(); x++) {
			for (int y = 0; y < text.getHeight(); y++) {
				int p = text.getPixel(x, y);
				// The thresholds accept anti-aliased edges, as long as at least one visible pixel
				// is strongly red, matching colour 0.
				red |= Color.alpha(p) > 0 && Color.red(p) > 200 && Color.green(p) < 50;
			}
		}
		assertTrue(red);

		// Pressing done with no text shows a toast and leaves the earlier sticker on top.
		openTextDialog(R.id.ll_text).findViewById(R.id.iv_done).performClick();
		assertEquals("add text first to continue", ShadowToast.getTextOfLatestToast());
		assertSame(sticker, lastInFrame());
	}

	@Test
	public void textTopRaisesTheEarlierTextStickerToTheEndOfOverlays() {
		start();
		StickerView[] texts = new StickerView[2];
		for (int i = 0; i < 2; i++) {
			Dialog dialog = openTextDialog(R.id.ll_text);
			((EditText) dialog.findViewById(R.id.edittext)).setText("Word" + i);
			dialog.findViewById(R.id.iv_done).performClick();
			texts[i] = (StickerView) lastInFrame();
		}
		float[] body = at(texts[0], .5f, .5f);
		// A tap on the body selects the first text sticker, so its handles belong to the selection
		// before its top handle is pressed.
		touch(texts[0], DOWN, body[0], body[1]);
		touch(texts[0], UP, 0, 0);
		Rect top = handle(texts[0], "topRect");
		touch(texts[0], DOWN, top.exactCenterX(), top.exactCenterY());

		assertEquals(2, activity.overlays.size());
		// Raising moves the sticker to the end of overlays as well as to the top of the frame, and
		// the list length stays 2.
		assertSame(texts[0], activity.overlays.get(1));
		assertSame(texts[0], lastInFrame());
	}

	@Test
	public void snapTextAddsSelectableFullWidthStripsButNotBlankText() {
		start();
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.rl_sticker);
		TextView one = addSnapText("One");
		TextView two = addSnapText("Two");
		assertSame(two, activity.currentText);
		assertSame(container, one.getParent());
		// Snap strips go into the sticker container at full width; touching one makes it
		// currentText again.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, one.getLayoutParams().width);
		touch(one, DOWN, 1, 1);
		assertSame(one, activity.currentText);

		int strips = container.getChildCount();
		Dialog dialog = openTextDialog(R.id.ll_SnapText);
		EditText input = (EditText) dialog.findViewById(R.id.edittext);
		// Text made only of spaces is rejected: the field shows an error, a toast appears, no
		// strip is added and the dialog stays open.
		input.setText("   ");
		dialog.findViewById(R.id.iv_done).performClick();
		assertEquals("Enter Text", input.getError().toString());
		assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
		assertEquals(strips, container.getChildCount());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void snapBackgroundWantsAStripThenColoursAndFadesIt() {
		start();
		activity.findViewById(R.id.ll_SnapText_BG).performClick();
		// Before any snap strip exists, the background button only shows this toast.
		assertEquals("First Add SnapText..", ShadowToast.getTextOfLatestToast());

		TextView strip = addSnapText("Snap");
		activity.findViewById(R.id.ll_SnapText_BG).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((AdapterView<?>) dialog.findViewById(R.id.gv_snapcolorlist)).performItemClick(null, 0, 0);
		// Colour 0 is applied to the strip at alpha 128.
		assertEquals(Color.argb(128, 255, 0, 0), ((ColorDrawable) strip.getBackground()).getColor());
		((SeekBar) dialog.findViewById(R.id.seekbar_snapopacity)).setProgress(80);
		// With the seek bar at 80, the strip's alpha must land within 1 of 100.
		assertEquals(100, strip.getBackground().getAlpha(), 1);
		dialog.findViewById(R.id.btn_cancel_snapcolor).performClick();
		assertFalse(dialog.isShowing());
	}

	/** A 100 x 100 sticker, drawn 150 x 150 on the 320 px wide test display, noting its calls. */
	private static StickerView sticker(final List<String> calls) {
		StickerView sticker = new StickerView(RuntimeEnvironment.getApplication());
		// A 100 x 100 bitmap drawn 150 x 150 starts at scale 1.5, which the scale checks below
		// start from.
		sticker.setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		sticker.setOperationListener(new StickerView.StickerViewListener() {
			@Override
			public void onSelected(StickerView stickerView) {
				calls.add("selected");
			}

			@Override
			public void onRemove() {
				calls.add("remove");
			}

			@Override
			public void onBringToFront(StickerView stickerView) {
				calls.add("front");
			}
		});
		return sticker;
	}

	@Test
	public void handlesTakeTheirEdgesResizeTwentyPxMoreAndBodyOnlyInside() {
		List<String> calls = new ArrayList<String>();
		StickerView sticker = sticker(calls);
		Rect delete = handle(sticker, "deleteRect");
		Rect top = handle(sticker, "topRect");
		Rect resize = handle(sticker, "resizeRect");
		float[] inside = at(sticker, .5f, .5f);
		float[] outside = at(sticker, 1.05f, .5f);

		// Touches on the outer corners of the delete and top handles still count, so each handle's
		// hit area includes its edges.
		assertTrue(touch(sticker, DOWN, delete.left, delete.top));
		assertTrue(touch(sticker, DOWN, top.right, top.bottom));
		assertTrue(touch(sticker, DOWN, inside[0], inside[1]));
		// At 105% of the width the point is just past the bitmap, so the body does not take it.
		assertFalse(touch(sticker, DOWN, outside[0], outside[1]));
		// The resize handle accepts touches up to 20 px beyond its corner, and 21 px is rejected.
		assertTrue(touch(sticker, DOWN, resize.right + 20, resize.bottom + 20));
		assertFalse(touch(sticker, DOWN, resize.right + 21, resize.bottom + 21));
		// Only delete, top and body touches call the listener, in that order; the resize touch
		// calls nothing.
		assertEquals(List.of("remove", "front", "selected"), calls);
	}

	@Test
	public void movesAfterAFlipOrTopTapLeaveTheSticker() {
		StickerView sticker = sticker(new ArrayList<String>());
		for (String name : new String[] { "flipRect", "topRect" }) {
			Rect rect = handle(sticker, name);
			touch(sticker, DOWN, rect.exactCenterX(), rect.exactCenterY());
			// The matrix is read after the DOWN has already applied the flip, so only the later
			// move is checked.
			float[] tapped = values(sticker);
			touch(sticker, MOVE, rect.exactCenterX() + 5, rect.exactCenterY() + 5);
			touch(sticker, UP, 0, 0);
			assertArrayEquals(tapped, values(sticker), 0.001f);
		}
	}

	@Test
	public void resizeStopsAtTheScaleLimits() {
		// 100 px on a 320 px display: from 40 / 100 = 0.4 to 320 / 100 = 3.2 of the half diagonal.
		StickerView sticker = sticker(new ArrayList<String>());
		Rect resize = handle(sticker, "resizeRect");
		float[] origin = at(sticker, 0, 0);
		// The pivot is again the midpoint between the mapped (0, 0) corner and the resize handle
		// centre.
		float px = resize.exactCenterX(), py = resize.exactCenterY();
		float cx = (origin[0] + px) / 2, cy = (origin[1] + py) / 2;
		touch(sticker, DOWN, px, py);
		float[] factors = { 2f, 2.5f, 0.5f, 0.2f };
		// All moves are measured from the first handle distance: factor 2 takes 1.5 to 3, and 2.5
		// would give 3.75, over 3.2, so the scale stays at 3; factor 0.5 gives 0.75, and 0.2 would
		// give 0.3, under 0.4, so it stays at 0.75.
		double[] scales = { 3, 3, 0.75, 0.75 };
		for (int i = 0; i < factors.length; i++) {
			touch(sticker, MOVE, cx + (px - cx) * factors[i], cy + (py - cy) * factors[i]);
			assertEquals(scales[i], scale(sticker), 0.01);
		}
	}

	@Test
	public void trimTransparentKeepsPixelsWithAnyAlphaAndGivesNullWhenNone() {
		Bitmap bitmap = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
		// A bitmap with no pixel above alpha 0 trims to null.
		assertNull(PhotoEditingActivity.trimTransparent(bitmap));
		bitmap.setPixel(3, 2, Color.argb(1, 255, 255, 255));
		bitmap.setPixel(7, 5, Color.BLUE);
		// The pixels at (3, 2) and (7, 5) bound the result: x from 3 to 7 is 5 wide, y from 2 to 5
		// is 4 high, and the blue pixel moves to (4, 3).
		Bitmap trimmed = PhotoEditingActivity.trimTransparent(bitmap);
		assertEquals(5, trimmed.getWidth());
		assertEquals(4, trimmed.getHeight());
		assertEquals(Color.BLUE, trimmed.getPixel(4, 3));
	}

	@Test
	public void alignmentCyclesRightLeftCentre() {
		start();
		Dialog dialog = openTextDialog(R.id.ll_text);
		EditText input = (EditText) dialog.findViewById(R.id.edittext);
		// The expected values list what each press of the gravity button gives in turn, with the
		// fourth press back at right.
		for (int gravity : new int[] { Gravity.RIGHT, Gravity.LEFT, Gravity.CENTER_HORIZONTAL,
				Gravity.RIGHT }) {
			dialog.findViewById(R.id.iv_gravity).performClick();
			// The mask drops any vertical gravity bits, so only the horizontal alignment is
			// compared.
			assertEquals(gravity, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
	}
}
