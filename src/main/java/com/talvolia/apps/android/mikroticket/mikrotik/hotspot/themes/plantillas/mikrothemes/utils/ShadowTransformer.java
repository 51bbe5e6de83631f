package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * Raises the card in view to MAX_ELEVATION_FACTOR times the base elevation and, with scaling
 * enabled, enlarges it; cards blend while the pager scrolls between them.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private static final float SCALE_FACTOR = 0.1F;

    private ViewPager mViewPager;
    private CardAdapter mAdapter;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        onPageScrolled(mViewPager.getCurrentItem(), 0, 0);
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The card being left weighs 1 - offset, the one coming in offset, the others 0.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            float weight = i == position ? 1 - positionOffset : i == position + 1 ? positionOffset : 0;
            CardView cardView = mAdapter.getCardViewAt(i);
            if (cardView != null) {
                float scale = mScalingEnabled ? 1 + SCALE_FACTOR * weight : 1;
                cardView.setScaleX(scale);
                cardView.setScaleY(scale);
                cardView.setCardElevation(mAdapter.getBaseElevation() * (1 + (CardAdapter.MAX_ELEVATION_FACTOR - 1) * weight));
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
