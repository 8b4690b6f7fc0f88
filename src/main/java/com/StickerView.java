/*
 * Draws one bitmap sticker through a Matrix that maps bitmap pixels to view pixels, and edits that
 * matrix from touches. onDraw maps the four bitmap corners, draws the bitmap and centres handle
 * rects on them: top at (0,0), delete at (w,0), resize at (w,h), flip at (0,h). onTouchEvent
 * hit-tests those rects as the last draw left them and removes, raises, mirrors, drags, or rotates
 * and scales the sticker about the center pivot within minScale and maxScale. setBitmap must run
 * before drawing and touches, since it loads the handle icons and sets the limits.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dream.naturephoto.R;

/**
 * A sticker view the user can drag, rotate, resize and flip.
 *
 * This view maintains a matrix to map the sticker to the canvas, and all touch and draw actions
 * are handled by this matrix.
 */
public final class StickerView extends TextView {

    /**
     * Told when a touch on the body selects the sticker, when the delete handle removes it and
     * when the top handle brings it to the front.
     */
    public interface StickerViewListener {
        void onSelected(StickerView stickerView);

        void onRemove();

        void onBringToFront(StickerView stickerView);
    }

    private StickerViewListener listener;
    private Rect deleteRect;
    private Rect resizeRect;
    private Rect topRect;
    private Rect flipRect;
    /**
     * Pivot for rotation and scaling: the midpoint between the mapped (0,0) corner and the first
     * finger, set when a resize or pinch begins.
     */
    private PointF center;
    private boolean flipped;
    private boolean pinching;
    /**
     * Half the bitmap's diagonal in bitmap pixels, about 111.8 for 200x100; resize moves divide
     * the finger's distance from center by it to check the limits.
     */
    private double halfDiagonal;
    private float initialPinchSpan;
    private float maxScale;
    private float minScale;
    /**
     * Maps bitmap coordinates to view coordinates; every draw, hit test and gesture reads it or
     * post-multiplies it.
     */
    private Matrix matrix;
    private Bitmap bitmap;
    private Bitmap deleteBitmap;
    private Bitmap resizeBitmap;
    private Bitmap flipBitmap;
    private Bitmap topBitmap;
    private Paint borderPaint;
    private float lastX;
    private float lastY;
    private float lastAngle;
    private float lastDistance;
    private float initialWidth;
    private boolean scaling; // indicate if touch event is on resize handle
    private boolean dragging;
    private int deleteWidth;
    private int deleteHeight;
    private int resizeWidth;
    private int resizeHeight;
    private int flipWidth;
    private int flipHeight;
    private int topWidth;
    private int topHeight;
    /**
     * Only controls drawing of the border and handles; the handle rects are still placed and
     * hit-tested while it is false.
     */
    private boolean inEdit;
    private int viewWidth;
    private int viewHeight;

    /**
     * Builds the matrix, pivot, handle rects and border paint; the view size is the display's.
     */
    public StickerView(Context context) {
        super(context);
        matrix = new Matrix();
        center = new PointF();
        deleteRect = new Rect();
        resizeRect = new Rect();
        topRect = new Rect();
        flipRect = new Rect();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2);
        // Centring in setBitmap and the scale limits use these display sizes, not the laid-out
        // size of the view.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
    }

    private float distanceToCenter(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - center.x, event.getY(0) - center.y);
    }

    private void updateCenter(MotionEvent event) {
        float[] points = new float[9];
        matrix.getValues(points);
        // points[2] and points[5] are the translation terms, so (topX, topY) is where bitmap point
        // (0,0) lands; any (x, y) maps to (points[0]x + points[1]y + points[2], points[3]x +
        // points[4]y + points[5]), the pattern used for every corner here.
        float topX = points[0] * 0 + points[1] * 0 + points[2];
        float topY = points[3] * 0 + points[4] * 0 + points[5];
        center.set((topX + event.getX(0)) / 2, (topY + event.getY(0)) / 2);
    }

    /**
     * Same test as isInside on the resize rect, widened by 20 px on each side so the small handle
     * is easier to hit.
     */
    private boolean isInResizeHandle(MotionEvent event) {
        return event.getX(0) >= (resizeRect.left - 20)
                && event.getX(0) <= (resizeRect.right + 20)
                && event.getY(0) >= (resizeRect.top - 20)
                && event.getY(0) <= (resizeRect.bottom + 20);
    }

    private static boolean isInside(MotionEvent event, Rect any) {
        return event.getX(0) >= any.left
                && event.getX(0) <= any.right
                && event.getY(0) >= any.top
                && event.getY(0) <= any.bottom;
    }

    public final void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public final void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Angle from the mapped (0,0) corner to the first finger, in degrees between -180 and 180;
     * resize moves turn the sticker by twice its change.
     */
    private float angleToCenter(MotionEvent event) {
        float[] points = new float[9];
        matrix.getValues(points);
        float topX = points[0] * 0 + points[1] * 0 + points[2];
        float topY = points[3] * 0 + points[4] * 0 + points[5];
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - topY, event.getX(0) - topX));
    }

    private static float getPinchSpan(MotionEvent event) {
        if(event.getPointerCount() != 2) {
            return 0;
        }

        float differX = event.getX(0) - event.getX(1);
        float differY = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(differX * differX + differY * differY);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        float[] points = new float[9];
        matrix.getValues(points);
        float topX = points[0] * 0 + points[1] * 0 + points[2];
        float topY = points[3] * 0 + points[4] * 0 + points[5];
        // The corners follow rotation and flips, so after a horizontal flip the top and delete
        // handles swap sides on screen.
        float leftX = points[0] * 0 + points[1] * bitmap.getHeight() + points[2];
        float leftY = points[3] * 0 + points[4] * bitmap.getHeight() + points[5];
        final float rightX = points[0] * bitmap.getWidth() + points[1] * 0 + points[2];
        final float rightY = points[3] * bitmap.getWidth() + points[4] * 0 + points[5];
        final float bottomX = points[0] * bitmap.getWidth() + points[1] * bitmap.getHeight() + points[2];
        final float bottomY = points[3] * bitmap.getWidth() + points[4] * bitmap.getHeight() + points[5];

        canvas.save();
        canvas.drawBitmap(bitmap, matrix, null);

        // Each handle is centred on its corner at 70% of its icon size; the next touch tests these
        // rects, so hits use the positions from the last draw.
        deleteRect.left = (int) (rightX - deleteWidth / 2);
        deleteRect.right = (int) (rightX + deleteWidth / 2);
        deleteRect.top = (int) (rightY - deleteHeight / 2);
        deleteRect.bottom = (int) (rightY + deleteHeight / 2);
        resizeRect.left = (int) (bottomX - resizeWidth / 2);
        resizeRect.right = (int) (bottomX + resizeWidth / 2);
        resizeRect.top = (int) (bottomY - resizeHeight / 2);
        resizeRect.bottom = (int) (bottomY + resizeHeight / 2);

        topRect.left = (int) (topX - topWidth / 2);
        topRect.right = (int) (topX + topWidth / 2);
        topRect.top = (int) (topY - topHeight / 2);
        topRect.bottom = (int) (topY + topHeight / 2);
        flipRect.left = (int) (leftX - this.flipWidth / 2);
        flipRect.right = (int) (leftX + this.flipWidth / 2);
        flipRect.top = (int) (leftY - this.flipHeight / 2);
        flipRect.bottom = (int) (leftY + this.flipHeight / 2);
        if (inEdit) {
            canvas.drawLine(topX, topY, rightX, rightY, borderPaint);
            canvas.drawLine(rightX, rightY, bottomX, bottomY, borderPaint);
            canvas.drawLine(leftX, leftY, bottomX, bottomY, borderPaint);
            canvas.drawLine(leftX, leftY, topX, topY, borderPaint);

            canvas.drawBitmap(deleteBitmap, null, deleteRect, null); // draw delete handle
            canvas.drawBitmap(resizeBitmap, null, resizeRect, null); // draw resize handle
            canvas.drawBitmap(flipBitmap, null, flipRect, null);
            canvas.drawBitmap(topBitmap, null, topRect, null);
        }

        canvas.restore();
    }

    /**
     * Returns true for each event it handles so the gesture keeps arriving; a down that misses the
     * delete, resize, flip and top handles and the body returns false, which on Android stops
     * delivery of the rest of that gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle wins over resize, resize over flip and flip over top, with the
                // body tested last.
                if (isInside(event, deleteRect)) {
                    // setOperationListener must be called before a touch reaches the delete handle
                    // or the body, as these paths call listener directly.
                    listener.onRemove();
                    return true;
                }

                if (isInResizeHandle(event)) {
                    // The angle is taken before the pivot moves; lastDistance is then measured
                    // from the new pivot, so it is half the corner-to-finger distance.
                    scaling = true;
                    lastAngle = angleToCenter(event);
                    updateCenter(event);
                    lastDistance = distanceToCenter(event);
                    return true;
                }

                // A touch on flipRect skips this block and reaches the flip below.
                if (!isInside(event, flipRect)) {
                    if (isInside(event, topRect)) {
                        bringToFront();
                        if (listener != null) {
                            listener.onBringToFront(this);
                        }
                        return true;
                    } else {
                        float bottomX = 0.0f;
                        float bottomY = 0.0f;
                        float rightX = 0.0f;
                        float rightY = 0.0f;
                        float leftX = 0.0f;
                        float leftY = 0.0f;

                        float[] points = new float[9];
                        this.matrix.getValues(points);
                        float topX = points[0] * 0.0F + points[1] * 0.0F + points[2];
                        float topY = points[3] * 0.0F + points[4] * 0.0F + points[5];
                        if ((this.bitmap != null) && (this.bitmap.getWidth() != 0) && (this.bitmap.getHeight() != 0))
                        {
                            // The four points go round the rectangle in order: (0,0), (w,0), (w,h)
                            // and (0,h).
                            rightX = points[0] * this.bitmap.getWidth() + points[1] * 0.0F + points[2];
                            rightY = points[3] * this.bitmap.getWidth() + points[4] * 0.0F + points[5];
                            leftX = points[0] * 0.0F + points[1] * this.bitmap.getHeight() + points[2];
                            leftY = points[3] * 0.0F + points[4] * this.bitmap.getHeight() + points[5];
                            bottomX = points[0] * this.bitmap.getWidth() + points[1] * this.bitmap.getHeight() + points[2];
                            bottomY = points[3] * this.bitmap.getWidth() + points[4] * this.bitmap.getHeight() + points[5];
                        }
                        float[] cornersX = new float[4];
                        cornersX[0] = topX;
                        cornersX[1] = rightX;
                        cornersX[2] = bottomX;
                        cornersX[3] = leftX;
                        float[] cornersY = { topY, rightY, bottomY, leftY };
                        float x = event.getX(0);
                        float y = event.getY(0);
                        // lineA to lineD are the four edges and lineE to lineH the distances from
                        // the touch to each corner; Heron's formula gives the area of each
                        // triangle the touch forms with one edge.
                        double lineA = Math.hypot(cornersX[0] - cornersX[1], cornersY[0] - cornersY[1]);
                        double lineB = Math.hypot(cornersX[1] - cornersX[2], cornersY[1] - cornersY[2]);
                        double lineC = Math.hypot(cornersX[3] - cornersX[2], cornersY[3] - cornersY[2]);
                        double lineD = Math.hypot(cornersX[0] - cornersX[3], cornersY[0] - cornersY[3]);
                        double lineE = Math.hypot(x - cornersX[0], y - cornersY[0]);
                        double lineF = Math.hypot(x - cornersX[1], y - cornersY[1]);
                        double lineG = Math.hypot(x - cornersX[2], y - cornersY[2]);
                        double lineH = Math.hypot(x - cornersX[3], y - cornersY[3]);
                        double sideA = (lineA + lineE + lineF) / 2.0D;
                        double sideB = (lineB + lineF + lineG) / 2.0D;
                        double sideC = (lineC + lineG + lineH) / 2.0D;
                        double sideD = (lineD + lineH + lineE) / 2.0D;
                        double areaA = Math.sqrt(sideA * (sideA - lineA) * (sideA - lineE) * (sideA - lineF));
                        double areaB = Math.sqrt(sideB * (sideB - lineB) * (sideB - lineF) * (sideB - lineG));
                        double areaC = Math.sqrt(sideC * (sideC - lineC) * (sideC - lineG) * (sideC - lineH));
                        double areaD = Math.sqrt(sideD * (sideD - lineD) * (sideD - lineH) * (sideD - lineE));
                        // the touch is inside the sticker when the four triangles add up to its area
                        if (!(Math.abs(lineA * lineB - (areaA + areaB + areaC + areaD)) < 0.5D)) {
                            return false;
                        }
                        listener.onSelected(this);
                        dragging = true;
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                        return true;
                    }
                }

                // Only a touch on the flip handle gets here; mirroring about the vertical line
                // through the midpoint of (0,0) and (w,h) flips in place, so a 300x150 sticker at
                // x 170 to 470 swaps its corners about x = 320.
                float[] points = new float[9];
                matrix.getValues(points);

                float topX = points[0] * 0 + points[1] * 0 + points[2];
                float topY = points[3] * 0 + points[4] * 0 + points[5];
                float bottomX = points[0] * bitmap.getWidth() + points[1] * bitmap.getHeight() + points[2];
                float bottomY = points[3] * bitmap.getWidth() + points[4] * bitmap.getHeight() + points[5];

                float x = 0.5f * (bottomX + topX);
                float y = 0.5f * (bottomY + topY);

                matrix.postScale(-1, 1, x, y);
                flipped = !flipped;
                invalidate();
                return true;
            // Only a second finger more than 20 px from the first starts a pinch. Drag and resize
            // are cleared either way. If no pinch starts, later moves rotate and resize about the
            // old pivot when a resize is under way, and do nothing otherwise.
            case MotionEvent.ACTION_POINTER_DOWN:
                if(getPinchSpan(event) > 20) {
                    initialPinchSpan = getPinchSpan(event);
                    pinching = true;
                    // updateCenter reads pointer 0, so the pinch pivot lies midway between the
                    // (0,0) corner and the first finger, not between the two fingers.
                    updateCenter(event);
                } else {
                    pinching = false;
                }
                dragging = false;
                scaling = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                float scale = 1.0f;

                // Rotation and resize run from a down on the resize handle until the fingers lift,
                // also once the finger leaves the handle at a limit. lastDistance stays 0 from a
                // lift until such a down or a pinch sets it, so a move after a flip or top tap
                // changes nothing.
                if(!pinching) {
                    if (scaling || !dragging && lastDistance > 0) {
                        // Rotation applies on every move here, even when the size step below is
                        // refused; doubling also absorbs atan2's wrap, as a +5 degree turn across
                        // 180 reads -355 and rotates -710, the same as +10.
                        float newAngle = angleToCenter(event);
                        float deltaAngle = newAngle - lastAngle;
                        matrix.postRotate(2 * deltaAngle, center.x, center.y);
                        lastAngle = newAngle;
                        // Moving from 100 px to 110 px away from center gives scale 1.1 about
                        // center.
                        scale = distanceToCenter(event) / lastDistance;
                        double deltaScale = distanceToCenter(event) / halfDiagonal;
                        // Shrinking stops once deltaScale is at or below minScale and growing once
                        // it is at or above maxScale; a refused step keeps lastDistance, so the
                        // next ratio is measured from the last accepted size.
                        if ((deltaScale > minScale || scale >= 1.0f) && (deltaScale < maxScale || scale <= 1.0f)) {
                            lastDistance = distanceToCenter(event);
                        } else {
                            if (!isInResizeHandle(event)) {
                                scaling = false;
                            }
                            scale = 1.0f;
                        }
                    } else if (dragging) {

                        float xDiffer = event.getX(0) - lastX;
                        float yDiffer = event.getY(0) - lastY;
                        // Dragging returns before the shared postScale, so a drag never scales.
                        matrix.postTranslate(xDiffer, yDiffer);
                        lastX = event.getX(0);
                        lastY = event.getY(0);
                        invalidate();
                        return true;
                    }
                }
                else {
                    float pinchSpan = getPinchSpan(event);
                    final float MIN_SPAN = 20; // prevent false touches
                    if(pinchSpan == 0 || pinchSpan < MIN_SPAN) {
                        scale = 1;
                    } else {
                        final float HARDNESS = 0.09f;
                        // The ratio to the span at pointer down is damped, so 100 to 200 px gives
                        // 1.09; initialPinchSpan stays fixed, so holding that span multiplies the
                        // size by 1.09 on each move until a limit stops it.
                        scale = 1 + HARDNESS * (pinchSpan / initialPinchSpan - 1);
                    }

                    // Estimates size from the distance between the (0,h) and (w,h) handles of the
                    // last frame. A 200 px bitmap drawn 300 px wide reads 1.5 before this move's
                    // scale, whatever its rotation.
                    float currentScale = (float) Math.hypot(flipRect.left - resizeRect.left, flipRect.top - resizeRect.top) * scale / initialWidth;
                    if ((currentScale > minScale || scale >= 1.0f) && (currentScale < maxScale || scale <= 1.0f)) {
                        lastDistance = distanceToCenter(event);
                    } else {
                        scale = 1.0f;
                    }

                }

                // Reached by resize and pinch moves; a refused or too-small step uses 1 and leaves
                // the size as it was.
                matrix.postScale(scale, scale, center.x, center.y);
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastDistance = 0;
                scaling = false;
                dragging = false;
                pinching = false;
                return true;

            default:
                return true;
        }
    }

    public final void setBitmap(Bitmap src) {
        // Resetting first drops the previous transform, so each call restarts the sticker at its
        // starting size and place.
        matrix.reset();
        bitmap = src;
        halfDiagonal = Math.hypot(bitmap.getWidth(), bitmap.getHeight())/2;
        // scale limits from 1/8 of the view width up to the full view width
        if(bitmap.getWidth() >= bitmap.getHeight()) {
            // On a 1080 px wide display a 200x100 bitmap gets minScale 135 / 200 = 0.675, with 135
            // from integer division, and maxScale 1080 / 200 = 5.4; a longer side under 135 px
            // gets minScale 1, one over 1080 px gets maxScale 1.
            minScale = bitmap.getWidth() < (viewWidth / 8) ? 1 : viewWidth / 8 * 1f / bitmap.getWidth();
            maxScale = bitmap.getWidth() <= (viewWidth) ? viewWidth * 1f / bitmap.getWidth() : 1;
        } else {
            minScale = bitmap.getHeight() < (viewWidth / 8) ? 1 : viewWidth / 8 * 1f / bitmap.getHeight();
            maxScale = bitmap.getHeight() <= (viewWidth) ? viewWidth * 1f / bitmap.getHeight() : 1;
        }
        // The handle icons are decoded again on each call.
        topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_top_enable);
        deleteBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_delete);
        flipBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_flip);
        resizeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_resize);
        deleteWidth = (int) (deleteBitmap.getWidth() * 0.7f);
        deleteHeight = (int) (deleteBitmap.getHeight() * 0.7f);
        resizeWidth = (int) (resizeBitmap.getWidth() * 0.7f);
        resizeHeight = (int) (resizeBitmap.getHeight() * 0.7f);
        flipWidth = (int) (flipBitmap.getWidth() * 0.7f);
        flipHeight = (int) (flipBitmap.getHeight() * 0.7f);

        topWidth = (int) (topBitmap.getWidth() * 0.7f);
        topHeight = (int) (topBitmap.getHeight() * 0.7f);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        initialWidth = bitmapWidth;

        // The sticker starts at 1.5 times its size: on a 1080x1920 display a 200x100 bitmap maps
        // (0,0) to (170,430) and (w,h) to (470,580), with integer halves in dx and dy.
        matrix.postScale(1.5f, 1.5f, viewWidth / 2, viewHeight / 2);
        float dx = viewWidth / 2 - bitmapWidth / 2;
        float dy = viewHeight / 2 - bitmapHeight / 2;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    public final void setOperationListener(StickerViewListener listener) {
        this.listener = listener;
    }
}
