/*
 * Pages through intro cards, inflating one card per CardItem with its title and vector image.
 * mViews runs parallel to mData: addCardItem reserves a null slot, instantiateItem fills it with
 * the card, and destroyItem clears it. As a result, getCardViewAt returns null for any page that
 * is not currently created. The base elevation is taken from the first card inflated and sets the
 * maximum elevation of every later card.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardItem;

import java.util.ArrayList;
import java.util.List;

public class IntroLoginPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * One CardItem per page, in page order.
     */
    private List<CardItem> mData = new ArrayList<CardItem>();
    private float mBaseElevation;
    private Context context;

    /**
     * Same length and indices as mData; an entry is non-null only while its page exists.
     */
    private List<CardView> mViews = new ArrayList<CardView>();

    public IntroLoginPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adds the view slot together with the item so both lists keep the same length and indices.
     */
    public void addCardItem(CardItem item) {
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
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view itself as the page key, so identity is the
        // right match.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_intro_login, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // Zero means no card has been read yet. If the layout's own elevation is zero, it is read
        // again for each page.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }

        // MAX_ELEVATION_FACTOR comes from CardAdapter and scales the base elevation into the
        // highest elevation this card can later be given.
        cardView.setMaxCardElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clears the slot so getCardViewAt stops returning a view that has left the container.
        mViews.set(position, null);
    }

    private void bind(CardItem item, View view) {
        TextView titleTextView = view.findViewById(R.id.title);
        ImageView imageView = view.findViewById(R.id.image);
        titleTextView.setText(item.getText());
        // item.getImage() is used as a drawable resource ID and loaded through the adapter's
        // context.
        imageView.setImageDrawable(VectorDrawableCompat.create(context.getResources(), item.getImage(), null));
    }
}
