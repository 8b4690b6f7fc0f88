package com;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for the snap text strips: a touch on a strip hands that strip to the callback,
 * which makes it the current text.
 */
public final class TouchSelectionListener implements View.OnTouchListener {

    public interface SelectionCallback {
        void onSelected(View view);
    }

    private final SelectionCallback callback;

    public TouchSelectionListener(SelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Called on every event of the gesture, moves and up included.
        callback.onSelected(view);
        // Returning true consumes the touch, so this strip receives the rest of the gesture.
        return true;
    }
}
