/*
 * Supplies four fixed intro pages to a ViewPager, one layout per position, in the order of
 * layoutIds.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sysaro.android.R;

public final class IntroPagerAdapter extends PagerAdapter {
    /**
     * Array order is page order, and getCount follows its length.
     */
    private final int[] layoutIds = {R.layout.item_intro_one, R.layout.item_intro_two, R.layout.item_intro_three, R.layout.item_intro_four};

    private LayoutInflater inflater;
    private Activity activity;

    public IntroPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return this.layoutIds.length;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the object returned from instantiateItem; the cast
        // expects each page layout's root to be a RelativeLayout.
        return (view == (RelativeLayout) object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        this.inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        // The page is inflated without attaching and then added by hand, so it joins the pager
        // once and is also returned as the page's key object.
        View v = this.inflater.inflate(this.layoutIds[position], container, false);

        ((ViewPager) container).addView(v);

        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
