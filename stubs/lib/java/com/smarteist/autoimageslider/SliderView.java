// Stand-in for the unserved com.github.smarteist:autoimageslider library: only the members this app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

/**
 * Shows one page of its adapter at a time, with a row of dots for the pages, and once
 * {@link #startAutoCycle()} is called moves to the next page every few seconds, wrapping round
 * after the last one.
 */
public class SliderView extends FrameLayout {

    private static final long CYCLE_DELAY_MS = 3000;
    private static final long SLIDE_DURATION_MS = 400;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    private SliderViewAdapter<?> adapter;
    private SliderAnimations transformAnimation;
    private IndicatorAnimationType indicatorAnimation;
    private int currentPosition;
    private boolean autoCycle;

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                showPage((currentPosition + 1) % count, true);
            }
            handler.postDelayed(this, CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotRadius = 3 * getResources().getDisplayMetrics().density;
    }

    /**
     * Replaces the pages with the adapter's and shows its first page.
     */
    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        this.adapter = adapter;
        currentPosition = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().cancel();
        }
        removeAllViews();
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0, false);
        }
        invalidate();
    }

    /**
     * The indicator dots are drawn whatever the type; the highlighted dot jumps with the page.
     */
    public void setIndicatorAnimation(IndicatorAnimationType animation) {
        this.indicatorAnimation = animation;
        invalidate();
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.transformAnimation = animation;
    }

    public void startAutoCycle() {
        autoCycle = true;
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, CYCLE_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoCycle) {
            handler.removeCallbacks(cycle);
            handler.postDelayed(cycle, CYCLE_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached slider no longer posts, so a finished Activity is not kept alive by it.
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    /**
     * Pages change only on the timer or when a new adapter is set, whereas the library's slider
     * also follows a finger swipe.
     */
    private void showPage(int position, boolean animate) {
        // Pages left over from an earlier slide still in progress are dropped at once.
        while (getChildCount() > 1) {
            View stale = getChildAt(0);
            stale.animate().cancel();
            removeView(stale);
        }
        final View oldPage = getChildCount() > 0 ? getChildAt(0) : null;

        View page = createPage(adapter, this, position);
        addView(page);
        currentPosition = position;

        if (oldPage != null) {
            int width = getWidth();
            if (animate && transformAnimation == SliderAnimations.SIMPLETRANSFORMATION && width > 0) {
                page.setTranslationX(width);
                page.animate().translationX(0).setDuration(SLIDE_DURATION_MS);
                oldPage.animate().translationX(-width).setDuration(SLIDE_DURATION_MS)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                removeView(oldPage);
                            }
                        });
            } else {
                oldPage.animate().cancel();
                removeView(oldPage);
            }
        }
        invalidate();
    }

    private static <VH extends SliderViewAdapter.ViewHolder> View createPage(
            SliderViewAdapter<VH> adapter, ViewGroup parent, int position) {
        VH holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        float spacing = dotRadius * 4;
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float y = getHeight() - dotRadius * 4;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == currentPosition ? Color.WHITE : Color.argb(136, 255, 255, 255));
            canvas.drawCircle(startX + i * spacing, y, dotRadius, dotPaint);
        }
    }
}
