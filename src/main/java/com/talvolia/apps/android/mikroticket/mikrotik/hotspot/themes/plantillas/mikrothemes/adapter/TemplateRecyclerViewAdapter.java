/*
 * Shows saved hotspot templates mixed with native ads in a RecyclerView and picks each row's
 * layout from the runtime type of its list item. getItemViewType marks UnifiedNativeAd items,
 * onCreateViewHolder inflates the ad or card layout for that mark, and onBindViewHolder either
 * hands the ad to a TemplateView or fills a card from a Template. A template card loads its
 * thumbnail from the template's img folder on external storage, opens TemplateActivity on tap, and
 * offers a popup menu to rename or delete. A rename rewrites the template's data.json; a delete
 * removes the template folder first and then the list entry.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.TitleDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class TemplateRecyclerViewAdapter extends RecyclerView.Adapter<TemplateRecyclerViewAdapter.MyViewHolder> {
    /**
     * Any item that is not a UnifiedNativeAd gets TEMPLATE_VIEW_TYPE, and onBindViewHolder then
     * casts it to Template.
     */
    private static final int TEMPLATE_VIEW_TYPE = 0;
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;


    private Activity context;
    /**
     * Holds Template and UnifiedNativeAd objects side by side; the caller's list reference is
     * kept, so renames and removals here change that same list.
     */
    private List<Object> data;
    private Gson gson;
    private final NativeTemplateStyle styles;


    public TemplateRecyclerViewAdapter(Activity context, List<Object> data) {
        this.context = context;
        this.data = data;
        // serializeNulls makes data.json keep fields whose value is null, written as null instead
        // of being left out.
        gson = new GsonBuilder().serializeNulls().create();
        // Built once and reused for every ad row: a transparent main background and smaller
        // primary, secondary and call-to-action text.
        styles = new NativeTemplateStyle.Builder()
                .withMainBackgroundColor(new ColorDrawable(context.getResources()
                        .getColor(R.color.gnt_transparent)))
                .withPrimaryTextSize(12f)
                .withSecondaryTextSize(11f)
                .withCallToActionTextSize(10f)
                .build();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the ad one falls through to the template card layout.
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View adView
                        = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_ads, parent, false);
                return new MyViewHolder(adView);
            default:
                View view
                        = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_cardview_template, parent, false);
                return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        if (viewType != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            // The cast is sound only because getItemViewType returned the template type for this
            // position.
            final Template entity = (Template) data.get(position);
            holder.title.setText(entity.getNameTemplate());
            String date = entity.getDate();
            if (!TextUtils.isEmpty(entity.getDate())) {
                // Keeps only the text before the first space; a value with no space stays whole,
                // and a value of only spaces splits to an empty array, which the length check
                // guards so the raw value is shown.
                String[] splits = entity.getDate().split(" ");
                if (splits.length > 0)
                    date = splits[0];
            }

            // The length is divided by 1024 to show kilobytes, e.g. 2048 shows as 2 KB.
            holder.date.setText(date + " - " + entity.getLength() / 1024 + " KB");

            if (!TextUtils.isEmpty(entity.getImageThumbnail())) {
                File path = getPathFile(entity);
                final File imageFile = new File(path, entity.getImageThumbnail());

                // Skipping both caches makes Picasso read the file on every bind, so a thumbnail
                // replaced on disk under the same name shows its new content.
                Picasso.get()
                        .load(imageFile)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(holder.imageView);
            } else {
                // A recycled row may still show, or be loading, another template's thumbnail.
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
            }


            // Listeners are set again on every bind, so a recycled row acts on the template it now
            // shows, captured here as entity.
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TemplateActivity.class);
                    intent.putExtra("template", entity);
                    context.startActivity(intent);
                }
            });

            holder.menuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap; only the edit and delete items are
                    // handled, and any other item returns false so it is not consumed.
                    PopupMenu mpopup = new PopupMenu(context, v);
                    mpopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.edit:
                                    TitleDialogFragment dialogEdit = new TitleDialogFragment(new TitleDialogFragment.OnTextListener() {
                                        @Override
                                        public void onChangeTextSet(String text) {
                                            // The same entity object is updated, stored back at
                                            // the position captured at bind time, redrawn, and
                                            // then saved to disk.
                                            entity.setNameTemplate(text);
                                            data.set(position, entity);
                                            notifyDataSetChanged();

                                            writeTemplateToJsonFile(entity);
                                        }
                                    });
                                    dialogEdit.setCancelable(true);
                                    Bundle dataArgs = new Bundle();
                                    dataArgs.putSerializable("entity", entity);
                                    dialogEdit.setArguments(dataArgs);
                                    // The context must be an AppCompatActivity here, or the cast
                                    // throws ClassCastException.
                                    dialogEdit.show(((AppCompatActivity) context).getSupportFragmentManager(), "fragment_widget_title");
                                    return true;
                                case R.id.delete:
                                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
                                    dialog.setMessage(R.string.delete_confirmation).setTitle(R.string.confirmation);
                                    dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // An IOException is only printed, and the entry stays
                                            // on the list, as its folder may still be on disk.
                                            try {
                                                deleteFolder(entity);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                return;
                                            }
                                            // Removes the first element equal to entity, not the
                                            // bound position.
                                            data.remove(entity);
                                            notifyDataSetChanged();
                                        }
                                    });
                                    dialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.create().show();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    MenuInflater inflater = mpopup.getMenuInflater();
                    inflater.inflate(R.menu.menu_template, mpopup.getMenu());
                    mpopup.show();
                }
            });

        } else {
            UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) data.get(position);
            // The root of item_ads is cast to TemplateView; the shared styles are applied before
            // the ad is set.
            TemplateView template = (TemplateView) holder.rowView;
            template.setStyles(styles);
            template.setNativeAd(unifiedNativeAd);
        }
    }

    /**
     * The leading slash does not make this absolute: the folder, named by the template's
     * getNameFolder, is resolved under the external storage root.
     */
    public File getPathFile(Template entity) {
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + entity.getNameFolder() + "/img");
    }

    private void writeTemplateToJsonFile(Template entity) {
        // The rewritten data.json lives in the template's libs/jquery folder.
        File path = Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + entity.getNameFolder() + "/libs" + "/jquery");
        String json = gson.toJson(entity);
        Utils.writeJsonToFile(path, "data.json", json);
    }

    private void deleteFolder(Template entity) throws IOException {
        // Removes the template folder and everything in it; a failure surfaces as IOException,
        // which the delete dialog catches.
        FileUtils.deleteDirectory(Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + entity.getNameFolder()));
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Returns either a Template or a UnifiedNativeAd, depending on the position.
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    /**
     * One holder serves both layouts; for an ad row, views whose ids are missing from item_ads are
     * null, and only rowView is read.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        private TextView title;
        private TextView date;
        ImageView imageView, menuImage;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            imageView = view.findViewById(R.id.imageView);
            menuImage = view.findViewById(R.id.menuImage);

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The row type is decided only by instanceof, so anything placed in the list that is not
        // an ad is treated as a Template.
        Object recyclerViewItem = data.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return TEMPLATE_VIEW_TYPE;
    }
}
