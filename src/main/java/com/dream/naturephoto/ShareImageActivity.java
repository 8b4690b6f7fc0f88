/*
 * Loads the image named by the imageSaveLocation extra into the preview and, when the share button
 * is tapped, sends a file URI for that path in an ACTION_SEND intent wrapped in a chooser.
 */
package com.dream.naturephoto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ImageLoader;

import java.io.File;

/**
 * Shows the saved image at the extra "imageSaveLocation" and shares it as a JPEG through the
 * system chooser.
 */
public class ShareImageActivity extends Activity {

	String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_image);

		imagePath = getIntent().getStringExtra("imageSaveLocation");
		ImageLoader.with(this).load(imagePath).into((ImageView) findViewById(R.id.iv_share));

		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				// The MIME type is set to JPEG for every file, whatever its extension.
				share.setType("image/jpeg");
				// The path comes from the field filled in onCreate, so the shared file is the one
				// shown in the preview.
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
				startActivity(Intent.createChooser(share, "Share Image"));
			}
		});
	}
}
