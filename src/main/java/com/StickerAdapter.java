/*
 * Adapts a list of integer sticker ids for an AdapterView: each row is an item_sticker layout
 * whose image ImageLoader fills from the id at that position.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dream.naturephoto.R;

import java.util.ArrayList;

public final class StickerAdapter extends BaseAdapter {

    ImageView imageView;
    Context context;
    ArrayList<Integer> stickerIds;

    private LayoutInflater inflater;

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {

        this.context = context;
        this.stickerIds = stickerIds;
    }

    public int getCount() {
        return stickerIds.size();
    }

    public Object getItem(int i) {
        return stickerIds.get(i);
    }

    public long getItemId(int i) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return i;
    }

    public View getView(int position, View view, ViewGroup parent) {

        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflates only when no recycled row is passed in; with a null parent, the layout params
        // of the item layout's root are not applied.
        if (view == null) {
            view = inflater.inflate(R.layout.item_sticker, null);
        }

        imageView = (ImageView) view.findViewById(R.id.s_img);

        ImageLoader.with(context).load(stickerIds.get(position)).into(imageView);
        // Asks for garbage collection after every row bind; the runtime may ignore the request.
        System.gc();
        return view;
    }


}
