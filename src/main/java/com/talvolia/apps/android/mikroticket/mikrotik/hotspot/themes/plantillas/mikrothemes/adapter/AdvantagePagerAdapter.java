/*
 * Feeds a ViewPager with cards, each inflated from item_advantage and filled with a CardItem's
 * text and background image. mViews runs parallel to mData, so getCardViewAt returns the live
 * CardView for a page, or null while that page is not instantiated. addCardItem grows both lists
 * together. The first inflated card with a nonzero elevation fixes the base elevation reported
 * through getBaseElevation.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardItem;

import java.util.ArrayList;
import java.util.List;

public class AdvantagePagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Holds one slot per data item. A slot is null until its page is instantiated and becomes null
     * again when the page is destroyed.
     */
    private List<CardView> mViews;
    private float mBaseElevation;
    private Context context;

    public AdvantagePagerAdapter(Context context) {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.context = context;
    }

    public void addCardItem(CardItem item) {
        // The null placeholder keeps mViews indexes aligned with mData, so set(position) in
        // instantiateItem never goes out of range.
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_advantage, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means not yet recorded, so the value is read from the layout's card elevation. If
        // that elevation is itself zero, it is read again on every page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // The maximum is eight times the base; for example, a base of 2 gives a maximum of 16.
        cardView.setMaxCardElevation(mBaseElevation * 8.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView contentTextView = view.findViewById(R.id.contentTextView);
        ImageView image = view.findViewById(R.id.image);
        contentTextView.setText(item.getText());
        image.setBackgroundResource(item.getImage());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }
}
