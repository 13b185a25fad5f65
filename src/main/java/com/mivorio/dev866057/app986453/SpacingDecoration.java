/*
 * Gives every grid item the same inset on all four sides, so neighbouring items sit one full space
 * apart and half a space from the edges.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the items of a grid by a given number of dp.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // Each item takes half on every side, so neighbours are a whole space apart.
        halfSpace = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // E.g. 8 dp at density 2.0 is 16 px, so halfSpace is 8 and two neighbours are 8 + 8 = 16
        // px apart.
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}
