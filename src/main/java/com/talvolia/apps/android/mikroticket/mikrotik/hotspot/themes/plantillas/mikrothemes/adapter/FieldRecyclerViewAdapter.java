/*
 * Shows a reorderable list of FieldDTO rows. Each row has its trimmed label, a green or gray bar
 * for its status, a drag handle and an overflow menu. Touching the handle asks StartDragListener
 * to start a drag. The drag callback then calls onRowSelected, onRowMoved for each step and
 * onRowClear at the end, which reports to FinishDragListener. The menu edits a row through
 * FieldDialogFragment or flips its status. Moves, edits and status flips change the list and the
 * entities passed in, so any other holder of that list sees them.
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
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork.FieldDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;

import java.util.Collections;
import java.util.List;

public class FieldRecyclerViewAdapter extends RecyclerView.Adapter<FieldRecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    private Context context;
    private List<FieldDTO> data;
    private StartDragListener mStartDragListener;
    private WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener;

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // A downward move swaps neighbours one at a time. For example, in a,b,c,d moving 1 to 3
        // swaps (1,2) then (2,3), giving a,c,d,b: the moved row ends at 3 and the rows between
        // shift up one place.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            // An upward move mirrors this, walking from fromPosition down to toPosition.
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // A single move notification for the whole range lets the RecyclerView animate one row
        // instead of rebinding every row it crossed.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(RecyclerView recyclerView, WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        // Resets the gray drag highlight set in onRowSelected, then tells the finish listener that
        // the drag is over.
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        mFinishDragListener.requestFinish();
    }

    public FieldRecyclerViewAdapter(Context context, List<FieldDTO> data, StartDragListener startDragListener, WidgetRecyclerViewAdapter.FinishDragListener finishDragListener) {
        this.context = context;
        this.data = data;
        this.mStartDragListener = startDragListener;
        this.mFinishDragListener = finishDragListener;
    }

    /**
     * Replaces the list reference, so later moves and edits go to the new list, not the one given
     * to the constructor.
     */
    public void setData(List<FieldDTO> items) {
        this.data = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_field, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FieldDTO entity = data.get(position);
        // A null or empty label clears the title, so a recycled holder does not keep the text of
        // the row last bound to it.
        if (!TextUtils.isEmpty(entity.getLabel()))
            holder.title.setText(entity.getLabel().trim());
        else
            holder.title.setText("");

        if (entity.getStatus()) {
            holder.status.setBackgroundResource(R.color.green);
        } else {
            holder.status.setBackgroundResource(R.color.colorGray);
        }

        // A new listener is set on each bind so it captures the current holder. ACTION_DOWN alone
        // starts the drag, so no long press is needed. Returning false leaves the touch
        // unconsumed.
        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                return false;
            }
        });

        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // The dialog receives the entity both in its constructor and under
                                // the "entity" argument.
                                FieldDialogFragment fieldDialog = new FieldDialogFragment(entity, new FieldDialogFragment.OnAddEntityListener() {
                                    @Override
                                    public void onAddEntitySet(FieldDTO field) {
                                        // The position is read when the dialog answers, not at
                                        // bind time, so the edit follows any reorder made since
                                        // the row was bound.
                                        data.set(holder.getAdapterPosition(), field);
                                        notifyDataSetChanged();
                                    }
                                });
                                // The dialog cannot be dismissed with Back or an outside tap.
                                fieldDialog.setCancelable(false);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("entity", entity);
                                fieldDialog.setArguments(bundle);
                                // This cast requires the adapter's context to be an
                                // AppCompatActivity.
                                fieldDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "fragment_widget_social_email_field");
                                return true;
                            case R.id.disable:
                                // The flag is set on the shared entity itself. A full rebind then
                                // refreshes the status bar colour and the next menu choice.
                                entity.setStatus(false);
                                notifyDataSetChanged();
                                return true;
                            case R.id.enable:
                                entity.setStatus(true);
                                notifyDataSetChanged();
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                // Enabled rows inflate menu_field_disabled and disabled rows inflate
                // menu_field_enabled. The click handler above accepts edit, disable and enable
                // from either menu.
                if (entity.getStatus()) {
                    popup.inflate(R.menu.menu_field_disabled);
                } else {
                    popup.inflate(R.menu.menu_field_enabled);
                }
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public FieldDTO getItem(int position) {
        return data.get(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView menuImage;
        ImageView dragView;
        LinearLayout status;
        View rowView;

        public MyViewHolder(View v) {
            super(v);
            this.rowView = v;
            title = v.findViewById(R.id.title);
            menuImage = v.findViewById(R.id.menuImage);
            dragView = v.findViewById(R.id.dragView);
            status = v.findViewById(R.id.status);
        }
    }
}
