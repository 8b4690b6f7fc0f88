package com.dream.naturephoto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.AppEntry;
import com.HomeFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The launcher: holds the home and second screens, and reads the promo feed into the app lists
 * that both screens show.
 */
public class AlphaStartActivity extends FragmentActivity {

    /**
     * Shared with the screens. This class only clears and refills them and never reassigns them,
     * so adapters built on them stay bound.
     */
    public static ArrayList<AppEntry> onlineList = new ArrayList<>();
    public static ArrayList<AppEntry> offlineList = new ArrayList<>();
    public static ArrayList<AppEntry> secondList = new ArrayList<>();
    public static String firstListKey = "firstList";
    public static String secondListKey = "secondList";

    private static final String PREFS = "promo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        final String url = getString(R.string.app_list_url);
        // The feed is read off the main thread, which Android does not allow to open network
        // connections. Any failure, a missing "first" or "second" array included, leaves both
        // lists as they were.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject feed = new JSONObject(read(url));
                    final JSONArray first = feed.getJSONArray("first");
                    final JSONArray second = feed.getJSONArray("second");
                    // The lists are filled on the main thread, where the grids read them.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the first array fails to parse, the second list is not filled.
                            // applyAdapter still runs.
                            try {
                                fill(onlineList, first, firstListKey);
                                fill(secondList, second, secondListKey);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            HomeFragment.applyAdapter();
                        }
                    });
                } catch (Exception ex) {
                    // Offline: the screens fall back to the lists saved last time.
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    private static String read(String url) throws java.io.IOException {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream, and also on a 0 return.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    /**
     * Fills the list in place, so adapters already built on it see the apps, and saves the feed's
     * array under the key.
     */
    private void fill(ArrayList<AppEntry> list, JSONArray apps, String key) throws JSONException {
        // Parsed before clearing, so a bad entry throws and the list keeps its old apps.
        ArrayList<AppEntry> read = parse(apps);
        list.clear();
        list.addAll(read);
        // apply writes to disk later, but loadSavedList still sees the new value at once.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(key, apps.toString()).apply();
    }

    private static ArrayList<AppEntry> parse(JSONArray apps) throws JSONException {
        ArrayList<AppEntry> list = new ArrayList<>();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            // Each entry must have name, package and icon. One bad entry fails the whole array.
            list.add(new AppEntry(app.getString("name"), app.getString("package"), app.getString("icon")));
        }
        return list;
    }

    /**
     * The list saved under the key by the last feed read, or null when none is.
     */
    public static ArrayList<AppEntry> loadSavedList(Context context, String key) {
        String saved = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(key, null);
        try {
            // Saved text that no longer parses is treated as nothing saved.
            return saved == null ? null : parse(new JSONArray(saved));
        } catch (JSONException ex) {
            return null;
        }
    }
}
