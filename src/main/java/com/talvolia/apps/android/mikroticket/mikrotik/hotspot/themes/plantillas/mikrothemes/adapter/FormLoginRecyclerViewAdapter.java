/*
 * Shows one sample login form per Component. It colours the card, the icon, the button and its
 * text, and the username and password text from the colour resource ids the component holds. Each
 * row view is its own click target. A click goes through the holder to RecyclerViewClickListener
 * with the row's layout position, and getItem returns the Component at a given position.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Component;

import java.util.List;

public class FormLoginRecyclerViewAdapter extends RecyclerView.Adapter<FormLoginRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    private List<Component> data;
    private RecyclerViewClickListener itemListener;

    public FormLoginRecyclerViewAdapter(Context context, List<Component> data, RecyclerViewClickListener itemListener) {
        this.context = context;
        this.data = data;
        this.itemListener = itemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_form_login, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Component component = data.get(position);
        // The Component getters return colour resource ids, not ARGB values. They are resolved
        // through ContextCompat against the adapter's context on every bind.
        holder.card.setCardBackgroundColor(ContextCompat.getColorStateList(context, component.getColorBackground()));
        holder.imageView.setColorFilter(ContextCompat.getColor(context, component.getColorImage()));
        // The support tint recolours the AppCompat button's background and keeps its drawable
        // shape.
        holder.button.setSupportBackgroundTintList(ContextCompat.getColorStateList(context, component.getColorButton()));
        holder.button.setTextColor(ContextCompat.getColor(context, component.getColorButtonText()));
        holder.username.setTextColor(ContextCompat.getColor(context, component.getColorText()));
        // Username and password share the single getColorText colour.
        holder.password.setTextColor(ContextCompat.getColor(context, component.getColorText()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Component getItem(int position) {
        return data.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        AppCompatButton button;
        CardView card;
        TextView username;
        TextView password;
        View rowView;

        public MyViewHolder(View v) {
            super(v);
            this.rowView = v;
            imageView = v.findViewById(R.id.imageView);
            button = v.findViewById(R.id.button);
            card = v.findViewById(R.id.cardView);
            username = v.findViewById(R.id.username);
            password = v.findViewById(R.id.password);
            // The click listener is attached once per holder rather than per bind, because the
            // position is read only when the click happens.
            rowView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            System.out.println("from onClick");
            // getLayoutPosition is the position as last laid out, which can differ from the
            // adapter position while updates are still pending.
            itemListener.recyclerViewListClicked(view, this.getLayoutPosition());
        }
    }

    /**
     * Receives the clicked row view and its layout position.
     */
    public interface RecyclerViewClickListener {
        public void recyclerViewListClicked(View v, int position);
    }
}
