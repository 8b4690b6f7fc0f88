/*
 * Lists the images under the app-named folder of external storage by reusing the gallery's
 * recursive scan and its square-thumbnail adapter, then opens ShareImageActivity with the tapped
 * image's path.
 */
package com.dream.naturephoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the images the editor saved in the app_name folder of external storage; a tap opens
 * the share screen for that image.
 */
public class MyCreationActivity extends Activity {

	ArrayList<String> imagePaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);

		// The scan also walks subfolders and returns early on a folder that does not exist, so
		// before anything is saved the grid is just empty.
		GalleryActivity.addImages(new File(Environment.getExternalStorageDirectory(),
				getString(R.string.app_name)), imagePaths);

		GridView grid = (GridView) findViewById(R.id.grid_creation);
		grid.setAdapter(new GalleryActivity.ImageGridAdapter(this, imagePaths));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(MyCreationActivity.this, ShareImageActivity.class);
				// The adapter's items are this same list, so the grid position indexes it
				// directly; the extra's key must match the one ShareImageActivity reads.
				i.putExtra("imageSaveLocation", imagePaths.get(position));
				startActivity(i);
			}
		});
	}
}
