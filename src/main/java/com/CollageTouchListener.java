package com;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves the view it is set on with one finger, and scales and turns it with
 * two. Touch points are taken in the parent's coordinates, so the view's own movement does not
 * feed back into the gesture.
 */
public final class CollageTouchListener implements View.OnTouchListener {

    private float lastX;
    private float lastY;
    /**
     * Finger distance and angle when the second finger went down, with the view's scale and
     * rotation at that moment; a pinch is measured against them.
     */
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The first finger starts a drag from where it touched down.
                setLast(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third leaves the start values as they
                // are, and later moves still use the first two fingers.
                if (event.getPointerCount() == 2) {
                    float[] p = pointsInParent(view, event);
                    startSpan = span(p);
                    startAngle = angle(p);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float[] p = pointsInParent(view, event);
                    // The change since the last event is added, so the translation builds up; e.g.
                    // moving from x 100 to 112 adds 12.
                    view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + p[1] - lastY);
                    lastX = p[0];
                    lastY = p[1];
                } else {
                    float[] p = pointsInParent(view, event);
                    // The span is 0 when both fingers start on one point; scaling is skipped then
                    // to avoid dividing by zero, but rotation still applies.
                    if (startSpan > 0) {
                        // e.g. scale 1 with fingers 200 px apart, now 300 apart, gives 1.5.
                        float scale = startScale * span(p) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // atan2 spans -180 to 180 degrees, so crossing that line jumps by 360, which
                    // leaves the view looking the same.
                    view.setRotation(startRotation + angle(p) - startAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is now.
                setLast(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
        }
        // Every event is consumed; without true on ACTION_DOWN the view would get none of the rest
        // of the gesture.
        return true;
    }

    private void setLast(View view, MotionEvent event, int index) {
        float[] p = pointsInParent(view, event);
        lastX = p[index * 2];
        lastY = p[index * 2 + 1];
    }

    /**
     * Maps the first two pointers (x, y pairs) from the view's coordinates to its parent's.
     */
    private static float[] pointsInParent(View view, MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        // Slots for a missing second finger stay 0.
        float[] p = new float[4];
        for (int i = 0; i < count; i++) {
            p[i * 2] = event.getX(i);
            p[i * 2 + 1] = event.getY(i);
        }
        // The matrix holds the view's translation, scale and rotation but not its layout position,
        // so left and top are added after it.
        view.getMatrix().mapPoints(p);
        for (int i = 0; i < count; i++) {
            p[i * 2] += view.getLeft();
            p[i * 2 + 1] += view.getTop();
        }
        return p;
    }

    private static float span(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
