/*
 * Picks a GridLayoutManager span count from the RecyclerView's measured width, so that columns
 * come close to a target width. The caller's count stays in requestedSpanCount, while computed
 * counts go straight to the superclass setter and never overwrite it. Attaching stores a weak
 * reference to the view and recomputes, and detaching clears it. If the view has no width yet, a
 * one-shot global layout listener recomputes after the first layout.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Subclass of the standard GridLayoutManager that automatically computes the number of columns
 * based on a given column width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    /**
     * The span count asked for by the constructor or a caller of setSpanCount. Each recomputation
     * starts from it, not from the count it computed last.
     */
    protected int requestedSpanCount;
    /**
     * Weak so the manager does not keep the view alive; it is empty while detached, and then
     * computeSpanCount returns the requested count unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int requestedSpanCount) {
        super(context, requestedSpanCount);
    }

    /**
     * Used when the view had zero width: on the first global layout it unregisters itself, then
     * applies the recomputed count.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;
        public SpanCountLayoutListener(RecyclerView rv) {
            recyclerView = rv;
        }
        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            final RecyclerView rv = recyclerView;
            // TODO: replace deprecated method
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                rv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // Goes to the superclass setter so requestedSpanCount keeps the caller's value.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    /**
     * Tries the requested count and then higher counts, up to nine candidates, and keeps the one
     * whose column width (view width / count) is nearest to reference width / requested count; it
     * stops once the difference grows. Example: reference 1080, requested 2 and width 1600 give a
     * target of 540; 2 columns give 800 (diff 260), 3 give 533 (diff 7), 4 give 400 (diff 140 >
     * 7), so it returns 3.
     */
    protected final int computeSpanCount(int requestedSpanCount) {
        final int maxCandidates = 9;

        final RecyclerView rv = recyclerViewRef.get();
        if (rv == null) {
            return requestedSpanCount;
        }
        if (rv.getWidth() == 0) {
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(rv));
            return requestedSpanCount;
        }
        final Context context = rv.getContext();
        if (DisplayUtils.useAdaptiveColumns(context)) {
            // get width
            final int width = rv.getWidth();
            final int desiredWidth = DisplayUtils.getReferenceWidth(context) / requestedSpanCount;

            // find number of columns that provides width closest to desired
            int i = 0;
            int bestDiff = Integer.MAX_VALUE;
            int last = Integer.MAX_VALUE;
            int spans = requestedSpanCount;
            while (i < maxCandidates) {
                int colCnt = requestedSpanCount + i;
                int cw = width / colCnt;
                int diff = Math.abs(cw - desiredWidth);
                if (diff < bestDiff) {
                    bestDiff = diff;
                    spans = colCnt;
                } else if (diff > last) {
                    // we're already diverging from desired width
                    break;
                }
                i++;
                last = diff;
            }
            return spans;
        }
        return requestedSpanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView rv) {
        super.onAttachedToWindow(rv);

        recyclerViewRef = new WeakReference<>(rv);

        // The reference is set first because computeSpanCount reads the view from it.
        int updatedSpanCount = computeSpanCount(requestedSpanCount);
        super.setSpanCount(updatedSpanCount);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        // Becomes the base for the next attach or deferred recomputation.
        requestedSpanCount = spanCount;
    }
}
