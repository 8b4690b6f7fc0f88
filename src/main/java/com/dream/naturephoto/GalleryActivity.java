package com.dream.naturephoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the image files in the device's DCIM and Pictures folders. A tap opens the background
 * eraser with that file; when started with "open" = true (the editor's Set Background) a tap
 * instead returns the file's path as "result".
 */
public class GalleryActivity extends Activity {

	ArrayList<String> imagePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);

		// DCIM is scanned before Pictures, so every DCIM image comes before any Pictures image in
		// the grid. Grid positions index straight into imagePaths.
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), imagePaths);
		addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imagePaths);

		GridView grid = (GridView) findViewById(R.id.grid_gallery);
		grid.setAdapter(new ImageGridAdapter(this, imagePaths));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item ids are its positions, and imagePaths is not changed after
				// onCreate, so position picks the tapped file.
				String path = imagePaths.get(position);
				// A missing "open" extra reads as false, so a plain start opens the eraser.
				if (getIntent().getBooleanExtra("open", false)) {
					Intent data = new Intent();
					data.putExtra("result", path);
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent i = new Intent(GalleryActivity.this, RemoveBGActivity.class);
					i.putExtra("imagePath", path);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Adds the paths of the .jpg, .jpeg and .png files in dir and its subfolders, in name order.
	 * A folder that does not exist adds nothing.
	 */
	static void addImages(File dir, ArrayList<String> paths) {
		// listFiles returns null for a folder that is missing or cannot be listed, which is why
		// the null check below ends the walk.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		// File sorts by pathname. A subfolder is walked where it sorts, so its images sit between
		// the files of its parent.
		Arrays.sort(files);
		for (File f : files) {
			// Lower-cased so that names like "IMG.JPG" and "a.Png" match too.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				addImages(f, paths);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				paths.add(f.getAbsolutePath());
			}
		}
	}

	/**
	 * Grid adapter that shows one square thumbnail per image path; item ids are the positions.
	 */
	static class ImageGridAdapter extends BaseAdapter {
		Context context;
		ArrayList<String> paths;

		ImageGridAdapter(Context context, ArrayList<String> paths) {
			this.context = context;
			this.paths = paths;
		}

		public int getCount() {
			return paths.size();
		}

		public Object getItem(int i) {
			return paths.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int position, View view, ViewGroup parent) {
			ImageView imageView = (ImageView) view;
			if (imageView == null) {
				// Cells are as tall as the grid's column width, so thumbnails come out square.
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The cell height is read from the parent, so this adapter works only inside a
				// GridView. Any other parent throws ClassCastException.
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ((GridView) parent).getColumnWidth()));
			}
			// This also runs for recycled cells, so every cell is loaded again with its own path.
			ImageLoader.with(context).load(paths.get(position)).into(imageView);
			return imageView;
		}
	}
}
