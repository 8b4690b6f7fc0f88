/*
 * Animates hearts over the layout: animateHeart adds a heart image as a child, moves it for three
 * seconds from the bottom centre to a random point on the top edge along a Bézier path, fades it
 * out and removes it when the animation ends. Each call builds its own view and animator, so
 * several hearts can rise at once.
 */
package com.dream.naturephoto.views.DViews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BezierEvaluator;
import com.dream.naturephoto.R;

import java.util.Random;

/**
 * The second screen's heart view: each animateHeart call sends a heart up from the bottom centre
 * along a cubic Bézier curve with two random control points, fading as it rises.
 */
public class DHeartShapeView extends RelativeLayout {

    private final Random random = new Random();

    public DHeartShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF(width / 2f, height);
        // Adding 1 makes the bound inclusive, so x falls in 0 to width, and keeps it positive when
        // the view is not yet laid out and its width is 0.
        PointF end = new PointF(random.nextInt(width + 1), 0);
        // The first point passed is drawn from the lower half and the second from the upper half:
        // with height 400, the first y is 200 to 400 and the second 0 to 200.
        BezierEvaluator evaluator = new BezierEvaluator(
                new PointF(random.nextInt(width + 1), random.nextInt(height / 2 + 1) + height / 2f),
                new PointF(random.nextInt(width + 1), random.nextInt(height / 2 + 1)));

        ValueAnimator animator = ValueAnimator.ofObject(evaluator, start, end);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                // setX and setY place the heart's top-left corner on the curve point, so the image
                // sits right of and below the path.
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha is one minus the animated fraction, so the heart is fully transparent when
                // it reaches the top edge.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished hearts from piling up as children of
                // the layout.
                removeView(heart);
            }
        });
        animator.start();
    }
}
