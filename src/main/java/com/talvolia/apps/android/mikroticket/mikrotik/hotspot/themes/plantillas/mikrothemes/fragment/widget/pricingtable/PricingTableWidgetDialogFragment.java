/*
 * Edits a pricing-table widget in a full-screen dialog and turns it into carousel HTML. Building
 * the content view wires up the layout's fields, a drag-sortable product list and a background
 * colour picker. It then fills them from a Widget passed under the "entity" argument, when there
 * is one. Products are added through ProductDialogFragment and appended to itemsList, which the
 * adapter shows. On save, the fields and the list are copied into that Widget or a new one, its
 * content is set from getProductItemHtml, and the result goes to the OnSelectedWidgetListener
 * given to the constructor.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ProductRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ProductDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mm2d.color.chooser.ColorChooserDialog;

/**
 * Acts as its own drag starter, drag-finish listener and colour-chooser callback, so the adapter
 * and ColorChooserDialog both report back to this instance.
 */
public class PricingTableWidgetDialogFragment extends DialogFragment  implements StartDragListener, WidgetRecyclerViewAdapter.FinishDragListener, ColorChooserDialog.Callback {

    /**
     * Request code given to ColorChooserDialog and matched in onColorChooserResult; a result
     * carrying another code is ignored.
     */
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND = 1;
    private static final int REQUEST_STORAGE_PERMISSION = 9;
    private static final int REQUEST_CHOOSE_PHOTO = 1101;

    private View colorBackgroundPanel;
    private Button colorBackgroundButton;
    /**
     * Default background is black with alpha 54 of 255, about 21% opaque; setViews replaces it
     * with the stored widget colour, and a picker result replaces it too.
     */
    private Integer colorBackground = Color.argb(54, 0,0,0);
    /**
     * The widget being edited, read from the arguments; it stays null when creating, and save then
     * builds a fresh Widget.
     */
    private Widget entity;
    private Button uploadButton;
    private RecyclerView recyclerView;
    private ItemTouchHelper touchHelper;
    private ProductRecyclerViewAdapter mAdapter;
    /**
     * Backing list for the adapter. It starts empty in getViews and is swapped for the edited
     * widget's own list in setViews, so additions and the saved products use whichever list is
     * current.
     */
    private List<ProductDTO> itemsList;
    private EditText rightMargin;
    private EditText leftMargin;
    private EditText topMargin;
    private EditText bottomMargin;
    private EditText topLeftRadio;
    private EditText topRightRadio;
    private EditText bottomRightRadio;
    private EditText bottomLeftRadio;
    /**
     * Receives the finished widget on save; only the one-argument constructor sets it.
     */
    private OnSelectedWidgetListener selectedWidgetListener;
    private TemplateView myAds;

    public PricingTableWidgetDialogFragment() {
    }

    public PricingTableWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
        this.selectedWidgetListener = selectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (selectedWidgetListener == null) dismiss();
    }


    /**
     * Reached through StartDragListener from the adapter, which receives this fragment in
     * getViews; touchHelper exists only after getViews has run.
     */
    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getContentView runs while the builder is being set up, so every view and itemsList exist
        // before either button can be pressed.
        AlertDialog mDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_pricing_table)
                .setIcon(R.drawable.ic_table)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // With no products nothing is sent to the listener, but the dialog still
                        // closes, because AlertDialog buttons dismiss after their listener
                        // returns.
                        if(itemsList.size() == 0) {
                            return;
                        }

                        // When editing, the argument widget is reused and changed in place;
                        // otherwise a new one is filled.
                        Widget widget = (entity != null) ? entity : new Widget();
                        widget.setProducts(itemsList);
                        widget.setColorBackgroud(colorBackground);
                        // Each radius and margin field is trimmed, and an empty or blank field
                        // becomes 0, so this path never hands a null size to the HTML.
                        widget.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        widget.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        widget.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        widget.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        widget.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        widget.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);

                        // Id, order and status are reset to these fixed values on every save,
                        // including when editing.
                        widget.setId(0);
                        widget.setName(getString(R.string.widget_pricing_table));
                        widget.setType("pricingTable");
                        // The content has to be built after sizes, colour and products are set,
                        // since getProductItemHtml reads them all from this widget.
                        widget.setContent(getProductItemHtml(widget));
                        widget.setOrder(1);
                        widget.setStatus(true);

                        selectedWidgetListener.onSelectedWidgetSet(widget);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();

        mDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The white background and the match-parent window size make the dialog fill the screen.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return mDialog;
    }

    /**
     * Order matters: getViews creates the views and the adapter, setViews fills them from the
     * arguments, and getActions attaches listeners to them.
     */
    private View getContentView() {
        View mContentView = getActivity().getLayoutInflater().inflate(R.layout.widget_pricing_table, null);
        getViews(mContentView);
        setViews();
        getActions();
        Utils.loadAds(getContext(), this, myAds);
        return mContentView;
    }

    protected void getViews(View mContentView) {
        uploadButton = mContentView.findViewById(R.id.uploadButton);
        recyclerView = mContentView.findViewById(R.id.recyclerView);

        View backgroundColorLayout = mContentView.findViewById(R.id.backgroundColorLayout);
        colorBackgroundPanel = backgroundColorLayout.findViewById(R.id.colorBackground);
        colorBackgroundButton = backgroundColorLayout.findViewById(R.id.colorBackgroundButton);
        // Shows the default colour first; setViews repaints the panel if the edited widget has its
        // own colour.
        colorBackgroundPanel.setBackgroundColor(this.colorBackground);

        View radioLayout = mContentView.findViewById(R.id.radioLayout);
        topLeftRadio = radioLayout.findViewById(R.id.topLeftRadio);
        topRightRadio = radioLayout.findViewById(R.id.topRightRadio);
        bottomRightRadio = radioLayout.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = radioLayout.findViewById(R.id.bottomLeftRadio);

        View marginLayout = mContentView.findViewById(R.id.marginLayout);
        leftMargin = marginLayout.findViewById(R.id.leftMargin);
        rightMargin = marginLayout.findViewById(R.id.rightMargin);
        topMargin = marginLayout.findViewById(R.id.topMargin);
        bottomMargin = marginLayout.findViewById(R.id.bottomMargin);

        // Each content view gets a fresh empty list. The adapter receives this fragment twice, as
        // StartDragListener and as FinishDragListener.
        itemsList = new ArrayList<>();
        mAdapter = new ProductRecyclerViewAdapter(getContext(), itemsList, this, this);
        // The ItemTouchHelper lets rows be reordered by dragging, and requestDrag hands it the row
        // to move.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(mAdapter, 0);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);

        myAds = mContentView.findViewById(R.id.my_ads);
        // The ad view starts hidden; getContentView passes it to Utils.loadAds afterwards.
        myAds.setVisibility(View.GONE);
    }

    protected void getActions() {
        colorBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker seeded with the current colour; the choice comes back to
                // onColorChooserResult under REQUEST_CODE_PICKER_COLOR_BACKGROUND.
                ColorChooserDialog.Companion.show(
                        PricingTableWidgetDialogFragment.this,
                        REQUEST_CODE_PICKER_COLOR_BACKGROUND,
                        colorBackground,
                        true);
            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null entity makes ProductDialogFragment start a new ProductDTO. Each saved
                // product is appended to the end of the current itemsList, and the whole list is
                // redrawn.
                ProductDialogFragment mDialog = new ProductDialogFragment(null, new ProductDialogFragment.OnAddEntityListener() {
                    @Override
                    public void onAddEntitySet(ProductDTO entity) {
                        itemsList.add(entity);
                        mAdapter.notifyDataSetChanged();
                    }
                });
                mDialog.setCancelable(true);
                // Shown on the activity's fragment manager, which requires the host activity to be
                // an AppCompatActivity.
                mDialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "fragment_widget_product");
            }
        });
    }

    /**
     * Acts only when arguments exist, and then requires a Widget under "entity". Each non-null
     * stored value is copied into its view; a null value leaves that view's default text or
     * colour.
     */
    public void setViews() {
        if (getArguments() != null) {
            entity = (Widget) getArguments().getSerializable("entity");
            if(entity.getProducts() != null) {
                // From here on itemsList is the widget's own product list, so products added with
                // uploadButton go straight into it.
                itemsList = entity.getProducts();
                mAdapter.setData(itemsList);
            }

            if(entity.getColorBackgroud() != null) {
                colorBackground = entity.getColorBackgroud();
                colorBackgroundPanel.setBackgroundColor(colorBackground);
            }

            if(entity.getMarginLeft() != null) {
                // Appending "" turns the Integer into its decimal text, so 8 is shown as "8".
                leftMargin.setText(entity.getMarginLeft() + "");
            }

            if(entity.getMarginRight() != null) {
                rightMargin.setText(entity.getMarginRight() + "");
            }

            if(entity.getMarginTop() != null) {
                topMargin.setText(entity.getMarginTop() + "");
            }

            if(entity.getMarginBottom() != null) {
                bottomMargin.setText(entity.getMarginBottom() + "");
            }

            if(entity.getRadioTopLeft() != null) {
                topLeftRadio.setText(entity.getRadioTopLeft() + "");
            }

            if(entity.getRadioTopRight() != null) {
                topRightRadio.setText(entity.getRadioTopRight() + "");
            }

            if(entity.getRadioBottomRight() != null) {
                bottomRightRadio.setText(entity.getRadioBottomRight() + "");
            }

            if(entity.getRadioBottomLeft() != null) {
                bottomLeftRadio.setText(entity.getRadioBottomLeft() + "");
            }
        }
    }

    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget entity);
    }


    /**
     * Builds Bootstrap carousel markup with one slide and one indicator per product, in list
     * order, inside a row, a centred column and a scoped style block. Margins are written in CSS
     * order top, right, bottom, left. Radii are written top-left, top-right, bottom-right,
     * bottom-left. A null value would appear as the text null. Product text is inserted as given,
     * so a description holding <br/> shows line breaks. An empty product list gives a carousel
     * with no slides or indicators.
     */
    public static String getProductItemHtml(Widget entity) {
        StringBuilder carouselItemsBuilder = new StringBuilder();
        Random rand = new Random();
        // nextInt(99) yields 0 to 98, so the id runs from 101 to 199. It suffixes the carousel id
        // and both CSS class names, so these styles apply only to this carousel.
        int idCarousel = rand.nextInt(99) + 101;
        List<ProductDTO> products = entity.getProducts();
        int indexList = 0;
        int totalItems = 0;

        carouselItemsBuilder.append("<div class=\"row\">");
        carouselItemsBuilder.append("<div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");

        carouselItemsBuilder.append("<style type=\"text/css\">");
        carouselItemsBuilder.append(" .widget-carousel-" + idCarousel + " {\n" +
                "  margin: " + entity.getMarginTop() + "px " + entity.getMarginRight() + "px " + entity.getMarginBottom() + "px " + entity.getMarginLeft() + "px;\n" +
                "                        }\n");
        carouselItemsBuilder.append(" .widget-carousel-item-" + idCarousel + " {\n" +
                "  background-color: " +  Utils.parseColorFromIntToRgba(entity.getColorBackgroud()) + ";\n" +
                "  border-radius: " + entity.getRadioTopLeft() + "px " + entity.getRadioTopRight() + "px " + entity.getRadioBottomRight() + "px " + entity.getRadioBottomLeft() + "px !important;\n" +
                "                        }");
        carouselItemsBuilder.append("</style>");


        carouselItemsBuilder.append("<div id=\"carousel_" + idCarousel + "\" class=\"carousel slide widget-carousel-" + idCarousel + "\" data-ride=\"carousel\">");
        carouselItemsBuilder.append("<ol class=\"carousel-indicators\">");
        // Indicators: for three products this writes slide-to 0 (marked active), then 1 and 2, all
        // targeting #carousel_ plus the id.
        for (ProductDTO item : products) {
            if (totalItems == 0) {
                carouselItemsBuilder.append("<li data-target=\"#carousel_" + idCarousel + "\" data-slide-to=\"0\" class=\"active\"></li>");
            } else {
                carouselItemsBuilder.append("<li data-target=\"#carousel_" + idCarousel + "\" data-slide-to=\"" + totalItems + "\"></li>");
            }
            totalItems++;
        }
        carouselItemsBuilder.append("</ol>");
        carouselItemsBuilder.append(" <div class=\"carousel-inner text-center\">");


        // Only the first slide gets the active class; the two branches are otherwise identical.
        // Each card shows name, price and description in that order.
        for(ProductDTO item : products) {
            if(indexList == 0) {
                carouselItemsBuilder.append("<div class=\"carousel-item widget-carousel-item-" + idCarousel + " pt-2 pb-3 pr-5 pl-5 active\">");
                carouselItemsBuilder.append("<div class=\"card mb-4 shadow-sm mx-auto\" style=\"max-width: 18rem;\">");
                carouselItemsBuilder.append("<div class=\"card-header\"><h6 class=\"\">" + item.getName() + "</h6></div>");
                carouselItemsBuilder.append("<div class=\"card-body\"><h4 class=\"card-title\">" + item.getPrice() + "</h4><p class=\"mt-1 mb-1\">" + item.getDescription() + "</p></div>");
                carouselItemsBuilder.append("</div>");
                carouselItemsBuilder.append("</div>");
            } else {
                carouselItemsBuilder.append("<div class=\"carousel-item widget-carousel-item-" + idCarousel + " pt-2 pb-3 pr-5 pl-5\">");
                carouselItemsBuilder.append("<div class=\"card mb-4 shadow-sm mx-auto\" style=\"max-width: 18rem;\">");
                carouselItemsBuilder.append("<div class=\"card-header\"><h6 class=\"\">" + item.getName() + "</h6></div>");
                carouselItemsBuilder.append("<div class=\"card-body\"><h4 class=\"card-title\">" + item.getPrice() + "</h4><p class=\"mt-1 mb-1\">" + item.getDescription() + "</p></div>");
                carouselItemsBuilder.append("</div>");
                carouselItemsBuilder.append("</div>");
            }
            indexList++;
        }
        // Closes carousel-inner; the prev and next controls follow inside the carousel div.
        carouselItemsBuilder.append("</div>");
        carouselItemsBuilder.append("<a class=\"carousel-control-prev\" href=\"#carousel_" + idCarousel + "\" role=\"button\"\n" +
                "         data-slide=\"prev\">\n" +
                "          <span class=\"carousel-control-prev-icon\" aria-hidden=\"true\"></span>\n" +
                "          <span class=\"sr-only\">Previous</span>\n" +
                "      </a>\n" +
                "      <a class=\"carousel-control-next\" href=\"#carousel_" + idCarousel + "\" role=\"button\"\n" +
                "         data-slide=\"next\">\n" +
                "          <span class=\"carousel-control-next-icon\" aria-hidden=\"true\"></span>\n" +
                "          <span class=\"sr-only\">Next</span>\n" +
                "      </a>");
        // Closes the carousel div; the two appends below close the column and the row opened at
        // the start.
        carouselItemsBuilder.append("</div>");


        carouselItemsBuilder.append("</div>");
        carouselItemsBuilder.append("</div>");

        return carouselItemsBuilder.toString();
    }

    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {
        // Any result other than RESULT_OK leaves the previous colour unchanged.
        if (requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND && resultCode == Activity.RESULT_OK) {
            this.colorBackground = color;
            this.colorBackgroundPanel.setBackgroundColor(color);
        }
    }

    @Override
    public void requestFinish() {

    }
}
