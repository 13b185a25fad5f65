/*
 * Calls ColumnGridLayoutManager's onAttachedToWindow by hand and reads getSpanCount: once with a
 * RecyclerView that is already laid out, and once with one that gets its width only after a global
 * layout pass.
 */
package com.mivorio.dev866057.app986453;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The span count, on a display 720 pixels wide in portrait.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColumnGridLayoutManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void picksTheCountClosestToTheReferenceColumnWidth() {
        RecyclerView view = new RecyclerView(context);
        // At a reference width of 720 px with 2 requested columns, a column is 360 px wide, and
        // 1080 / 360 gives 3.
        view.layout(0, 0, 1080, 500);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        manager.onAttachedToWindow(view);
        assertEquals(3, manager.getSpanCount());

        // attached again, it starts from the requested 2 and not from the computed 3
        manager.onAttachedToWindow(view);
        // Starting from 3 would give 240 px columns and 1080 / 240 = 4.5, so 3 here shows that the
        // requested count is used again.
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void keepsTheRequestedCountUntilTheViewHasAWidth() {
        RecyclerView view = new RecyclerView(context);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(context, 2);
        view.setLayoutManager(manager);
        // The view has not been laid out, so it is 0 px wide and the requested 2 stays.
        manager.onAttachedToWindow(view);
        assertEquals(2, manager.getSpanCount());

        // the next layout pass applies the real count
        view.layout(0, 0, 1080, 500);
        // Dispatched by hand so the layout listener runs, as it would on a real layout pass.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(3, manager.getSpanCount());
    }
}
