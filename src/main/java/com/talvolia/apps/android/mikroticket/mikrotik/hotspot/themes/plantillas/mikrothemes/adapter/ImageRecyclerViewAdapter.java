/*
 * Backs a reorderable list of Image entries shown as cards, each with a thumbnail, a remove
 * button, a rotate button and a drag handle. The adapter keeps the list object it is given, so
 * removals, rotations and moves change the caller's list directly. A press on the handle asks
 * StartDragListener to begin a drag. The ItemMoveCallback contract then calls onRowSelected, calls
 * onRowMoved for each step, and calls onRowClear when the drag ends, which tells
 * FinishDragListener that the drag is over. Each bind writes the row's current position into that
 * Image's order.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Image;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract{

    /**
     * Read only by getBitmapFromUri, to reach the content resolver.
     */
    private Context context;
    /**
     * The caller's own list. setData replaces it, and the move, remove and rotate handlers change
     * it in place.
     */
    private List<Image> data;
    /**
     * Called without a null check each time a drag ends, so it must be non-null.
     */
    private WidgetRecyclerViewAdapter.FinishDragListener mFinishDragListener;
    private StartDragListener mStartDragListener;

    /**
     * Caches the row's child views; rowView is the whole card, whose background the drag callbacks
     * recolor.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        ImageView imageView;
        Button action;
        ImageView dragView;
        Button rotate;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            imageView = view.findViewById(R.id.imageView);
            action = view.findViewById(R.id.action);
            dragView = view.findViewById(R.id.dragView);
            rotate = view.findViewById(R.id.rotate);
        }
    }
    @Override
    public void onRowMoved(int from, int to) {
        System.out.println("onRowMoved "+ from + " - " + to);
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Reports only the move, so rows are not rebound here and order values change only at the
        // next bind.
        notifyItemMoved(from, to);
    }
    @Override
    public void onRowSelected(WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);
    }
    @Override
    public void onRowClear(RecyclerView recyclerView, WidgetRecyclerViewAdapter.MyViewHolder myViewHolder) {
        myViewHolder.rowView.setBackgroundColor(Color.WHITE);
        mFinishDragListener.requestFinish();
    }

    public ImageRecyclerViewAdapter(Context context, List<Image> data, StartDragListener dragListener, WidgetRecyclerViewAdapter.FinishDragListener finishDragListener) {
        this.context = context;
        this.data = data;
        this.mStartDragListener = dragListener;
        this.mFinishDragListener = finishDragListener;
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public void setData(List<Image> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardview_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Image entity = data.get(position);
        // Keeps the model's order equal to the position at which the row was last bound.
        entity.setOrder(position);
        // ThumbnailUtils scales and center-crops the full bitmap to 350 by 400 for display only;
        // the Image keeps its full-size bitmap.
        holder.imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(entity.getBitmap(), 350, 400));

        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the first element equal to the bound Image rather than going by
                // position; the full refresh then rebinds the rows, which renumbers their order.
                data.remove(entity);
                notifyDataSetChanged();
            }
        });
        holder.rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateImage(holder.imageView, entity);
            }
        });

        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the initial press starts the drag; returning false leaves the touch event
                // unconsumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartDragListener.requestDrag(holder);
                }
                return false;
            }
        });
    }
    /**
     * Rotates the stored full bitmap by 90 degrees through Utils and redraws this row's thumbnail
     * from the result. When Utils returns null, both the Image and the view are left as they were.
     */
    public void rotateImage(ImageView imageView, Image entity) {
        Bitmap bitmap = Utils.rotateBitmap(entity.getBitmap(), 90);
        if (bitmap != null) {
            entity.setBitmap(bitmap);
            imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(entity.getBitmap(), 350, 400));
        }

    }
    /**
     * Opens the URI read-only through the content resolver and decodes it from the descriptor.
     * openFileDescriptor throws when the URI cannot be opened, and the descriptor is closed once
     * decoding returns.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor =
                context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reads straight from the current list, so the position must be within 0 and getItemCount()
     * minus one.
     */
    public Image getItem(int position) {
        return data.get(position);
    }
}
