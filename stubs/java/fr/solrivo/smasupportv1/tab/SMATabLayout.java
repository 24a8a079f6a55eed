// Stand-in for the maker's support library (not served anywhere): a strip of tabs tied to an SMAViewPager.
package fr.solrivo.smasupportv1.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.solrivo.smasupportv1.pager.SMAViewPager;

import java.util.List;

public class SMATabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private List<String> titles;
    private ColorStateList titleColors;
    private SMAViewPager viewPager;
    private int textSize, indicatorColor;

    public SMATabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public SMATabLayout titles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public SMATabLayout stateListColorTitle(ColorStateList colors) {
        titleColors = colors;
        return this;
    }

    public SMATabLayout viewPager(SMAViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    public SMATabLayout textSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public SMATabLayout create(SMATabMode mode) {
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setTextSize(textSize);
            title.setTextColor(titleColors);
            title.setPadding(24, 24, 24, 24);
            tab.addView(title);
            tab.addView(new View(getContext()), LinearLayout.LayoutParams.MATCH_PARENT, 6);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            strip.addView(tab);
        }
        viewPager.setOnPageSelected(this::select);
        setTabMode(1);
        select();
        return this;
    }

    /** @param mode 0: a scrollable strip; otherwise the tabs share the width */
    public void setTabMode(int mode) {
        for (int i = 0; i < strip.getChildCount(); i++)
            strip.getChildAt(i).setLayoutParams(mode == 0 ? new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicatorColor = color;
    }

    private void select() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) strip.getChildAt(i);
            tab.setSelected(i == viewPager.getCurrentItem());
            tab.getChildAt(1).setBackgroundColor(tab.isSelected() ? indicatorColor : Color.TRANSPARENT);
        }
    }
}
