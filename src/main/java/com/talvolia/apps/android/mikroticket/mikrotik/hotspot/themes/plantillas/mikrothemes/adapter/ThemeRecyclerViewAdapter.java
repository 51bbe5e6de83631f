/*
 * Lists theme templates in a dialog, with each card showing a title and a Picasso-loaded
 * thumbnail. Tapping a card hands its Template to the TemplateFragment found by the tag
 * "template_fragment", which copies the theme's asset folder to the sdcard, and then dismisses the
 * owning ThemeDialogFragment. A single row layout and holder type serve every item.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.maintemplate.TemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.maintemplate.ThemeDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ThemeRecyclerViewAdapter extends RecyclerView.Adapter<ThemeRecyclerViewAdapter.MyViewHolder> {

    private ThemeDialogFragment dialogFragment;
    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private ArrayList<Template> data;


    public ThemeRecyclerViewAdapter(ThemeDialogFragment parent, Context context, ArrayList<Template> data) {
        this.dialogFragment = parent;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view
                = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardview_theme, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final Template entity = data.get(position);
        holder.mTitle.setText(entity.getNameTemplate());
        // A null thumbnail clears the image instead of loading anything.
        if (entity.getThumbnail() != null) {
            Picasso.get()
                    .load(entity.getThumbnail())
                    .into(holder.imageView);
        } else {
            // A recycled row may still show, or be loading, another theme's thumbnail.
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // The listener is set again on each bind, so a recycled card acts on the theme it now
        // shows.
        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A TemplateFragment tagged "template_fragment" must be attached to the activity's
                // support fragment manager, and the context must be an AppCompatActivity;
                // otherwise this throws.
                TemplateFragment fragment = (TemplateFragment) ((AppCompatActivity)context).getSupportFragmentManager().findFragmentByTag("template_fragment");
                fragment.copyFolderAssetsToSdcard(entity);
                // The dialog is dismissed only after the copy call returns.
                dialogFragment.dismiss();
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Template getItem(int position) {
        return data.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        private TextView mTitle;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            mTitle = view.findViewById(R.id.title);
            imageView = view.findViewById(R.id.imageView);

        }
    }

}
