// Stand-in for the maker's support library (not served anywhere): a pager of fragments, one page shown.
package fr.solrivo.smasupportv1.pager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.List;

public class SMAViewPager extends FrameLayout {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;
    private boolean created, added, swipeable = true;
    private int currentItem;
    private Runnable onPageSelected;
    private final GestureDetector detector;

    public SMAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public SMAViewPager fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public SMAViewPager setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        return this;
    }

    /** The pages are added once the pager is attached, under the id it has by then. */
    public SMAViewPager create() {
        created = true;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (created && !added) addPages();
    }

    private void addPages() {
        added = true;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) transaction.add(getId(), fragment);
        showCurrent(transaction);
    }

    private void showCurrent(FragmentTransaction transaction) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentItem) transaction.show(fragments.get(i));
            else transaction.hide(fragments.get(i));
        }
        transaction.commitAllowingStateLoss();
    }

    /** Every page stays loaded, whatever the limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void swipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= fragments.size() || position == currentItem) return;
        currentItem = position;
        if (added) showCurrent(fragmentManager.beginTransaction());
        onPageSelected.run();
    }

    public void setOnPageSelected(Runnable onPageSelected) {
        this.onPageSelected = onPageSelected;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeable && detector.onTouchEvent(event)) return true;
        return super.dispatchTouchEvent(event);
    }
}
