package com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid adapter for the text dialog's font list: each cell is a TextView showing a sample in the
 * font of that entry of fontFiles (asset names), in the order of the array.
 */
public final class FontAdapter extends BaseAdapter {

    Context context;
    String[] fontFiles;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    public int getCount() {
        return fontFiles.length;
    }

    public Object getItem(int i) {
        return fontFiles[i];
    }

    public long getItemId(int i) {
        // The position is the id, so ids change whenever the array order changes.
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell keeps its size, colour and sample text, which are set only on new cells.
        TextView textView = (TextView) view;
        if (textView == null) {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(24);
            textView.setText("Abc");
        }
        // Set on every bind because a recycled cell may show another font; the asset is read again
        // each time, and a name with no asset throws.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontFiles[position]));
        return textView;
    }
}
