/*
 * Lets the user reorder rows in a RecyclerView by dragging, but only when something calls
 * startDrag, because long press and swipe are both turned off. The drag directions depend on the
 * layout type passed in. Each step of the drag is passed to the adapter through
 * ItemTouchHelperContract: a row is selected when the drag starts, moved step by step, and cleared
 * once it is dropped or cancelled.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;

public class ItemMoveCallback extends ItemTouchHelper.Callback {
    /**
     * Layout codes for the type argument. Any other value gives no drag directions, so rows cannot
     * be dragged at all.
     */
    public static final int LIST = 0;
    public static final int GRID = 1;

    private final ItemTouchHelperContract mAdapter;
    private int type;

    public ItemMoveCallback(ItemTouchHelperContract adapter, int type) {
        mAdapter = adapter;
        this.type = type;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A vertical list drags only up and down, and a grid also drags left and right. Swipe
        // flags are always 0, which matches swipe being disabled.
        final int dragFlags = type == LIST ? ItemTouchHelper.UP | ItemTouchHelper.DOWN :
                type == GRID ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the swap was accepted, so it keeps tracking
        // the row at its new position. The adapter has to move its data item to match, or the rows
        // and the data drift apart.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Non-idle states include the start of a drag. Holders of other types are ignored, so the
        // adapter only ever gets its own MyViewHolder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof WidgetRecyclerViewAdapter.MyViewHolder) {
                mAdapter.onRowSelected((WidgetRecyclerViewAdapter.MyViewHolder) viewHolder);
            }

        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first so that ItemTouchHelper resets the row's drag translation before the
        // adapter reacts to the drop.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof WidgetRecyclerViewAdapter.MyViewHolder) {
            mAdapter.onRowClear(recyclerView, (WidgetRecyclerViewAdapter.MyViewHolder) viewHolder);
        }


    }

    /**
     * Implemented by the adapter that owns the data. Positions are adapter positions, taken at the
     * moment of each move step.
     */
    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);
        void onRowSelected(WidgetRecyclerViewAdapter.MyViewHolder myViewHolder);
        void onRowClear(RecyclerView recyclerView, WidgetRecyclerViewAdapter.MyViewHolder myViewHolder);


    }
}
