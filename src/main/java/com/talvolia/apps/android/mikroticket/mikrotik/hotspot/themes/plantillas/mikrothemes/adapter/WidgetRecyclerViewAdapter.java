/*
 * Shows the widgets of a template design as a reorderable list of cards and routes edits, status
 * changes, deletions and drags back to the design fragment. Each bound row shows the widget name,
 * a text or image preview chosen by widget type, and a green or gray status strip. A popup menu on
 * each card opens a type-specific editor dialog, and the result is written into the shared list
 * and saved as JSON. Dragging starts from the handle through StartDragListener, reorders the list
 * in onRowMoved, and ends in onRowClear with a full rebind and a FinishDragListener call. Deleting
 * a widget also deletes the image files it owns from the template's img folder.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.DesignTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.CarouselWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.FormLoginWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.ImageWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.MapWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.RichTextWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.TextWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.TrialLinkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable.PricingTableWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork.SocialNetworkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ImageDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class WidgetRecyclerViewAdapter extends RecyclerView.Adapter<WidgetRecyclerViewAdapter.MyViewHolder> implements ItemMoveCallback.ItemTouchHelperContract {

    /**
     * Used for the popup menu, the dialogs, color lookups and, cast to AppCompatActivity, for the
     * fragment manager, so it must be an AppCompatActivity.
     */
    private Context context;
    /**
     * Gives getPathFile the current template's folder name.
     */
    private DesignTemplateFragment fragment;
    /**
     * The constructors keep the caller's list itself, not a copy, so moves, replacements and
     * removals made here also change the caller's list.
     */
    private ArrayList<Widget> data;
    /**
     * Called on a touch-down on a row's drag handle to begin an item drag.
     */
    private StartDragListener mStartDragListener;
    /**
     * Told when a drag ends and when a widget is enabled or disabled.
     */
    private FinishDragListener mFinishDragListener;

    /**
     * Holds the views of one card layout so binding does not look them up again; rowView is the
     * whole card and is tinted during a drag.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        TextView description;
        ImageView dragView;
        ImageView imageView;
        ImageView menuImage;
        LinearLayout status;
        View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView=view;
            mTitle = view.findViewById(R.id.txtTitle);
            description = view.findViewById(R.id.description);
            dragView = view.findViewById(R.id.dragView);
            imageView = view.findViewById(R.id.imageView);
            menuImage = view.findViewById(R.id.menuImage);
            status = view.findViewById(R.id.status);
        }
    }

    /**
     * Only the data is set here. Binding rows, opening menus and finishing drags read the context,
     * fragment and listener fields, so those paths need the five-argument constructor.
     */
    public WidgetRecyclerViewAdapter(ArrayList<Widget> data) {
        this.data = data;
    }

    public WidgetRecyclerViewAdapter(Context context,DesignTemplateFragment fragment, ArrayList<Widget> data, StartDragListener mStartDragListener, FinishDragListener mFinishDragListener) {
        this.context=context;
        this.fragment=fragment;
        this.data = data;
        this.mStartDragListener = mStartDragListener;
        this.mFinishDragListener = mFinishDragListener;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the card gets the RecyclerView's layout
        // params while the RecyclerView itself adds the view.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cardview_widget,parent,false);
        return new MyViewHolder(rootView);
    }

    /**
     * Builds the image folder of the current template under public external storage. For example,
     * a template whose folder name is "demo" maps to .MikroThemes/templates/demo/img below that
     * storage root. Binding and deleting both resolve widget file names against this folder.
     */
    private File getPathFile(){
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/"+fragment.getTemplate().getNameFolder()+"/img");
    }

    /**
     * A null or empty name does nothing, and a name whose file is not there is skipped. The result
     * of delete is not checked.
     */
    private void deleteImage(String fileName){
        if(!TextUtils.isEmpty(fileName)) {
            File file = new File(getPathFile(), fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Removes every file named in the list, one at a time through deleteImage. A null list does
     * nothing.
     */
    private void deleteImages(List<ImageDTO> images){
        if(images!=null){
            for(ImageDTO image:images){
                deleteImage(image.getName());
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The widget is captured here and read by the menu callbacks later, so those callbacks act
        // on the widget that was in this slot at bind time.
        final Widget entity = data.get(position);
        holder.mTitle.setText(entity.getName());

        if(!TextUtils.isEmpty(entity.getType())){
            // Holders are recycled, so the description and thumbnail are cleared before each type
            // branch. Without this, a text row could show the image or size text left over from a
            // previously bound image row.
            holder.description.setText("");
            holder.imageView.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(null);

            if(entity.getType().equals("text")||entity.getType().equals("trialLink")||entity.getType().equals("richText")){
                // Text-like widgets show their plain text with any HTML markup rendered by
                // Html.fromHtml.
                holder.description.setText(Html.fromHtml(entity.getPlainText()));
            }else if(entity.getType().equals("image")||entity.getType().equals("map")){
                // A map or image widget with no file name keeps its thumbnail hidden. When the
                // name is set but the file is gone, the thumbnail is visible but empty.
                if(!TextUtils.isEmpty(entity.getFileName())){
                    holder.imageView.setVisibility(View.VISIBLE);
                    File file = new File(getPathFile(),entity.getFileName());
                    if(file.exists()){
                        // The decoded bitmap is cropped and scaled to a 64 by 64 thumbnail. The
                        // transparent color filter removes any tint left on the recycled ImageView
                        // by the icon branches.
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), 64, 64);
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));
                        // The size is shown in whole kilobytes by integer division. For example, a
                        // 150,000-byte file gives 146 KB, and a file under 1,024 bytes gives 0 KB.
                        holder.description.setText((file.length()/1024)+" KB");
                    }
                }
            }else if(entity.getType().equals("carousel")){
                // An empty or null image list leaves the thumbnail hidden.
                if(entity.getImages()!=null&&entity.getImages().size()>0){
                    holder.imageView.setVisibility(View.VISIBLE);
                    long size=0;

                    // Sums the sizes of the carousel images that exist on disk; missing files add
                    // nothing. For example, files of 600,000 and 500,000 bytes give 1,100,000
                    // bytes, shown as 1074 KB.
                    for(ImageDTO imageDTO:entity.getImages()){
                        File file = new File(getPathFile(),imageDTO.getName());
                        if(file.exists()){
                            size+= FileUtils.sizeOf(file);
                        }
                    }

                    // Only the first image is used as the thumbnail. If that file is missing, no
                    // bitmap and no size are shown, even when later images exist.
                    File file = new File(getPathFile(),entity.getImages().get(0).getName());
                    if(file.exists()){
                        Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getPath()), 64, 64);
                        holder.imageView.setImageBitmap(bitmap);
                        holder.imageView.setColorFilter(ContextCompat.getColor(context, android.R.color.transparent));
                        holder.description.setText((size/1024)+" KB");
                    }

                }
            }else if(entity.getType().equals("loginForm")){
                // Login-form and pricing-table widgets have no file, so a fixed drawable icon
                // stands in as their preview.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_form_login);
            }else if(entity.getType().equals("pricingTable")){
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.ic_table);
            }
        }

        // The status strip is green for enabled widgets and gray for disabled ones.
        if(entity.getStatus()){
            holder.status.setBackgroundResource(R.color.green);
        }else{
            holder.status.setBackgroundResource(R.color.colorGray);
        }

        holder.dragView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only a touch-down on the handle starts a drag, so the row does not begin
                    // dragging from a long press anywhere on the card.
                    mStartDragListener.requestDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so other handlers still receive it.
                return false;
            }
        });

        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(context, view);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // The design fragment is looked up again by its tag each time a menu item
                        // is picked. This local variable shadows the field, so the save calls
                        // below, including the delete path, use the fragment found here.
                        DesignTemplateFragment fragment = (DesignTemplateFragment) ((AppCompatActivity)context).getSupportFragmentManager().findFragmentByTag("design_template_fragment");

                        switch (menuItem.getItemId()) {
                            case R.id.edit:


                                // Chooses the editor dialog by widget type. A null or unmatched
                                // type opens nothing, but the menu still reports the click as
                                // handled.
                                if(entity.getType()!=null&&entity.getType().equals("text")){
                                    //Editar texto
                                    TextWidgetDialogFragment dialogFragment = new TextWidgetDialogFragment(new TextWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // The edited widget replaces the one at the position
                                            // captured when this row was bound. A drag ends in
                                            // onRowClear with notifyDataSetChanged, which rebinds
                                            // every row, so the captured index matches the list
                                            // again before the menu can be used.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            // Saves the whole widget list to the template's JSON
                                            // after the change, so the file matches what the list
                                            // shows.
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    // Not cancelable means the dialog cannot be dismissed by the
                                    // back key or a touch outside it.
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    // The current widget goes to the dialog as a Serializable
                                    // argument under the "entity" key. The dialog hands back a
                                    // widget through its listener, and that widget replaces the
                                    // one in the list.
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_text");
                                }else if(entity.getType()!=null&&entity.getType().equals("image")){
                                    //Editar imagen con texto
                                    ImageWidgetDialogFragment dialogFragment = new ImageWidgetDialogFragment(new ImageWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence as the text
                                            // editor, here for image widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_image");
                                }else if(entity.getType()!=null&&entity.getType().equals("richText")){
                                    //Editar texto enriquecido
                                    RichTextWidgetDialogFragment dialogFragment = new RichTextWidgetDialogFragment(new RichTextWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // rich-text widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_rich_text");
                                }else if(entity.getType()!=null&&entity.getType().equals("loginForm")){
                                    //Editar formulario de inicio de sesión
                                    FormLoginWidgetDialogFragment dialogFragment = new FormLoginWidgetDialogFragment(new FormLoginWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // login-form widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_login_form");
                                }else if(entity.getType()!=null&&entity.getType().equals("carousel")){
                                    //Editar carrusel
                                    CarouselWidgetDialogFragment dialogFragment = new CarouselWidgetDialogFragment(new CarouselWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // carousel widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_carousel");
                                }else if(entity.getType()!=null&&entity.getType().equals("pricingTable")){
                                    //Editar tabla de precios
                                    PricingTableWidgetDialogFragment dialogFragment = new PricingTableWidgetDialogFragment(new PricingTableWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // pricing-table widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_pricing_table");
                                }else if(entity.getType()!=null&&entity.getType().equals("trialLink")){
                                    //Editar enlace de prueba
                                    TrialLinkWidgetDialogFragment dialogFragment = new TrialLinkWidgetDialogFragment(new TrialLinkWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // trial-link widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_trial_link");
                                }else if(entity.getType()!=null&&entity.getType().equals("socialNetwork")){
                                    //Editar redes sociales
                                    SocialNetworkWidgetDialogFragment dialogFragment = new SocialNetworkWidgetDialogFragment(new SocialNetworkWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // social-network widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_social_network");
                                }else if(entity.getType()!=null&&entity.getType().equals("map")){
                                    //Editar mapa
                                    MapWidgetDialogFragment dialogFragment = new MapWidgetDialogFragment(new MapWidgetDialogFragment.OnSelectedWidgetListener() {
                                        @Override
                                        public void onSelectedWidgetSet(Widget widget) {
                                            // Same replace, refresh and save sequence, here for
                                            // map widgets.
                                            data.set(position, widget);
                                            notifyDataSetChanged();
                                            fragment.writeWidgetsJson();
                                        }
                                    });
                                    dialogFragment.setCancelable(false);

                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("entity", entity);
                                    dialogFragment.setArguments(bundle);

                                    dialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_social_network");
                                }

                                return true;
                            case R.id.enable:
                                // Changes the status on the widget object in place, so the list
                                // needs no replacement. The rebind repaints the status strip, and
                                // requestFinish passes the change on as at the end of a drag.
                                entity.setStatus(true);
                                notifyDataSetChanged();
                                mFinishDragListener.requestFinish();
                                return true;
                            case R.id.disable:
                                entity.setStatus(false);
                                notifyDataSetChanged();
                                mFinishDragListener.requestFinish();
                                return true;
                            case R.id.delete:
                                // Deletion runs only after the user confirms. Until then, the
                                // list, the JSON and the image files stay unchanged.
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                                builder.setMessage(R.string.delete_confirmation)
                                        .setTitle(R.string.confirmation);
                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        //Verificar si el widget posee una imagen para eliminarla
                                        if(entity.getType().equals("image")||entity.getType().equals("map")){
                                            // Image and map widgets own a single file, and
                                            // carousels own one file per image. These files are
                                            // removed before the widget is removed, while the
                                            // widget still holds their names.
                                            deleteImage(entity.getFileName());
                                        }

                                        //Verificar si el widget posee un carrusel para eliminarlo
                                        if(entity.getType().equals("carousel")){
                                            deleteImages(entity.getImages());
                                        }

                                        //Eliminar el widget de la lista
                                        data.remove(entity);
                                        notifyDataSetChanged();

                                        //Volver a escribir el json pero sin el widget eliminado
                                        fragment.writeWidgetsInTemplateWithoutTheRemovedOne(entity);
                                    }
                                });
                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                return true;
                            default:
                                return false;
                        }
                    }
                });

                // The menu matches the current status, so an enabled widget is offered the items
                // in menu_widget_enabled and a disabled one those in menu_widget_disabled. The
                // status strip is also repainted before the menu opens.
                if(entity.getStatus()){
                    holder.status.setBackgroundResource(R.color.green);
                    popup.inflate(R.menu.menu_widget_enabled);
                }else{
                    holder.status.setBackgroundResource(R.color.colorGray);
                    popup.inflate(R.menu.menu_widget_disabled);
                }
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so any change to it must be followed by a notify call
        // before the RecyclerView lays out again.
        return data.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        // Moves one item by a chain of neighbor swaps, so the items in between shift by one place
        // instead of swapping ends. For example, moving from 1 to 3 in [A,B,C,D] gives [A,C,B,D]
        // and then [A,C,D,B]. Moving from 3 to 1 walks the other way, from [A,B,C,D] to [A,D,B,C].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        // Reports a single move rather than a full change, so the dragged card stays under the
        // finger while the others animate into place.
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRowSelected(MyViewHolder myViewHolder) {
        // Tints the picked-up row gray while it is being dragged.
        myViewHolder.rowView.setBackgroundColor(Color.GRAY);

    }

    @Override
    public void onRowClear(RecyclerView parent, MyViewHolder myViewHolder) {
        // Restores the normal card color. The full rebind refreshes the positions captured in each
        // row's menu callbacks after the reorder, and requestFinish reports that the drag has
        // ended.
        myViewHolder.rowView.setBackgroundColor(ContextCompat.getColor(context,R.color.colorWidgetItem));
        notifyDataSetChanged();
        mFinishDragListener.requestFinish();
    }

    /**
     * Implemented by the owner of the adapter. It is called at the end of each drag and after each
     * enable or disable from the menu.
     */
    public interface FinishDragListener {
        void requestFinish();
    }

    public Widget getItem(int position) {
        // Returns the widget object from the shared list, not a copy. An index outside 0 to size
        // minus 1 throws IndexOutOfBoundsException, as ArrayList.get does.
        return data.get(position);
    }
}
