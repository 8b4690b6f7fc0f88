/*
 * Binds a list of AppEntry items to rows inflated from item_app. onCreateViewHolder looks up the
 * icon and name views once per row, and onBindViewHolder fills them from the entry at each
 * position and sets that row's click listener.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dream.naturephoto.R;

import java.util.ArrayList;

/**
 * Grid adapter for the promo lists: each app shows its icon and name, and a tap opens its store
 * page.
 */
public final class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.Holder> {

    final ArrayList<AppEntry> apps;

    /**
     * The list is kept as given, not copied, so later changes to it show only after the adapter is
     * notified.
     */
    public ImageListAdapter(ArrayList<AppEntry> apps) {
        this.apps = apps;
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.app_icon);
            name = (TextView) itemView.findViewById(R.id.app_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AppEntry app = apps.get(position);
        holder.name.setText(app.name);
        // ImageLoader records this view as last asked for this icon, so a reused row never shows a
        // late web image of an older entry.
        ImageLoader.with(holder.itemView.getContext()).load(app.iconName).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName));
                view.getContext().startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
