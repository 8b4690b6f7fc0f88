/*
 * Hosts a photo editor built around mainFrame. The cut-out photo from
 * RemoveBGActivity.resultBitmap sits in a CollageView over a background ImageView, and bottom
 * buttons toggle panels for stickers, backgrounds, color filters and opacity. Picked stickers and
 * rendered text become StickerView overlays added to mainFrame and tracked in overlays, with
 * activeOverlay holding the sticker in edit mode. Snap text instead adds live TextViews to
 * stickerContainer through textAdder, and currentText follows the latest or last touched one. The
 * done menu item clears edit mode, draws mainFrame into mergedBitmap, writes it as a JPEG under
 * external storage and opens ShareImageActivity with that path.
 */
package com.dream.naturephoto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ActionBarActivity;
import com.ActionBarCompat;
import com.CollageTouchListener;
import com.ColorFilters;
import com.FontAdapter;
import com.GalleryUtils;
import com.ImageLoader;
import com.StickerAdapter;
import com.StickerView;
import com.TouchSelectionListener;
import com.dream.naturephoto.multitouch.CollageView;
import com.dream.naturephoto.views.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * All listeners are wired in onCreate, and most fields below are assigned there or inside the
 * dialogs it builds. Dialog fields such as textInput or colorGrid stay null until the matching
 * dialog has been opened once.
 */
public class PhotoEditingActivity extends ActionBarActivity {

	/**
	 * Builds a fully opaque color (alpha 255) from a hue in degrees and a saturation and value in
	 * 0..1. For example, h 120, s 1, v 1 gives pure green.
	 */
	private static int hsvToColor(float h, float s, float v) {
		return Color.HSVToColor(255, new float[] { h, s, v });
	}

	/**
	 * Crops a bitmap to the smallest rectangle that holds every pixel whose alpha byte is above
	 * zero, or returns null when no pixel is visible. The min trackers start past the far edge and
	 * the max trackers at -1, so any visible pixel pulls both in; when none is found, xMax stays
	 * below xMin. Example: in a 5 by 4 bitmap with visible pixels only at (1,1) and (3,2), the
	 * result is the 3 by 2 region starting at (1,1). Every pixel is read with getPixel, so the
	 * cost grows with width times height.
	 */
	static Bitmap trimTransparent(Bitmap bitmap)
	{
	  int width  = bitmap.getWidth();
	  int height = bitmap.getHeight();
	  int xMin   = width;
	  int xMax   = -1;
	  int yMin   = height;
	  int yMax   = -1;
	  for (int y = 0; y < height; y++)
	  {
	    for (int x = 0; x < width; x++)
	    {
	      // Shifting the ARGB int right by 24 and masking with 0xff isolates the alpha channel, so
	      // fully transparent pixels are skipped whatever their color bits hold.
	      if ((bitmap.getPixel(x, y) >> 24 & 0xff) > 0)
	      {
	        if (x < xMin)
	          xMin = x;
	        if (x > xMax)
	          xMax = x;
	        if (y < yMin)
	          yMin = y;
	        if (y > yMax)
	          yMax = y;
	      }
	    }
	  }
	  if ((xMax < xMin) || (yMax < yMin))
	  {
	    bitmap = null; // Image is entirely transparent
	  }
	  else
	  {
	    // Width and height add 1 because both bounds are inclusive: xMin 1 and xMax 3 cover three
	    // columns.
	    bitmap = Bitmap.createBitmap(bitmap, xMin, yMin, xMax-xMin+1, yMax-yMin+1);
	  }
	  return bitmap;
	}

	/**
	 * viewBitmap and viewCanvas are shared static scratch state; every captureView call replaces
	 * both with a new bitmap and canvas sized to the view being drawn.
	 */
	public static Bitmap viewBitmap;
	public static Canvas viewCanvas;
	/**
	 * Renders a view into a new ARGB_8888 bitmap and returns it. A view that has never been
	 * measured (measured height 0 or less), such as the detached ImageView built for text
	 * stickers, is measured and laid out at the origin first so it has a size to draw at. A view
	 * already measured keeps its current width, height and bounds.
	 */
	public static Bitmap captureView(View v) {
		if (v.getMeasuredHeight() <= 0) {
			v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			viewBitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
					v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		} else {
			viewBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			viewCanvas = new Canvas(viewBitmap);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
		}

		// Drawing comes after layout, so the view paints at the same size the bitmap was created
		// with.
		v.draw(viewCanvas);
		return viewBitmap;
	}

	/**
	 * Typeface picked in the font grid of either text dialog. It stays null until a font is chosen
	 * and is never reset, so later dialogs reuse it.
	 */
	Typeface selectedTypeface;

	/**
	 * Callback that turns the snap-text dialog's entry into a view on screen. The only
	 * implementation shown is the textAdder field, which the snap-text done button calls with the
	 * entered text, color and typeface.
	 */
	public static interface TextAdder {
		void addText(String text, int color, Typeface typeface);
	}

	/**
	 * Snap-text TextView that the background color and opacity controls act on. It starts as the
	 * layout's txtEnteredText view, then points at each TextView that textAdder creates and at
	 * whichever one the user last touched.
	 */
	TextView currentText;

	/**
	 * Returns the palette used by all three color pickers as opaque ARGB ints in a fixed order:
	 * full-saturation hues, then lighter tints, darker shades and finally grays. Each hue loop
	 * steps 0, 20, ... 360, which is 19 steps, so the first three sections hold 19, 57 and 38
	 * colors. Because 0 and 360 degrees are the same hue, red opens and closes each hue section.
	 * The list is raw-typed, so callers cast entries back to Integer.
	 */
	public static ArrayList buildColorPalette() {
		ArrayList<Integer> colors = new ArrayList<Integer>();
		for (float i = 0; i <= 360; i += 20) {
			colors.add(hsvToColor(i, 1, 1));
		}

		// Each hue gets three tints at saturation 0.25, 0.5 and 0.75 with full value, interleaved
		// hue by hue.
		for (float i = 0; i <= 360; i += 20) { // for lighter shades
			colors.add(hsvToColor(i, 0.25f, 1));
			colors.add(hsvToColor(i, 0.5f, 1));
			colors.add(hsvToColor(i, 0.75f, 1));
		}
		// Each hue then gets two shades at full saturation with value 0.5 and 0.75.
		for (float i = 0; i <= 360; i += 20) { // for darker shades
			colors.add(hsvToColor(i, 1, 0.5f));
			colors.add(hsvToColor(i, 1, 0.75f));
		}
		// Grays have zero saturation, so the hue argument has no effect and only the value steps
		// from black toward white in tenths.
		for (float i = 0; i <= 1; i += 0.1f) { // for gray scale
			colors.add(hsvToColor(0, 0, i));
		}
		return colors;
	}

	/**
	 * Last color chosen in any color list. The text dialogs apply it to new text, and the
	 * snap-text background list writes it too, so a background pick also becomes the next text
	 * color.
	 */
	int textColor = Color.WHITE;
	Dialog textDialog;
	EditText textInput;
	LinearLayout fontListLayout;
	LinearLayout colorListLayout;
	GridView fontGrid;
	GridView colorGrid;
	ImageView keyboardButton;
	ImageView fontStyleButton;
	ImageView colorButton;
	ImageView gravityButton;
	ImageView doneButton;
	/**
	 * Alignment cycle shared by both text dialogs: mode 0 moves to right alignment (mode 1), 1
	 * moves to left (mode 2), and 2 returns to center (mode 0). The field lives on the activity,
	 * so a new dialog continues the cycle where the previous one stopped.
	 */
	int textAlignMode = 0;
	InputMethodManager inputMethodManager;

	/**
	 * Asset file names offered in the font grid; a tapped grid position indexes this array
	 * directly when the typeface is loaded.
	 */
	String fontFiles[] = { "font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf",
			"font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf", "font9.ttf",
			"font11.ttf", "font12.ttf", "font13.ttf", "font49.ttf",
			"font50.ttf" };

	/**
	 * Hides the soft keyboard for the window holding parent after a 100 ms delay. The input method
	 * service is looked up through the view's context when the delayed task runs.
	 */
	public static void closeInput(final View parent) {
		parent.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) parent
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(parent.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 100);

	}

	/**
	 * Declared as ImageView but assigned the CollageView from the layout. It shows the cut-out
	 * photo and is the target of opacity changes and of photo filters.
	 */
	ImageView collageView;

	/**
	 * Touch listener on stickerContainer that takes the active sticker out of edit mode on any
	 * touch. Returning false leaves the event unconsumed, so the container's other touch handling
	 * still runs.
	 */
	final class EditDeselectTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (activeOverlay != null) {
				activeOverlay.setInEdit(false);
			}

			return false;
		}
	}

	/**
	 * Background image behind the photo. It is set from the background strip and from the
	 * GalleryActivity result, and it receives filters when filterTarget is 1 or 2.
	 */
	ImageView borderImage;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo is replaced only when the pick succeeded, returned data and gallery results
		// are enabled; a cancelled pick keeps the current photo.
		if (requestCode == 21 && resultCode == RESULT_OK
				&& null != data && galleryResultEnabled) {
			imageUri = data.getData();
			try {
				// Decodes the picked image into the static currentBitmap and shows it in the photo
				// view. If decoding fails, the stack trace is printed and the previous bitmap stays.
				currentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
				collageView.setImageBitmap(currentBitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// For request 1, a cancelled GalleryActivity leaves the background unchanged because the
		// extra is read only on RESULT_OK.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				String result = data.getStringExtra("result");
				ImageLoader.with(this).load(result).into(borderImage);
			}
		}
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setMessage("Do you want to exit without saving image?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * StickerView overlays in the order they were added. The list is used to remove a sticker and
	 * to move one to its end on bring-to-front; snap-text views are not tracked here.
	 */
	ArrayList<View> overlays;
	/**
	 * Static, so other screens can reach it. It holds the last bitmap picked from the gallery and,
	 * after a save, the merged composition.
	 */
	public static Bitmap currentBitmap;
	public static Uri imageUri;
	/**
	 * Composite of mainFrame drawn when the done item is pressed; it is also assigned to
	 * currentBitmap.
	 */
	public static Bitmap mergedBitmap;
	/**
	 * Static sticker reference that the frame click and the done item take out of edit mode
	 * whenever it is set.
	 */
	public static StickerView editingSticker;
	private LinearLayout opacityButton;
	private LinearLayout setBackgroundButton;
	/**
	 * Absolute path of the last JPEG written by the done item, handed to ShareImageActivity.
	 */
	public static String savedImagePath;
	LinearLayout middleLayout;
	private LinearLayout snapTextButton;
	LinearLayout logoButton;
	private LinearLayout opacityLayout;
	private SeekBar opacitySeekBar;
	StickerAdapter stickerAdapter;

	/**
	 * Inflates the editing layout, builds the background and sticker resource lists, and wires
	 * every button, list and seek bar. The editing work happens later in the listeners, which
	 * share the panel flags, the overlay fields and the text settings declared on the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editing);
		
		// ActionBar setup
		ActionBarCompat actionBar = getActionBarHelper().getActionBar();
		actionBar.setHomeButtonEnabled(true);
		
		// Background ids are looked up by resource name, background1 through background30.
		// getIdentifier returns 0 for a name with no matching drawable. A position in this list is
		// the same position in the background strip.
		backgroundIds = new ArrayList<>();
		backgroundIds.clear();
		for (int i = 1; i <= backgroundCount; i++) {
			backgroundIds.add(getResources().getIdentifier("background" + i, "drawable", getPackageName()));
		}
		backgroundList = (HorizontalListView) findViewById(R.id.hlist_background);
		backgroundList.setAdapter(new StickerAdapter(this, backgroundIds));
		backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Remembers the chosen id and shows that drawable as the background, replacing the
				// current background image.
				selectedBackground = backgroundIds.get(position);
				borderImage.setImageResource(selectedBackground);
			}
		});
		GalleryUtils.init(this);

		pendingViews = new ArrayList<View>();
		overlays = new ArrayList<View>();
		currentText = (TextView) findViewById(R.id.txtEnteredText);
		borderImage = (ImageView) findViewById(R.id.iv_border);
		mainFrame = (FrameLayout) findViewById(R.id.frame_main);
		logoButton = (LinearLayout) findViewById(R.id.ll_logo);
		backgroundButton = (LinearLayout) findViewById(R.id.ll_background);
		textButton = (LinearLayout) findViewById(R.id.ll_text);
		opacityButton = (LinearLayout) findViewById(R.id.ll_Opacity);
		snapTextButton = (LinearLayout) findViewById(R.id.ll_SnapText);
		snapTextBgButton = (LinearLayout) findViewById(R.id.ll_SnapText_BG);
		mainImage = (ImageView) findViewById(R.id.iv_main);
		middleLayout = (LinearLayout) findViewById(R.id.ll_middle);
		setBackgroundButton = (LinearLayout) findViewById(R.id.dSetBackground);
		stickerList = (HorizontalListView) findViewById(R.id.hlist_sticker);
		backgroundList = (HorizontalListView) findViewById(R.id.hlist_background);

		effectList = (HorizontalListView) findViewById(R.id.hlist_effect);
		effectButton = (LinearLayout) findViewById(R.id.ll_effect);
		collageView = (CollageView) findViewById(R.id.view_College);
		// The photo comes from the static resultBitmap left by RemoveBGActivity, so that screen
		// must have produced it before this one starts.
		collageView.setImageBitmap(RemoveBGActivity.resultBitmap);
		collageView.setOnTouchListener(new CollageTouchListener());
		opacitySeekBar = (SeekBar) findViewById(R.id.dSeekOpacity);
		opacityLayout = (LinearLayout) findViewById(R.id.llOpacitySeekbar);
		stickerContainer = (RelativeLayout) findViewById(R.id.rl_sticker);
		stickerContainer.setOnTouchListener(new EditDeselectTouchListener());
		opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress becomes view alpha by dividing by 100, so 50 gives 0.5 and 100 gives
				// fully opaque. Only the photo view fades; the background stays as it is.
				collageView.setAlpha(progress / 100f);
			}
		});

		// Opens GalleryActivity with the open flag under request code 1; the chosen background
		// comes back through onActivityResult.
		setBackgroundButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(PhotoEditingActivity.this, GalleryActivity.class);
				myIntent.putExtra("open", true);
				startActivityForResult(myIntent, 1);
			}
		});

		galleryButton = (LinearLayout) findViewById(R.id.ll_gallery);

		galleryButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 21 is matched in onActivityResult, which loads the picked image as
				// the photo.
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 21);
			}
		});

		// Tapping the frame ends editing for both the active overlay and the static
		// editingSticker, hiding their edit handles.
		mainFrame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activeOverlay != null) {
					activeOverlay.setInEdit(false);
				}
				if (editingSticker != null) {
					editingSticker.setInEdit(false);
				}
			}
		});

		// The three panel flags mean "the next tap opens": when true, this button opens its panel
		// and hides the others; when false, it closes.
		logoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening path: shows the sticker picker dialog, makes the sticker strip visible
				// and hides the background and filter panels. The flags are then set so the next
				// tap on this button closes, while the background and effect buttons open their
				// panels.
				if (PhotoEditingActivity.this.stickerPanelOpen) {

					final PhotoEditingActivity activity = PhotoEditingActivity.this;
					final Dialog dialog = new Dialog(activity, R.style.AppTheme);
					dialog.requestWindowFeature(windowFeature);
					dialog.setContentView(R.layout.dialog_sticker);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(true);
					ImageView btn_cancel = (ImageView) dialog
							.findViewById(R.id.back_dialog);
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					// A new adapter over stickerIds is built each time the dialog opens.
					// loadStickerIds filled that list at the end of onCreate, before any click
					// could arrive.
					activity.stickerAdapter = new StickerAdapter(
							getApplicationContext(), stickerIds);
					GridView gridStickerList = (GridView) dialog
							.findViewById(R.id.gridStickerList);
					gridStickerList.setAdapter(activity.stickerAdapter);
					gridStickerList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// Each pick creates a new StickerView on mainFrame, records it
									// in overlays, makes it the sticker in edit mode, then closes
									// the dialog.
									final StickerView stickerView = new StickerView(
											activity);
									stickerView
											.setImageResource(stickerIds
													.get(position));
									stickerView
											.setOperationListener(new StickerView.StickerViewListener() {

												@Override
												public void onSelected(
														StickerView stickerView) {
													// Selecting a sticker moves edit mode from the
													// previous active overlay to this one, so one
													// sticker shows handles at a time.
													activeOverlay
															.setInEdit(false);
													activeOverlay = stickerView;
													activeOverlay
															.setInEdit(true);
												}

												@Override
												public void onRemove() {
													// Removal drops the sticker from both the overlays
													// list and mainFrame, so the two stay in step.
													overlays.remove(stickerView);
													mainFrame
															.removeView(stickerView);
												}

												// Bring-to-front does nothing for picked image
												// stickers; only text stickers reorder the overlays
												// list.
												@Override
												public void onBringToFront(
														StickerView stickerView) {

												}
											});
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
									mainFrame.addView(stickerView, params);
									overlays.add(stickerView);
									setActiveOverlay(stickerView);
									dialog.dismiss();
								}
							});

					dialog.show();
					stickerList.setVisibility(View.VISIBLE);
					findViewById(R.id.dBackground).setVisibility(View.GONE);
					findViewById(R.id.llFilter).setVisibility(View.GONE);
					stickerPanelOpen = false;
					backgroundPanelOpen = true;
					effectPanelOpen = true;

				} else {
					stickerList.setVisibility(View.GONE);
					findViewById(R.id.dBackground).setVisibility(View.GONE);
					findViewById(R.id.llFilter).setVisibility(View.GONE);
					findViewById(R.id.llOpacitySeekbar)
							.setVisibility(View.GONE);
					stickerPanelOpen = true;
					backgroundPanelOpen = false;
					effectPanelOpen = false;
				}
			}
		});

		effectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening path shows the filter strip, hides the others and sets the sticker and
				// background flags so their next tap opens. The closing path hides every strip and
				// sets those two flags to false.
				if (PhotoEditingActivity.this.effectPanelOpen) {
					findViewById(R.id.llFilter).setVisibility(View.VISIBLE);
					stickerList.setVisibility(View.GONE);
					findViewById(R.id.dBackground).setVisibility(View.GONE);
					findViewById(R.id.llOpacitySeekbar)
					.setVisibility(View.GONE);
					stickerPanelOpen = true;
					effectPanelOpen = false;
					backgroundPanelOpen = true;
				} else {
					stickerList.setVisibility(View.GONE);
					findViewById(R.id.dBackground).setVisibility(View.GONE);
					findViewById(R.id.llFilter).setVisibility(View.GONE);
					stickerPanelOpen = false;
					effectPanelOpen = true;
					backgroundPanelOpen = false;
				}
			}
		});
		// Builds a fresh full-screen text dialog on each tap. The finished text is rasterized into
		// a bitmap and added as a StickerView; the snap-text button, by contrast, adds a live
		// TextView.
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerList.setVisibility(View.GONE);
				findViewById(R.id.dBackground).setVisibility(View.GONE);
				findViewById(R.id.llFilter).setVisibility(View.GONE);
				findViewById(R.id.llOpacitySeekbar).setVisibility(View.GONE);
				final PhotoEditingActivity activity = PhotoEditingActivity.this;
				textDialog = new Dialog(activity);
				textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				textDialog.setContentView(R.layout.activity_text);
				textDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is forced up right away so typing can start as soon as the dialog
				// appears.
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
				// Off-screen TextView that mirrors the typeface, color and gravity choices
				// alongside the edit field; it is never added to a layout.
				final TextView view = new TextView(activity);
				textInput = (EditText) textDialog.findViewById(R.id.edittext);
				textInput.requestFocus();
				fontListLayout = (LinearLayout) textDialog
						.findViewById(R.id.lyfontlist);
				fontListLayout.setVisibility(View.GONE);
				fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
				fontGrid.setAdapter(new FontAdapter(activity, fontFiles));
				fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						// Loads the typeface from assets at the tapped grid position each time,
						// and applies it to the edit field so the choice shows while typing.
						selectedTypeface = Typeface.createFromAsset(
								getAssets(), fontFiles[position]);
						textInput.setTypeface(selectedTypeface);
						view.setTypeface(selectedTypeface);
					}
				});

				colorListLayout = (LinearLayout) textDialog
						.findViewById(R.id.lycolorlist);
				colorListLayout.setVisibility(View.GONE);
				colorGrid = (GridView) textDialog
						.findViewById(R.id.gvcolorlist);
				final ArrayList colors = buildColorPalette();
				// Each palette cell is the stock list row with its text cleared and its background
				// set to the color at that position.
				colorGrid.setAdapter(new ArrayAdapter<Integer>(
						getApplicationContext(),
						android.R.layout.simple_list_item_1, colors) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView, parent);

						TextView textView = (TextView) view;
						textView.setBackgroundColor((Integer) colors
								.get(position));
						textView.setText("");
						// GridView.LayoutParams is set first so that the cast to
						// AbsListView.LayoutParams below succeeds. The cell is then sized to
						// colorCellSize square, which is 80 by 80 pixels.
						textView.setLayoutParams(new GridView.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textView
								.getLayoutParams();
						lp.width = colorCellSize;
						lp.height = colorCellSize;
						textView.setLayoutParams(lp);
						textView.requestLayout();
						return view;
					}
				});

				colorGrid
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								// The grid item is the Integer color from the palette. It is
								// stored in the shared textColor so the done button can apply it.
								textColor = (Integer) parent
										.getItemAtPosition(position);
								textInput.setTextColor(textColor);
								view.setTextColor(textColor);
							}
						});

				keyboardButton = (ImageView) textDialog
						.findViewById(R.id.iv_keyboard);
				// The keyboard button shows the keyboard again and hides both pickers.
				keyboardButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager inputMethodManager = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(textInput,
								InputMethodManager.SHOW_FORCED);

						fontListLayout.setVisibility(View.GONE);
						colorListLayout.setVisibility(View.GONE);
					}
				});

				fontStyleButton = (ImageView) textDialog
						.findViewById(R.id.iv_fontstyle);
				fontStyleButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fontListLayout.setVisibility(View.VISIBLE);
						colorListLayout.setVisibility(View.GONE);
						// Only one of the keyboard, font list and color list is shown at a time:
						// opening fonts hides the colors and the keyboard.
						inputMethodManager.hideSoftInputFromWindow(
								textInput.getWindowToken(), 0);
					}
				});
				colorButton = (ImageView) textDialog
						.findViewById(R.id.iv_color);
				colorButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						inputMethodManager.hideSoftInputFromWindow(
								textInput.getWindowToken(), 0);
						colorListLayout.setVisibility(View.VISIBLE);
						fontListLayout.setVisibility(View.GONE);

					}
				});
				gravityButton = (ImageView) textDialog
						.findViewById(R.id.iv_gravity);
				gravityButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each tap advances the mode and sets the icon and gravity on both text
						// views: from 0 to right, from 1 to left, and from 2 back to center.
						if (textAlignMode == 0) {
							textAlignMode = 1;
							gravityButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.text_alignright));
							textInput.setGravity(Gravity.RIGHT);
							view.setGravity(Gravity.RIGHT);
						} else if (textAlignMode == 1) {
							gravityButton.setImageDrawable(getResources()
									.getDrawable(R.drawable.text_alignleft));
							textInput.setGravity(Gravity.LEFT);
							view.setGravity(Gravity.LEFT);
							textAlignMode = 2;
						} else if (textAlignMode == 2) {
							textAlignMode = 0;
							gravityButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.text_aligncenter));
							textInput.setGravity(Gravity.CENTER);
							view.setGravity(Gravity.CENTER);
						}
					}
				});
				doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);
				final TextView textPreview = (TextView) textDialog
						.findViewById(R.id.txtEnteredText);
				// The drawing cache is enabled up front so that buildDrawingCache below can
				// produce a bitmap of the preview.
				textPreview.setDrawingCacheEnabled(true);
				doneButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(final View v) {

								// The preview takes the entered text, the chosen typeface and the
								// chosen color, and is always centered whatever alignment was
								// picked in the dialog.
								textPreview.setText(textInput.getText().toString());
								textPreview.setTypeface(selectedTypeface);
								textPreview.setTextColor(textColor);
								textPreview.setGravity(Gravity.CENTER);

								// Empty text, checked without trimming, only shows a toast and
								// keeps the dialog open.
								if (textPreview.getText().toString().equals("")) {
									Toast.makeText(getApplicationContext(),
											"add text first to continue",
											Toast.LENGTH_LONG).show();
								} else {
									ImageView imageView = new ImageView(
											getApplicationContext());

									// The preview's cached bitmap is wrapped in a detached
									// ImageView, captured through captureView and trimmed to its
									// visible pixels, so the sticker's bounds fit the text.
									textPreview.buildDrawingCache();
									Bitmap textBitmap = textPreview
											.getDrawingCache();
									imageView.setImageBitmap(textBitmap);
									imageView.setVisibility(View.GONE);
									Bitmap cacheImage = captureView(imageView);
									cacheImage = trimTransparent(cacheImage); 
									// The trimmed bitmap is also published in the static
									// GalleryUtils.cachedBitmap.
									GalleryUtils.cachedBitmap = cacheImage;
									final StickerView stickerView = new StickerView(
											activity);
									stickerView.setBitmap(cacheImage);
									stickerView
											.setOperationListener(new StickerView.StickerViewListener() {

												@Override
												public void onSelected(
														StickerView stickerView) {
													activeOverlay
															.setInEdit(false);
													activeOverlay = stickerView;
													activeOverlay
															.setInEdit(true);
												}

												@Override
												public void onRemove() {
													overlays.remove(stickerView);
													mainFrame
															.removeView(stickerView);
												}

												@Override
												public void onBringToFront(
														StickerView stickerView) {
													// Moves this sticker to the end of overlays when it
													// is not already last; for example, [a, b, c] with b
													// selected becomes [a, c, b]. Only the list changes
													// here; the child order of mainFrame is untouched.
													int currentIndex = overlays
															.indexOf(stickerView);
													if (currentIndex != overlays
															.size() - 1) {
														overlays.add(
																overlays.remove(currentIndex));
													}
												}
											});
									RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
									mainFrame.addView(stickerView, params);
									overlays.add(stickerView);
									setActiveOverlay(stickerView);
									textDialog.dismiss();
								}
							}
						});
				// The window is resized after show. The current attributes are copied so that only
				// width and height change, making the dialog fill the screen.
				textDialog.show();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				Window window = textDialog.getWindow();
				params.copyFrom(window.getAttributes());
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(params);

			}
		});

		// Opening path shows the background strip and sets the other two flags to open on their
		// next tap. The closing path hides every strip, including the opacity bar, and sets the
		// other two flags to false.
		backgroundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PhotoEditingActivity.this.backgroundPanelOpen) {
					stickerList.setVisibility(View.GONE);
					findViewById(R.id.dBackground).setVisibility(View.VISIBLE);
					findViewById(R.id.llFilter).setVisibility(View.GONE);
					backgroundPanelOpen = false;
					effectPanelOpen = true;
					stickerPanelOpen = true;
				} else {
					stickerList.setVisibility(View.GONE);
					findViewById(R.id.dBackground).setVisibility(View.GONE);
					findViewById(R.id.llFilter).setVisibility(View.GONE);
					findViewById(R.id.llOpacitySeekbar)
							.setVisibility(View.GONE);
					backgroundPanelOpen = true;
					effectPanelOpen = false;
					stickerPanelOpen = false;
				}
			}
		});

		// Always shows the opacity bar and hides the other strips. There is no toggle, so the bar
		// closes only when another button hides it.
		opacityButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				stickerList.setVisibility(View.GONE);
				findViewById(R.id.dBackground).setVisibility(View.GONE);
				findViewById(R.id.llFilter).setVisibility(View.GONE);
				findViewById(R.id.llOpacitySeekbar).setVisibility(View.VISIBLE);

			}
		});

		// Builds the same text dialog layout as the text button, but done passes the text to
		// textAdder, which adds a TextView to stickerContainer instead of a bitmap sticker.
		snapTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				stickerList.setVisibility(View.GONE);
				findViewById(R.id.dBackground).setVisibility(View.GONE);
				findViewById(R.id.llFilter).setVisibility(View.GONE);
				findViewById(R.id.llOpacitySeekbar).setVisibility(View.GONE);

				final PhotoEditingActivity activity = PhotoEditingActivity.this;
				textDialog = new Dialog(activity);
				textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				textDialog.setContentView(R.layout.activity_text);
				textDialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));

				inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(
						InputMethodManager.SHOW_FORCED, 0);
				final TextView view = new TextView(activity);

				textInput = (EditText) textDialog.findViewById(R.id.edittext);
				textInput.requestFocus();
				fontListLayout = (LinearLayout) textDialog
						.findViewById(R.id.lyfontlist);
				fontListLayout.setVisibility(View.GONE);
				fontGrid = (GridView) textDialog.findViewById(R.id.gvfontlist);
				FontAdapter fontAdapter = new FontAdapter(activity, fontFiles);
				fontGrid.setAdapter(fontAdapter);
				fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						selectedTypeface = Typeface.createFromAsset(
								getAssets(), fontFiles[position]);
						textInput.setTypeface(selectedTypeface);
						view.setTypeface(selectedTypeface);
					}
				});

				colorListLayout = (LinearLayout) textDialog
						.findViewById(R.id.lycolorlist);
				colorListLayout.setVisibility(View.GONE);
				colorGrid = (GridView) textDialog
						.findViewById(R.id.gvcolorlist);
				final ArrayList colors = buildColorPalette();
				colorGrid.setAdapter(new ArrayAdapter<Integer>(
						getApplicationContext(),
						android.R.layout.simple_list_item_1, colors) {
					@Override
					public View getView(int position, View convertView,
							ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView textView = (TextView) view;
						textView.setBackgroundColor((Integer) colors
								.get(position));
						textView.setText("");
						textView.setLayoutParams(new GridView.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textView
								.getLayoutParams();
						lp.width = colorCellSize;
						lp.height = colorCellSize;
						textView.setLayoutParams(lp);
						textView.requestLayout();
						return view;
					}
				});

				colorGrid
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								textColor = (Integer) parent
										.getItemAtPosition(position);
								textInput.setTextColor(textColor);
								view.setTextColor(textColor);
							}
						});

				keyboardButton = (ImageView) textDialog
						.findViewById(R.id.iv_keyboard);
				keyboardButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager inputMethodManager = (InputMethodManager) activity
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.showSoftInput(textInput,
								InputMethodManager.SHOW_FORCED);
						fontListLayout.setVisibility(View.GONE);
						colorListLayout.setVisibility(View.GONE);
					}
				});

				fontStyleButton = (ImageView) textDialog
						.findViewById(R.id.iv_fontstyle);
				fontStyleButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						fontListLayout.setVisibility(View.VISIBLE);
						colorListLayout.setVisibility(View.GONE);

						inputMethodManager.hideSoftInputFromWindow(
								textInput.getWindowToken(), 0);

					}
				});
				colorButton = (ImageView) textDialog
						.findViewById(R.id.iv_color);
				colorButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						inputMethodManager.hideSoftInputFromWindow(
								textInput.getWindowToken(), 0);
						colorListLayout.setVisibility(View.VISIBLE);
						fontListLayout.setVisibility(View.GONE);
					}
				});
				gravityButton = (ImageView) textDialog
						.findViewById(R.id.iv_gravity);
				gravityButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (textAlignMode == 0) {
							textAlignMode = 1;
							gravityButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.text_alignright));
							textInput.setGravity(Gravity.RIGHT);
							view.setGravity(Gravity.RIGHT);
						} else if (textAlignMode == 1) {
							gravityButton.setImageDrawable(getResources()
									.getDrawable(R.drawable.text_alignleft));
							textInput.setGravity(Gravity.LEFT);
							view.setGravity(Gravity.LEFT);
							textAlignMode = 2;
						} else if (textAlignMode == 2) {
							textAlignMode = 0;
							gravityButton
									.setImageDrawable(getResources()
											.getDrawable(
													R.drawable.text_aligncenter));
							textInput.setGravity(Gravity.CENTER);
							view.setGravity(Gravity.CENTER);
						}
					}
				});
				doneButton = (ImageView) textDialog.findViewById(R.id.iv_done);

				doneButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The keyboard is hidden using the done button's window token before
						// validation, whatever the outcome.
						inputMethodManager.hideSoftInputFromWindow(
								v.getWindowToken(), 0);

						// A blank text, spaces only included, gets the error here and the toast
						// below, and is not added.
						if (textInput.getText().toString().trim()
								.equalsIgnoreCase("")) {
							textInput.setError("Enter Text");
						}
						// Non-blank text is passed untrimmed, so leading and trailing spaces are
						// kept in the added view.
						String enteredText = textInput.getText().toString();
						if (!enteredText.trim().isEmpty()) {

							textAdder.addText(enteredText, textColor,
									selectedTypeface);
							textDialog.dismiss();
						} else {
							Toast.makeText(activity, "Please Enter Text",
									Toast.LENGTH_LONG).show();
						}

					}
				});
				textDialog.show();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				Window window = textDialog.getWindow();
				params.copyFrom(window.getAttributes());
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(params);

			}
		});
		// The background controls act on currentText, so they need text first; when currentText is
		// empty, only a toast appears.
		snapTextBgButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				stickerList.setVisibility(View.GONE);
				findViewById(R.id.dBackground).setVisibility(View.GONE);
				findViewById(R.id.llFilter).setVisibility(View.GONE);
				findViewById(R.id.llOpacitySeekbar).setVisibility(View.GONE);

				if (TextUtils.isEmpty(currentText.getText().toString())) {

					Toast.makeText(PhotoEditingActivity.this,
							"First Add SnapText..", Toast.LENGTH_SHORT).show();

				} else {
					final PhotoEditingActivity activity = PhotoEditingActivity.this;

					final Dialog dialog = new Dialog(activity, R.style.AppTheme);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_snapcolor);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));

					// The picker is anchored to the bottom edge, full width and only as tall as
					// its content, and uses the DialogAnimation style for its window animations.
					WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
					wmlp.copyFrom(dialog.getWindow().getAttributes());
					wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
					wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
					wmlp.gravity = Gravity.BOTTOM;
					wmlp.windowAnimations = R.style.DialogAnimation;
					dialog.getWindow().setAttributes(wmlp);

					// Outside taps do not close this dialog; the cancel button dismisses it.
					dialog.setCanceledOnTouchOutside(false);
					snapColorList = (HorizontalListView) dialog
							.findViewById(R.id.gv_snapcolorlist);
					snapOpacitySeekBar = (SeekBar) dialog
							.findViewById(R.id.seekbar_snapopacity);
					cancelSnapButton = (ImageView) dialog
							.findViewById(R.id.btn_cancel_snapcolor);
					cancelSnapButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					final ArrayList colors = buildColorPalette();
					snapColorList.setAdapter(new ArrayAdapter<Integer>(
							getApplicationContext(),
							android.R.layout.simple_list_item_1, colors) {
						@Override
						public View getView(int position, View convertView,
								ViewGroup parent) {
							View view = super.getView(position, convertView,
									parent);

							TextView textView = (TextView) view;
							textView.setBackgroundColor((Integer) colors
									.get(position));
							textView.setText("");
							// Unlike the grid pickers, cells in this horizontal strip get 2 pixels
							// of padding on each side.
							textView.setPadding(2, 0, 2, 0);
							textView.setLayoutParams(new GridView.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT));
							AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textView
									.getLayoutParams();
							lp.width = colorCellSize;
							lp.height = colorCellSize;
							textView.setLayoutParams(lp);
							textView.requestLayout();

							return view;
						}
					});
					snapColorList
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View itemView, int position, long id) {

									// The pick is stored in the shared textColor and applied as
									// currentText's background at alpha 128, about half opaque.
									textColor = (Integer) parent
											.getItemAtPosition(position);
									currentText.setBackgroundColor(textColor);
									currentText.getBackground().setAlpha(128);

								}
							});


					snapOpacitySeekBar
							.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

								@Override
								public void onStopTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onStartTrackingTouch(SeekBar seekBar) {

								}

								@Override
								public void onProgressChanged(SeekBar seekBar,
										int progress, boolean fromUser) {
									// Background alpha is progress plus 20, so a progress of 0
									// still leaves an alpha of 20.
									currentText.getBackground().setAlpha(
											progress + 20);
								}
							});
					dialog.show();
				}
			}
		});

		/* Effect List adapter */

		final ArrayList<Integer> effectsList = new ArrayList<Integer>();

		// Nineteen entries, all with the same thumbnail. Only the count matters, since positions 0
		// to 18 select the filters in the click handler below.
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);

		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);

		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);
		effectsList.add(R.drawable.flower);

		effectList.setAdapter(new StickerAdapter(this, effectsList));
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// filterTarget picks where the filter goes: 0 the photo, 1 the background, 2 both.
				// Each position from 0 to 18 maps to one ColorFilters call, and the mapping is the
				// same for every target; position 0 applies identity.
				if (filterTarget == 0) {
					if (position == 0) {
						ColorFilters.identity(collageView);
					}
					if (position == 1) {
						ColorFilters.grayscale(collageView);
					}
					if (position == 2) {
						ColorFilters.desaturateCool(collageView);
					}
					if (position == 3) {
						ColorFilters.highContrast(collageView);
					}
					if (position == 4) {
						ColorFilters.mildContrast(collageView);
					}
					if (position == 5) {
						ColorFilters.brighten(collageView);
					}
					if (position == 6) {
						ColorFilters.contrastLift(collageView);
					}
					if (position == 7) {
						ColorFilters.coolTintSoft(collageView);
					}
					if (position == 8) {
						ColorFilters.coolTint(collageView);
					}
					if (position == 9) {
						ColorFilters.warmTint(collageView);
					}
					if (position == 10) {
						ColorFilters.boostRedGreen(collageView);
					}
					if (position == 11) {
						ColorFilters.warmVintage(collageView);
					}
					if (position == 12) {
						ColorFilters.highWarmth(collageView);
					}
					if (position == 13) {
						ColorFilters.brightWarm(collageView);
					}
					if (position == 14) {
						ColorFilters.fadedTone(collageView);
					}
					if (position == 15) {
						ColorFilters.coolFade(collageView);
					}
					if (position == 16) {
						ColorFilters.softWarm(collageView);
					}
					if (position == 17) {
						ColorFilters.muteBlue(collageView);
					}
					if (position == 18) {
						ColorFilters.muteBlueBright(collageView);
					}
				} else if (filterTarget == 1) {
					if (position == 0) {
						ColorFilters.identity(borderImage);
					}
					if (position == 1) {
						ColorFilters.grayscale(borderImage);
					}
					if (position == 2) {
						ColorFilters.desaturateCool(borderImage);
					}
					if (position == 3) {
						ColorFilters.highContrast(borderImage);
					}
					if (position == 4) {
						ColorFilters.mildContrast(borderImage);
					}
					if (position == 5) {
						ColorFilters.brighten(borderImage);
					}
					if (position == 6) {
						ColorFilters.contrastLift(borderImage);
					}
					if (position == 7) {
						ColorFilters.coolTintSoft(borderImage);
					}
					if (position == 8) {
						ColorFilters.coolTint(borderImage);
					}
					if (position == 9) {
						ColorFilters.warmTint(borderImage);
					}
					if (position == 10) {
						ColorFilters.boostRedGreen(borderImage);
					}
					if (position == 11) {
						ColorFilters.warmVintage(borderImage);
					}
					if (position == 12) {
						ColorFilters.highWarmth(borderImage);
					}
					if (position == 13) {
						ColorFilters.brightWarm(borderImage);
					}
					if (position == 14) {
						ColorFilters.fadedTone(borderImage);
					}
					if (position == 15) {
						ColorFilters.coolFade(borderImage);
					}
					if (position == 16) {
						ColorFilters.softWarm(borderImage);
					}
					if (position == 17) {
						ColorFilters.muteBlue(borderImage);
					}
					if (position == 18) {
						ColorFilters.muteBlueBright(borderImage);
					}
				} else if (filterTarget == 2) {
					// For both, the same filter is applied to the photo and then to the
					// background.
					if (position == 0) {
						ColorFilters.identity(collageView);
						ColorFilters.identity(borderImage);

					}
					if (position == 1) {
						ColorFilters.grayscale(collageView);
						ColorFilters.grayscale(borderImage);
					}
					if (position == 2) {
						ColorFilters.desaturateCool(collageView);
						ColorFilters.desaturateCool(borderImage);
					}
					if (position == 3) {
						ColorFilters.highContrast(collageView);
						ColorFilters.highContrast(borderImage);
					}
					if (position == 4) {
						ColorFilters.mildContrast(collageView);
						ColorFilters.mildContrast(borderImage);
					}
					if (position == 5) {
						ColorFilters.brighten(collageView);
						ColorFilters.brighten(borderImage);
					}
					if (position == 6) {
						ColorFilters.contrastLift(collageView);
						ColorFilters.contrastLift(borderImage);
					}
					if (position == 7) {
						ColorFilters.coolTintSoft(collageView);
						ColorFilters.coolTintSoft(borderImage);
					}
					if (position == 8) {
						ColorFilters.coolTint(collageView);
						ColorFilters.coolTint(borderImage);
					}
					if (position == 9) {
						ColorFilters.warmTint(collageView);
						ColorFilters.warmTint(borderImage);
					}
					if (position == 10) {
						ColorFilters.boostRedGreen(collageView);
						ColorFilters.boostRedGreen(borderImage);
					}
					if (position == 11) {
						ColorFilters.warmVintage(collageView);
						ColorFilters.warmVintage(borderImage);
					}
					if (position == 12) {
						ColorFilters.highWarmth(collageView);
						ColorFilters.highWarmth(borderImage);
					}
					if (position == 13) {
						ColorFilters.brightWarm(collageView);
						ColorFilters.brightWarm(borderImage);
					}
					if (position == 14) {
						ColorFilters.fadedTone(collageView);
						ColorFilters.fadedTone(borderImage);
					}
					if (position == 15) {
						ColorFilters.coolFade(collageView);
						ColorFilters.coolFade(borderImage);
					}
					if (position == 16) {
						ColorFilters.softWarm(collageView);
						ColorFilters.softWarm(borderImage);
					}
					if (position == 17) {
						ColorFilters.muteBlue(collageView);
						ColorFilters.muteBlue(borderImage);
					}
					if (position == 18) {
						ColorFilters.muteBlueBright(collageView);
						ColorFilters.muteBlueBright(borderImage);
					}
				}
			}
		});

		// These three labels act as a radio group: each tap highlights itself, clears the other
		// two and sets filterTarget, which starts at 2 (both).
		final TextView dFilterPhoto = (TextView) findViewById(R.id.dFilterPhoto);
		final TextView dFilterBg = (TextView) findViewById(R.id.dFilterBg);
		final TextView dFilterBoth = (TextView) findViewById(R.id.dFilterBoth);
		dFilterPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dFilterPhoto.setBackgroundResource(R.drawable.d_round_select);
				dFilterBg.setBackgroundColor(Color.TRANSPARENT);
				dFilterBoth.setBackgroundColor(Color.TRANSPARENT);
				filterTarget = 0;
			}
		});
		dFilterBg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dFilterBg.setBackgroundResource(R.drawable.d_round_select);
				dFilterPhoto.setBackgroundColor(Color.TRANSPARENT);
				dFilterBoth.setBackgroundColor(Color.TRANSPARENT);
				filterTarget = 1;
			}
		});
		dFilterBoth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dFilterBoth.setBackgroundResource(R.drawable.d_round_select);
				dFilterBg.setBackgroundColor(Color.TRANSPARENT);
				dFilterPhoto.setBackgroundColor(Color.TRANSPARENT);
				filterTarget = 2;
			}
		});

		// Sticker ids are loaded last; the logo listener reads stickerIds only on a click, so the
		// list is full by then.
		loadStickerIds();
	}

	FrameLayout mainFrame;
	/**
	 * Window feature requested on the sticker dialog: no title bar.
	 */
	int windowFeature = Window.FEATURE_NO_TITLE;
	ImageView mainImage;

	private ArrayList<View> pendingViews;
	private HorizontalListView stickerList;
	ArrayList<Integer> backgroundIds;
	private HorizontalListView backgroundList;
	int selectedBackground;
	private HorizontalListView effectList;
	LinearLayout backgroundButton;
	LinearLayout textButton;
	private LinearLayout snapTextBgButton;

	/**
	 * Panel toggles, where true means the next tap on that button opens its panel. All three start
	 * true, so the first tap on any of them opens.
	 */
	private boolean backgroundPanelOpen = true;
	private boolean effectPanelOpen = true;
	private boolean stickerPanelOpen = true;

	private LinearLayout effectButton;

	/**
	 * Gate checked before a gallery pick may replace the photo.
	 */
	private boolean galleryResultEnabled = true;

	private LinearLayout galleryButton;

	private RelativeLayout stickerContainer;

	ImageView cancelSnapButton;
	/**
	 * Creates a snap-text TextView: full width, wrapping height, a translucent black background,
	 * 20sp centered text and padding of 10 by 5 pixels. Touching it through TouchSelectionListener
	 * makes it currentText, and it also becomes currentText as soon as it is added to
	 * stickerContainer.
	 */
	TextAdder textAdder = new TextAdder() {
		@Override
		public void addText(String text, int color, Typeface typeface) {
			TextView textView = new TextView(PhotoEditingActivity.this);
			textView.setOnTouchListener(new TouchSelectionListener(
					new TouchSelectionListener.SelectionCallback() {
						@Override
						public void onSelected(View view) {
							currentText = (TextView) view;
						}
					}));
			textView.setText(text);
			textView.setTypeface(typeface);
			textView.setTextColor(color);
			textView.setBackgroundColor(getResources().getColor(R.color.Black_trans));
			textView.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 20));
			textView.setGravity(Gravity.CENTER);
			// random view id, made non-negative
			int randomId = new Random().nextInt();
			// Example: a random -5 becomes -5 - (-10) = 5; a positive value is kept as it is.
			textView.setId(randomId < 0 ? randomId - randomId * 2 : randomId);
			textView.setTextSize(20.0f);
			textView.setPadding(10, 5, 10, 5);
			currentText = textView;
			stickerContainer.addView(currentText);
		}
	};
	HorizontalListView snapColorList;
	SeekBar snapOpacitySeekBar;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_done, menu);
		return true;
	}

	/**
	 * Home finishes without saving, and done saves the image and then shares it. Any other item is
	 * reported as handled with no action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_done:
			// Edit mode is cleared first so that sticker handles are not drawn into the saved
			// image.
			if (activeOverlay != null) {
				activeOverlay.setInEdit(false);
			}

			if (editingSticker != null) {
				editingSticker.setInEdit(false);
			}

			// mainFrame draws itself and its children into a new ARGB_8888 bitmap of its current
			// size, so the saved image is the frame exactly as currently laid out.
			mainFrame.setDrawingCacheEnabled(true);
			PhotoEditingActivity.mergedBitmap = Bitmap.createBitmap(
					mainFrame.getWidth(), mainFrame.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(PhotoEditingActivity.mergedBitmap);
			bitmapCanvas.setBitmap(PhotoEditingActivity.mergedBitmap);
			bitmapCanvas.drawColor(Color.TRANSPARENT);
			mainFrame.draw(new Canvas(PhotoEditingActivity.mergedBitmap));
			
			currentBitmap = mergedBitmap;

			Bitmap bitmapToSave = currentBitmap;
			// The file goes to a folder named after the app_name string in the external storage
			// root, created if absent, and is named by a yyyyMMdd_HHmmss timestamp with a .jpeg
			// suffix.
			File root = android.os.Environment.getExternalStorageDirectory();
			File file = new File(root.getAbsolutePath() + "/"
					+ getResources().getString(R.string.app_name));
			file.mkdirs();
			String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date()) + ".jpeg";
			File imageFile = new File(file, imageFileName);
			imageFile.renameTo(imageFile);
			String scanPath = "file://" + root.getAbsolutePath() + "/"
					+ getResources().getString(R.string.app_name) + "/"
					+ imageFileName;

			savedImagePath = root.getAbsolutePath() + "/"
					+ getResources().getString(R.string.app_name) + "/"
					+ imageFileName;

			// scanPath is only logged; the media scan below uses the file's own URI.
			Log.d("cache uri=", scanPath);
			OutputStream output = null;
			try {
				output = new FileOutputStream(imageFile);
				// JPEG has no alpha channel, so transparent areas of the frame cannot be kept in
				// the saved file.
				bitmapToSave.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.flush();
				output.close();
				// The media scanner broadcast makes the new file visible to gallery apps.
				Intent scanFileIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(imageFile));
				sendBroadcast(scanFileIntent);
			} catch (Exception e) {
				e.printStackTrace();
				// Nothing was saved, so the share screen stays closed.
				Toast.makeText(this, "Image not saved", Toast.LENGTH_LONG).show();
				return true;
			} finally {
				// The stream is closed again in finally so it is released even when compress or
				// flush throws; closing a FileOutputStream a second time after success has no
				// effect.
				try {
					if (output != null) {
						output.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// The share screen opens 500 ms later with the saved path.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent myIntent = new Intent(PhotoEditingActivity.this,ShareImageActivity.class);
					myIntent.putExtra("imageSaveLocation", savedImagePath);
					PhotoEditingActivity.this.startActivity(myIntent);

				}
			}, 500);

			return true;
		}

		return true;
	}

	/**
	 * Hands edit mode to overlay, first taking it from the previous active one, so that one
	 * sticker shows edit handles at a time. overlay must not be null, since it is dereferenced
	 * unconditionally.
	 */
	private void setActiveOverlay(StickerView overlay) {
		if (activeOverlay != null) {
			activeOverlay.setInEdit(false);
		}

		this.activeOverlay = overlay;
		overlay.setInEdit(true);
	}

	/**
	 * Drawable ids for the sticker picker, filled by loadStickerIds.
	 */
	ArrayList<Integer> stickerIds = new ArrayList<Integer>();

	/**
	 * Counts of numbered drawables: sticker_nature_1 to 40 and background1 to 30.
	 */
	private int stickerCount = 40;
	private int backgroundCount = 30;
	int filterTarget = 2;

	/**
	 * Rebuilds stickerIds from sticker_nature_1 through sticker_nature_ followed by stickerCount.
	 * Clearing first keeps a second call from duplicating entries.
	 */
	private void loadStickerIds() {
		stickerIds.clear();
		for (int i = 1; i <= stickerCount; i++) {
			stickerIds.add(getResources().getIdentifier("sticker_nature_" + i,
					"drawable", getPackageName()));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The sticker currently in edit mode, or null before the first sticker is added.
	 */
	StickerView activeOverlay;
	/**
	 * Side length in pixels of every color cell, applied to both width and height in the palette
	 * adapters.
	 */
	static int colorCellSize = 80;
}
