/*
 * Binds a list of ProductDTO items to card rows in a RecyclerView. Each row shows a name, a price
 * and an HTML-formatted description, and the user can reorder, edit or delete items. Reordering
 * goes through ItemMoveCallback.ItemTouchHelperContract. A press on a row's drag handle asks the
 * StartDragListener to start a drag, onRowMoved keeps the list order in step while the row moves,
 * and onRowClear reports the end through the FinishDragListener. Edits and deletes come from a
 * popup menu on each row. They change the same list object that was handed to the constructor or
 * to setData, then redraw every row.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable.ProductDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ProductDTO;

import java.util.Collections;
import java.util.List;

public class ProductRecyclerViewAdapter extends RecyclerView.Adapter<ProductRecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract{

    private Context context;
    /**
     * Holds the list reference given to the constructor or setData, not a copy, so moves, edits
     * and deletes made here change the caller's list too.
     */
    private List<ProductDTO> data;
    /**
     * Receives the holder to drag when a row's drag handle is pressed, while mFinishDragListener
     * is told from onRowClear when a drag ends.
     */
    private StartDragListener mStartDragListener;
    private WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener;

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves the item one slot at a time with adjacent swaps, so every row in between shifts by
        // one. For example, a move from 1 to 4 swaps (1,2), (2,3) and (3,4), so the item lands at
        // 4 and the old items 2..4 move to 1..3. A move from 4 to 1 swaps (4,3), (3,2) and (2,1).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Runs after the list is reordered, so the adapter reports a single move from the old
        // position to the new one.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * The contract passes a WidgetRecyclerViewAdapter.MyViewHolder rather than this adapter's
     * holder, and that row turns gray while it is picked up.
     */
    @Override
    public void onRowSelected(WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }

    @Override
    public void onRowClear(RecyclerView recyclerView, WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        // Resets the row to white, then signals the end of the drag to the finish listener.
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        mFinishDragListener.requestFinish();
    }

    /**
     * Caches the views of one item_cardview_product row, which are looked up once when the row is
     * created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView title;
        TextView price;
        TextView description;
        ImageView menuImage;
        ImageView dragView;


        public MyViewHolder(View view) {
            super(view);
            this.rowView = view;
            title      = view.findViewById(R.id.title);
            price      = view.findViewById(R.id.price);
            description      = view.findViewById(R.id.description);
            menuImage  = view.findViewById(R.id.menuImage);
            dragView   = view.findViewById(R.id.dragView);
        }
    }

    public ProductRecyclerViewAdapter(Context context, List<ProductDTO> data, StartDragListener mStartDragListener, WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener){
        this.context = context;
        this.data  = data;
        this.mStartDragListener = mStartDragListener;
        this.mFinishDragListener = mFinishDragListener;
    }

    public void setData(List<ProductDTO> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ProductRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_product, parent, false);
        return new ProductRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductRecyclerViewAdapter.MyViewHolder holder, int position) {
        // The DTO is final so the touch, menu and dialog listeners below can capture the item
        // bound to this row.
        final ProductDTO entity = data.get(position);

        // TextUtils.isEmpty is true for both null and "", so trim() is only called on a non-null
        // value. An empty value clears the text a recycled row may still show.
        if(!TextUtils.isEmpty(entity.getName()))
            holder.title.setText(entity.getName().trim());
        else
            holder.title.setText("");

        if(!TextUtils.isEmpty(entity.getPrice()))
            holder.price.setText(entity.getPrice().trim());
        else
            holder.price.setText("");

        // The description is parsed as HTML, so its markup is rendered instead of shown as plain
        // text.
        if(!TextUtils.isEmpty(entity.getDescription()))
            holder.description.setText(Html.fromHtml(entity.getDescription().trim()));
        else
            holder.description.setText("");


        // A new touch listener is set on every bind, so it captures the holder that is being bound
        // now.
        holder.dragView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Only the press starts a drag, and returning false leaves the event
                        // unconsumed by this listener.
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
                // The popup is built on each tap and anchored to the tapped menu icon, and its
                // items come from menu_product.
                PopupMenu popup = new PopupMenu (context, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning true marks a menu item as handled, and any item id not listed
                        // returns false.
                        switch (item.getItemId()) {
                            case R.id.delete:
                                // Deletion waits for a yes/no confirmation, and nothing changes
                                // unless the user confirms.
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                                builder.setMessage(R.string.delete_confirmation).setTitle(R.string.confirmation);
                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    // remove(Object) drops the first element equal to this row's
                                    // DTO. All rows are then redrawn because the positions after
                                    // it shift.
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Elimina producto del adaptador
                                        data.remove(entity);
                                        notifyDataSetChanged();
                                    }
                                });
                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        //Salir da la solicitud
                                        dialog.dismiss();
                                    }
                                });
                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                return true;
                            case R.id.edit:
                                // The dialog gets the row's DTO both in its constructor and as the
                                // Serializable "entity" argument, and its listener receives the
                                // edited DTO.
                                ProductDialogFragment fragment = new ProductDialogFragment(entity, new ProductDialogFragment.OnAddEntityListener() {
                                    @Override
                                    public void onAddEntitySet(ProductDTO entity) {
                                        // The edited DTO replaces the item at the position this
                                        // row is at now.
                                        data.set(holder.getAdapterPosition(), entity);
                                        notifyDataSetChanged();
                                    }
                                });
                                // Not cancelable, so a back press or an outside tap does not
                                // dismiss it.
                                fragment.setCancelable(false);
                                Bundle arguments = new Bundle();
                                arguments.putSerializable("entity", entity);
                                fragment.setArguments(arguments);
                                // The context must be an AppCompatActivity, because its support
                                // fragment manager shows the dialog and any other context fails at
                                // this cast.
                                fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_product");
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.inflate(R.menu.menu_product);
                popup.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows whichever list is held now, so it changes as soon as setData swaps the
        // list.
        return data.size();
    }

    /**
     * Uses List.get directly, so an index outside 0..size-1 throws.
     */
    public ProductDTO getItem(int position){
        return data.get(position);
    }



}
