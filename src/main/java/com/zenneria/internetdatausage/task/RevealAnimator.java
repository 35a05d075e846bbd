/*
 * Plays a circular reveal over a RelativeLayout, starting near its bottom-right corner, while
 * fading its background from R.color.animation to R.color.selectedTabIndicatorColor. Both
 * animations last 500 ms. Before animating, the layout's height is fixed at its current pixel
 * height, and the layout params are assumed to be CoordinatorLayout.LayoutParams. The animation
 * runs only on Lollipop and later.
 */
package com.zenneria.internetdatausage.task;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.view.ViewAnimationUtils;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.R;

public class RevealAnimator {


    /**
     * ArgbEvaluator blends each colour channel separately, and every frame sets the interpolated
     * colour as the layout background.
     */
    private static void animateBackgroundColor(final RelativeLayout layout,
                                               int startColor, int endColor, int duration) {
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(startColor, endColor);
        animator.setEvaluator(new ArgbEvaluator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layout.setBackgroundColor((Integer) animation
                        .getAnimatedValue());
            }
        });

        animator.setDuration(duration);
        animator.start();
    }


    public static void revealLayout(RelativeLayout contentLayout,
                                    Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int contentLayoutRightOffset = 28;
        int contentLayoutMargin = 16;

        int rX, rY;
        rX = contentLayout.getRight();
        rY = contentLayout.getBottom();

        // The two dp offsets are turned into pixels. For example, with density 2 and getRight
        // 1080, infoX is 1080 - (56 + 32) = 992.
        int infoX = (int) ((rX) - (contentLayoutRightOffset * density + (contentLayoutMargin * density)));
        int infoY = rY;
        // The diagonal is used as the end radius, so the circle grows large enough to cover the
        // whole layout.
        int radius = (int) Math.hypot(contentLayout.getWidth(),
                contentLayout.getHeight());
        // This cast throws ClassCastException unless the layout's parent is a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) contentLayout
                .getLayoutParams();
        // Fixing the height at its current pixel value stops the layout from resizing while its
        // content reloads during the animation.
        params.height = contentLayout.getHeight();
        contentLayout.setLayoutParams(params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ViewAnimationUtils.createCircularReveal only exists from API 21, which is why this
            // block is guarded. The circle grows from radius 0 to the diagonal.
            Animator animator = ViewAnimationUtils.createCircularReveal(contentLayout, infoX, infoY, 0, radius);
            animator.setDuration(500);
            animator.start();
            int fromColor;
            int toColor;

            // Resources.getColor with a theme argument only exists from API 23. Older versions use
            // the single-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fromColor = context.getResources().getColor(R.color.animation,
                        null);
                toColor = context.getResources().getColor(
                        R.color.selectedTabIndicatorColor, null);
            } else {
                fromColor = context.getResources().getColor(R.color.animation);
                toColor = context.getResources().getColor(
                        R.color.selectedTabIndicatorColor);
            }
			animateBackgroundColor(contentLayout, fromColor, toColor, 500);
        }
    }
}
