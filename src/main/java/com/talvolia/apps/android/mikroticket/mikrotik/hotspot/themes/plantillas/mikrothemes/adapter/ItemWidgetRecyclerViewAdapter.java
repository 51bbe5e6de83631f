/*
 * Lists the widget types that can be added to a theme; each row shows a name, an icon and an add
 * button. Pressing add finds the open list dialog by the tag "fragment_widgets_list", opens the
 * editor dialog that matches the widget's type string, and then dismisses the list. When the user
 * finishes in that editor, its callback passes the resulting Widget to the list fragment's
 * selected-widget listener. Results from every editor therefore reach the caller through that one
 * listener. The context must be an AppCompatActivity, because each click casts it to one to reach
 * the fragment manager.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.ListWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.CarouselWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.FormLoginWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.ImageWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.MapWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.RichTextWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.TextWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.TrialLinkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable.PricingTableWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork.SocialNetworkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;

import java.util.ArrayList;

public class ItemWidgetRecyclerViewAdapter extends RecyclerView.Adapter<ItemWidgetRecyclerViewAdapter.MyViewHolder>{

    /**
     * Cast to AppCompatActivity on every click; any other kind of Context makes the cast throw
     * ClassCastException.
     */
    private Context context;
    /**
     * Stored by reference and only read; rows follow the list in the order given.
     */
    private ArrayList<Widget> data;

    /**
     * Holds the row's title, type icon and add button.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitle;
        ImageView imageView;
        ImageView addImageView;
        View rowView;

        public MyViewHolder(View view) {
            super(view);
            rowView = view;
            mTitle = view.findViewById(R.id.txtTitle);
            imageView = view.findViewById(R.id.imageView);
            addImageView = view.findViewById(R.id.addImageView);
        }
    }

    public ItemWidgetRecyclerViewAdapter(Context context, ArrayList<Widget> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cardview_widget_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The row shows only the name and drawable of this template Widget. Only its type string
        // is used to choose an editor, and the template itself is not handed to the editor.
        final Widget entity = data.get(position);
        holder.mTitle.setText(entity.getName());
        holder.imageView.setImageResource(entity.getDrawableId());
        // The click listener is set again on every bind, so it always captures the Widget now
        // shown in this row.
        holder.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("widget type: " + entity.getType());
                // Looked up at click time, so it finds the list dialog instance currently
                // attached. The list dialog must be showing under this tag when a row is tapped.
                ListWidgetDialogFragment fragment = (ListWidgetDialogFragment) ((AppCompatActivity)context).getSupportFragmentManager().findFragmentByTag("fragment_widgets_list");
                // Type strings are compared exactly and case-sensitively. A type that matches none
                // of these branches opens no editor, but the list is still dismissed below.
                if (entity.getType().equals("text")) {
                    // Every editor gets its callback at construction. The callback reads the
                    // listener from the list fragment only when the user confirms, which is after
                    // that fragment has been dismissed below.
                    TextWidgetDialogFragment dialog = new TextWidgetDialogFragment(new TextWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    // The tag names the editor in the fragment manager, so findFragmentByTag can
                    // locate it later.
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_text");
                } else if (entity.getType().equals("image")) {
                    // Same pattern as text: build the editor with a forwarding callback, then show
                    // it under its own tag.
                    ImageWidgetDialogFragment dialog = new ImageWidgetDialogFragment(new ImageWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_image");
                } else if (entity.getType().equals("richText")) {
                    // Rich text has its own editor, separate from plain text, and sends its result
                    // through the same listener.
                    RichTextWidgetDialogFragment dialog = new RichTextWidgetDialogFragment(new RichTextWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_rich_text");
                } else if (entity.getType().equals("loginForm")) {
                    // Login form widgets open the form editor; its result is forwarded the same
                    // way.
                    FormLoginWidgetDialogFragment dialog = new FormLoginWidgetDialogFragment(new FormLoginWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_form_login");
                } else if (entity.getType().equals("trialLink")) {
                    // Trial link widgets open their own editor and forward the result like the
                    // others.
                    TrialLinkWidgetDialogFragment dialog = new TrialLinkWidgetDialogFragment(new TrialLinkWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_trial_link");
                } else if (entity.getType().equals("carousel")) {
                    // Carousel widgets open the carousel editor, which returns its Widget through
                    // the shared listener.
                    CarouselWidgetDialogFragment dialog = new CarouselWidgetDialogFragment(new CarouselWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_carousel");
                }
                else if (entity.getType().equals("pricingTable")) {
                    // Pricing table widgets open an editor from the pricingtable package.
                    PricingTableWidgetDialogFragment dialog = new PricingTableWidgetDialogFragment(new PricingTableWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_pricing_table");
                }
                else if (entity.getType().equals("socialNetwork")) {
                    // Social network widgets open an editor from the socialnetwork package.
                    SocialNetworkWidgetDialogFragment dialog = new SocialNetworkWidgetDialogFragment(new SocialNetworkWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_social_network");
                }
                else if (entity.getType().equals("map")) {
                    // Map widgets open the map editor and forward its result like every other
                    // branch.
                    MapWidgetDialogFragment dialog = new MapWidgetDialogFragment(new MapWidgetDialogFragment.OnSelectedWidgetListener() {
                        @Override
                        public void onSelectedWidgetSet(Widget widget) {
                            fragment.getSelectedWidgetListener().onSelectedWidgetSet(widget);
                        }
                    });
                    dialog.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_widget_social_network");
                }
                // Runs after whichever editor was shown, and also when no type matched. It removes
                // only the list fragment; the editor whose show was just called is a separate
                // fragment.
                fragment.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the template list given to the constructor.
        return data.size();
    }

    /**
     * Returns the template Widget at that position, straight from the list.
     */
    public Widget getItem(int position) {
        return data.get(position);
    }
}
