package com.dream.naturephoto;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The README's start command (mvn test -Dtest=StartApp): launches AlphaStartActivity under
 * Robolectric, this app's host here, lets it read the promo feed (start the stand-in first) and
 * prints the views its home and second screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // With frames paused, the app's clock moves only when the loop below idles the main
        // looper.
        ShadowChoreographer.setPaused(true);
        AlphaStartActivity activity = Robolectric.buildActivity(AlphaStartActivity.class).setup().get();
        // Five seconds of the app's time, in frames, while the feed and its icons arrive.
        for (int i = 0; i < 100; i++) {
            // Each pass gives background work 10 ms of real time, then moves the app 50 ms ahead.
            // Over 100 passes that is 1 s real and 5 s app time.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        print(activity.getWindow().getDecorView(), "");
    }

    public static void print(View view, String indent) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Ids at or below zero, and those outside the app's 0x7f resource package (such as
        // framework ids), print no name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth indents two more spaces.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
