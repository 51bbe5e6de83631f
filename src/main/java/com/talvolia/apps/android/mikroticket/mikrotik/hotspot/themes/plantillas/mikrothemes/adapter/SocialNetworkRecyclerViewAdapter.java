/*
 * Binds SocialNetworkDTO entries to item_cardview_social_network rows in a RecyclerView. Each row
 * shows the entry's name and a status strip that is green when the status is true and gray
 * otherwise. Reordering goes through ItemMoveCallback.ItemTouchHelperContract: a press on the drag
 * handle requests a drag, onRowMoved shifts the list, and onRowClear tells the finish listener
 * that the drag ended. A popup menu on each row toggles the status, and for entries of type
 * "email" only it opens an edit dialog whose result replaces the entry. Every change acts on the
 * list held in data and then redraws all rows.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork.EmailFieldWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.SocialNetworkDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;

import java.util.Collections;
import java.util.List;

public class SocialNetworkRecyclerViewAdapter extends RecyclerView.Adapter<SocialNetworkRecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract{

    private Context context;
    /**
     * The same list reference passed to the constructor or setData, so status toggles and edits
     * change the caller's list and objects.
     */
    private List<SocialNetworkDTO> data;
    private StartDragListener mStartDragListener;
    private WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener;

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Adjacent swaps carry the item one step at a time. For example, a move from 0 to 2 swaps
        // (0,1) and then (1,2), which leaves the old items 1 and 2 at positions 0 and 1.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        // Grays the picked-up row, and the holder type comes from the shared
        // WidgetRecyclerViewAdapter contract.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(RecyclerView recyclerView, WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        // Restores the white background and signals the end of the drag to mFinishDragListener.
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        mFinishDragListener.requestFinish();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView title;
        ImageView menuImage;
        ImageView dragView;
        LinearLayout status;

        /**
         * Caches one row's title, menu icon, drag handle and status strip, looked up once when the
         * row is created.
         */
        public MyViewHolder(View view) {
            super(view);
            this.rowView = view;
            title      = view.findViewById(R.id.title);
            menuImage  = view.findViewById(R.id.menuImage);
            dragView   = view.findViewById(R.id.dragView);
            status    = view.findViewById(R.id.status);
        }
    }

    public SocialNetworkRecyclerViewAdapter(Context context, List<SocialNetworkDTO> data, StartDragListener mStartDragListener, WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener){
        this.context = context;
        this.data  = data;
        this.mStartDragListener = mStartDragListener;
        this.mFinishDragListener = mFinishDragListener;
    }

    public void setData(List<SocialNetworkDTO> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public SocialNetworkRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_social_network, parent, false);
        return new SocialNetworkRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SocialNetworkRecyclerViewAdapter.MyViewHolder holder, int position) {
        final SocialNetworkDTO entity = data.get(position);

        // The name is trimmed and shown only when it is not empty, so trim runs only on a non-null
        // value.
        if(!TextUtils.isEmpty(entity.getName()))
            holder.title.setText(entity.getName().trim());

        // The status is read as a boolean, and true paints the strip green while false paints it
        // gray.
        if(entity.getStatus()){
            holder.status.setBackgroundResource(R.color.green);
        }else{
            holder.status.setBackgroundResource(R.color.colorGray);
        }

        holder.dragView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A press on the handle starts the drag, and returning false leaves the
                        // event unconsumed by this listener.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //Inicia el arrastre del elemento
                            mStartDragListener.requestDrag(holder);
                        }
                        return false;
                    }
                }
        );

        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu (context, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Enable and disable change the DTO in place and redraw all rows, so
                            // both the strip color and the next menu choice follow the new status.
                            case R.id.disable:
                                entity.setStatus(false);
                                notifyDataSetChanged();
                                return true;
                            case R.id.enable:
                                entity.setStatus(true);
                                notifyDataSetChanged();
                                return true;
                            case R.id.edit:
                                Logger.i("onMenuItemClick: " + entity.getType());
                                // Edit acts only for the type "email", and for any other type the
                                // click is reported as handled with nothing done.
                                if(entity.getType().equals("email")){
                                    Logger.i("onMenuItemClick entra");
                                    EmailFieldWidgetDialogFragment fragment = new EmailFieldWidgetDialogFragment(entity, new EmailFieldWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(SocialNetworkDTO entity) {
                                            // The returned DTO's field labels are logged before
                                            // that DTO is stored.
                                            for (FieldDTO fieldEntity : entity.getFields()){
                                                Logger.i("Social entity Campo: " + fieldEntity.getLabel());
                                            }
                                            // The DTO returned by the dialog replaces the item at
                                            // the position this row is at now.
                                            data.set(holder.getAdapterPosition(), entity);
                                            notifyDataSetChanged();
                                        }
                                    });
                                    fragment.setCancelable(false);
                                    Bundle arguments = new Bundle();
                                    // The same DTO goes into both the constructor and the
                                    // Serializable "entity" argument.
                                    arguments.putSerializable("entity", entity);
                                    fragment.setArguments(arguments);
                                    // The context must be an AppCompatActivity for this cast to
                                    // reach its support fragment manager.
                                    fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_email_field");
                                }

                                return true;
                            default:
                                return false;
                        }
                    }
                });

                // The menu depends on type and status. Email entries use the email menus and the
                // others use the plain ones, and a true status picks the resource ending in
                // _disabled while false picks the one ending in _enabled.
                if(entity.getType().equals("email")){
                    if(entity.getStatus())
                        popup.inflate(R.menu.menu_social_network_email_disabled);
                    else
                        popup.inflate(R.menu.menu_social_network_email_enabled);
                }else{
                    if(entity.getStatus())
                        popup.inflate(R.menu.menu_social_network_disabled);
                    else
                        popup.inflate(R.menu.menu_social_network_enabled);
                }

                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, so it changes as soon as setData swaps the list.
        return data.size();
    }

    public SocialNetworkDTO getItem(int position){
        return data.get(position);
    }

}
