/*
 * ViewPager whose touch handlers both return false, so it neither intercepts nor consumes touches;
 * swiping is off and pages change only through code such as setCurrentItem.
 */
package tv.alnera.limepremium.fragments.mainFragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

    public NoSwipeViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSwipeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return false; }

    @Override
    public boolean onTouchEvent(MotionEvent ev) { return false; }
}
