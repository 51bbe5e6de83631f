/*
 * Supplies rows for a list of Permission entries, each showing a title, a description and an icon.
 * getView inflates a row only when no recycled view is offered; otherwise it reuses the
 * PermissionViewHolder stored in the view's tag. The child views are therefore looked up once for
 * each inflated row.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Permission;

import java.util.ArrayList;
import java.util.List;

public class PermissionAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setEntities is called.
     */
    private List<Permission> dataset = new ArrayList<>();

    public PermissionAdapter(){

    }

    /**
     * Keeps the given list itself, not a copy, and asks the attached list view to redraw.
     */
    public void setEntities(List<Permission> data){
        dataset = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataset.size();
    }

    @Override
    public Permission getItem(int position) {
        return dataset.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so they change whenever the list's order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // reuse views
        PermissionViewHolder viewHolder;

        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_permission, viewGroup, false);
            viewHolder = new PermissionViewHolder(view);
            // The tag carries the holder along with the view, so recycled rows skip findViewById.
            view.setTag(viewHolder);
        } else {
            viewHolder = (PermissionViewHolder) view.getTag();
        }

        // bind data to widgets
        Permission permission = getItem(position);
        viewHolder.title.setText(permission.getTitle());
        viewHolder.description.setText(permission.getDescripcion());
        viewHolder.icon.setImageResource(permission.getIcon());

        return view;
    }

    // wrapper around widgets in single ListView item
    private static class PermissionViewHolder  {

        public TextView title;
        public TextView description;
        public ImageView icon;

        public PermissionViewHolder(View itemView) {
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
