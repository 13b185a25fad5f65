/*
 * A ViewPager with one package-visible field, selectedView, for the photo viewer; both
 * constructors only pass through to ViewPager, the second for inflation from XML.
 */
package com.mivorio.dev866057.app986453;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the photo viewer.
 */
public class PhotoViewPager extends ViewPager {
    /** The view last selected on the current page; cleared when another page is selected. */
    View selectedView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
