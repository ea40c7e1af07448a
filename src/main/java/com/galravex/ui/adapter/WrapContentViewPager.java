/*
 * A ViewPager that sizes its height to its first child when the parent allows at most a given
 * height, instead of filling all of that height.
 */
package com.galravex.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // At most means the pager may wrap its content, so size it to the first child.
            if (mode == MeasureSpec.AT_MOST) {
                View child = getChildAt(0);
                if (child != null) {
                    // The child is measured with an unspecified height so it reports its natural
                    // size; a child measuring 300 px then gives the pager an exact height of 300
                    // px.
                    child.measure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY);
                }
            }
        } catch (Exception e) {
            // On an exception the height spec is passed on as it stands, so measuring still
            // completes.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
