/*
 * Shows a second three-column image grid beside an animated heart view. The grid comes from
 * AlphaStartActivity's second list, or from the saved list under secondListKey when that list is
 * empty. onCreateView fills the grid once. A handler runnable then makes one more load attempt
 * after 3000 ms, guarded by loaded, and after that only animates the heart every 3000 ms until
 * onDestroyView removes it.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dream.naturephoto.AlphaStartActivity;
import com.dream.naturephoto.R;
import com.dream.naturephoto.views.DViews.DHeartShapeView;

public final class SecondFragment extends Fragment {

    RecyclerView recyclerView;
    private final int refreshDelay = 3000;
    Handler handler = new Handler();
    ImageListAdapter adapter;
    DHeartShapeView heartView;
    /**
     * Set after the runnable's first pass whether or not that pass found a list, so the load is
     * retried only once.
     */
    boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vContainer, Bundle savedState) {

        View rootView = inflater.inflate(R.layout.fragment_second, vContainer, false);
        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.listAppListFooter);

        // Not attached here; the branches below attach their own adapter when they find data.
        adapter = new ImageListAdapter(AlphaStartActivity.onlineList);

        GridLayoutManager lm = new GridLayoutManager(getActivity(), 3) {
            public boolean canScrollVertically() {
                return true;
            }
        };

        recyclerView.setLayoutManager(lm);

        // The first run comes 3000 ms after creation, by which time heartView has been assigned
        // further down on the same thread.
        handler.postDelayed(new Runnable() {
            public void run() {


                heartView.animateHeart();

                if (!loaded) {

                    try {
                        // Rebuilds the adapter even if onCreateView already attached one, so a
                        // list filled during the first 3000 ms is picked up.
                        if (AlphaStartActivity.secondList.size() > 0) {
                            adapter = new ImageListAdapter(AlphaStartActivity.secondList);
                            recyclerView.setAdapter(adapter);

                        } else if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey) != null) {
                            if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey).size() > 0) {
                                adapter = new ImageListAdapter(AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey));
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    } catch (Exception ex) {
                        // A failed load is only logged; loaded still becomes true, so no further
                        // retry happens.
                        ex.printStackTrace();
                    }

                    loaded = true;

                }

                // Reschedules until the view is destroyed, so the heart keeps animating after the
                // list has loaded.
                handler.postDelayed(this, refreshDelay);
            }
        }, refreshDelay);

        // A non-empty in-memory list takes precedence; the saved list is read only when the
        // in-memory list is empty.
        if (AlphaStartActivity.secondList.size() > 0) {
            adapter = new ImageListAdapter(AlphaStartActivity.secondList);
            recyclerView.setAdapter(adapter);

        } else if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey) != null) {
            if (AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey).size() > 0) {
                adapter = new ImageListAdapter(AlphaStartActivity.loadSavedList(getActivity(), AlphaStartActivity.secondListKey));
                recyclerView.setAdapter(adapter);
            }
        }

        heartView = (DHeartShapeView) rootView
                .findViewById(R.id.periscope);

        return rootView;
    }

    /**
     * Stops the heart and list runnable that onCreateView started.
     */
    @Override
    public void onDestroyView() {
        // A null token removes everything posted on this handler, which stops the self-reposting
        // runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
