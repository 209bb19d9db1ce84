package com.torverix.health.healthandcare.Doctors;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.InsetDrawable;
import android.support.v7.widget.DividerItemDecoration;

/**
 * The theme's list divider between the rows of a list, indented by an offset in dp.
 */
public class MyDividerItemDecoration extends DividerItemDecoration {

    public MyDividerItemDecoration(Context context, int orientation, int offset) {
        super(context, orientation);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // Converts the offset from dp to pixels; for example an offset of 16 at density 2.0 gives
        // a 32 px left inset.
        int inset = Math.round(offset * context.getResources().getDisplayMetrics().density);
        setDrawable(new InsetDrawable(a.getDrawable(0), inset, 0, 0, 0));
        // The divider drawable is taken out before the TypedArray is recycled; the array must not
        // be read after this.
        a.recycle();
    }
}
