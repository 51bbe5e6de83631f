/*
 * Shows a full-window dialog that edits a rich text widget: an HTML editor with a formatting
 * toolbar, plus fields for margins, paddings, border width, corner radii, and background, text and
 * border colors. If the fragment arguments hold a serialized Widget under "entity", its values
 * prefill the form and saving writes back into that same object; otherwise a new Widget is built.
 * Three color pickers report back through onColorChooserResult, which updates the matching color
 * field and its swatch. On save, blank numeric fields become 0, an HTML preview with its own
 * scoped style block is generated, and the widget goes to the OnSelectedWidgetListener.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_At;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_BackgroundColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontColor;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript;
import com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.Random;

import net.mm2d.color.chooser.ColorChooserDialog;

/**
 * Also acts as the color picker callback, so the picker dialogs it opens deliver their results
 * straight back into this fragment's color state.
 */
public class RichTextWidgetDialogFragment extends DialogFragment implements ColorChooserDialog.Callback {
    /**
     * Receives the finished widget when Save is pressed; only the one-argument constructor sets
     * it.
     */
    private OnSelectedWidgetListener mSelectedWidgetListener;
    private EditText topMargin;
    private EditText bottomMargin;
    private EditText leftMargin;
    private EditText rightMargin;
    private EditText leftPadding;
    private EditText rightPadding;
    private EditText topPadding;
    private EditText bottomPadding;
    private Button colorBackgroundButton;
    private Button colorTextButton;
    private Button colorBorderButton;
    private View colorBackgroundPanel;
    private View colorTextPanel;
    private View colorBorderPanel;
    /**
     * The current color choices. The picker buttons and setViews change them, and the save handler
     * reads them. The background default has alpha 100 of 255, so it is a partly transparent
     * white.
     */
    private Integer colorBackground = Color.argb(100, 255, 255, 255);
    private Integer colorText = Color.BLACK;
    private Integer colorBorder = Color.WHITE;
    private EditText border;
    private EditText topLeftRadio;
    private EditText topRightRadio;
    private EditText bottomRightRadio;
    private EditText bottomLeftRadio;
    /**
     * Holds the widget read from the arguments when editing and stays null when creating. The save
     * handler reuses it, so any property this dialog does not set keeps its earlier value.
     */
    private Widget entity;

    private IARE_Toolbar mToolbar;
    private AREditText mEditText;
    private ImageView imageView;
    /**
     * True when the toolbar strip is scrolled fully to the right. The scroll listener and the
     * arrow click both update it, and the arrow uses it to choose which way to scroll.
     */
    private boolean scrollerAtEnd;
    private TemplateView myAds;

    /**
     * Used when the caller opens the dialog and needs the saved widget back.
     */
    public RichTextWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
        super();
        mSelectedWidgetListener = selectedWidgetListener;
    }

    /**
     * Kept for system re-creation of the fragment; no listener is set in this case.
     */
    public RichTextWidgetDialogFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (mSelectedWidgetListener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is built here, before the buttons are attached, so every field the Save
        // handler reads is already bound when it can be clicked.
        final AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_rich_text)
                .setIcon(R.drawable.ic_rich_text)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The editor's HTML with every "<br>" tag removed before it is stored.
                        String html = mEditText.getHtml().replace("<br>", "");
                        // Save or Edit
                        Widget widget = (entity != null) ? entity : new Widget();
                        // The id, name, type, order and status are fixed values, set the same way
                        // for both a new widget and an edited one.
                        widget.setId(0);
                        widget.setName(getString(R.string.widget_rich_text));
                        widget.setType("richText");
                        widget.setPlainText(html);
                        widget.setColorBackgroud(colorBackground);
                        widget.setColorTextInput(colorText);
                        // Each numeric field follows the same rule: trimmed blank text stores 0,
                        // and anything else goes through Integer.parseInt, so a non-blank field
                        // must hold a decimal integer. For example, " 12 " stores 12 and "" stores
                        // 0.
                        widget.setBorder((!TextUtils.isEmpty(border.getText().toString().trim())) ? Integer.parseInt(border.getText().toString().trim()) : 0);
                        widget.setColorBorder(colorBorder);
                        widget.setPaddingLeft((!TextUtils.isEmpty(leftPadding.getText().toString().trim())) ? Integer.parseInt(leftPadding.getText().toString().trim()) : 0);
                        widget.setPaddingRight((!TextUtils.isEmpty(rightPadding.getText().toString().trim())) ? Integer.parseInt(rightPadding.getText().toString().trim()) : 0);
                        widget.setPaddingTop((!TextUtils.isEmpty(topPadding.getText().toString().trim())) ? Integer.parseInt(topPadding.getText().toString().trim()) : 0);
                        widget.setPaddingBottom((!TextUtils.isEmpty(bottomPadding.getText().toString().trim())) ? Integer.parseInt(bottomPadding.getText().toString().trim()) : 0);
                        widget.setMarginLeft((!TextUtils.isEmpty(leftMargin.getText().toString().trim())) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        widget.setMarginRight((!TextUtils.isEmpty(rightMargin.getText().toString().trim())) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        widget.setMarginTop((!TextUtils.isEmpty(topMargin.getText().toString().trim())) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        widget.setMarginBottom((!TextUtils.isEmpty(bottomMargin.getText().toString().trim())) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
                        widget.setRadioTopLeft((!TextUtils.isEmpty(topLeftRadio.getText().toString().trim())) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        widget.setRadioTopRight((!TextUtils.isEmpty(topRightRadio.getText().toString().trim())) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomRight((!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim())) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomLeft((!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim())) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        // Must come after all the setters above, because the preview reads the
                        // padding, margin, radius, border and color values from the widget itself.
                        widget.setContent(getTextPreview(widget));
                        widget.setOrder(1);
                        widget.setStatus(true);

                        // The listener gets the widget only here; closing the dialog any other way
                        // sends nothing.
                        mSelectedWidgetListener.onSelectedWidgetSet(widget);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves both entity and the listener untouched.
                        dialog.cancel();
                    }
                })
                .create();
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A white window background behind the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The dialog fills the window in both directions.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    private View getContentView() {
        // Order matters here. getViews binds the fields, setViews fills them from the arguments
        // and needs them bound, and getActions attaches listeners to buttons found in getViews.
        // Ads are loaded only after myAds has been looked up.
        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_rich_text, null);
        getViews(view);
        setViews();
        getActions();
        Utils.loadAds(getContext(), this, myAds);
        return view;
    }

    /**
     * Binds every view field from the inflated layout and builds the editor toolbar. The toolbar
     * needs mToolbar, mEditText and imageView bound first, which is why those three lookups come
     * before it.
     */
    public void getViews(View view) {
        imageView = view.findViewById(R.id.arrow);
        mToolbar = view.findViewById(R.id.toolbarAre);
        mEditText = view.findViewById(R.id.arEditText);

        // Toolbar
        initToolbar();

        // Each group of inputs sits in its own sub-layout, and its children are looked up inside
        // that container.
        View backgroundColorLayout = view.findViewById(R.id.backgroundColorLayout);
        colorBackgroundPanel = backgroundColorLayout.findViewById(R.id.colorBackground);
        colorBackgroundButton = backgroundColorLayout.findViewById(R.id.colorBackgroundButton);

        View textColorLayout = view.findViewById(R.id.textColorLayout);
        colorTextPanel = textColorLayout.findViewById(R.id.colorText);
        colorTextButton = textColorLayout.findViewById(R.id.colorTextButton);
        // Paints the swatches with the default colors. setViews paints them again if the entity
        // supplies its own colors.
        colorTextPanel.setBackgroundColor(colorText);
        colorBackgroundPanel.setBackgroundColor(colorBackground);

        View radioLayout = view.findViewById(R.id.radioLayout);
        topLeftRadio = radioLayout.findViewById(R.id.topLeftRadio);
        topRightRadio = radioLayout.findViewById(R.id.topRightRadio);
        bottomRightRadio = radioLayout.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = radioLayout.findViewById(R.id.bottomLeftRadio);

        View borderLayout = view.findViewById(R.id.borderLayout);
        border = borderLayout.findViewById(R.id.border);
        colorBorderPanel = borderLayout.findViewById(R.id.colorBorder);
        colorBorderButton = borderLayout.findViewById(R.id.colorBorderButton);
        colorBorderPanel.setBackgroundColor(colorBorder);

        View paddingLayout = view.findViewById(R.id.paddingLayout);
        leftPadding = paddingLayout.findViewById(R.id.leftPadding);
        rightPadding = paddingLayout.findViewById(R.id.rightPadding);
        topPadding = paddingLayout.findViewById(R.id.topPadding);
        bottomPadding = paddingLayout.findViewById(R.id.bottomPadding);

        View marginLayout = view.findViewById(R.id.marginLayout);
        leftMargin = marginLayout.findViewById(R.id.leftMargin);
        rightMargin = marginLayout.findViewById(R.id.rightMargin);
        topMargin = marginLayout.findViewById(R.id.topMargin);
        bottomMargin = marginLayout.findViewById(R.id.bottomMargin);

        // Google Ads
        myAds = view.findViewById(R.id.my_ads);
        // The ad view starts hidden, and the ad loader receives this view in getContentView.
        myAds.setVisibility(View.GONE);

    }

    /**
     * Copies the entity's values into the form. Without arguments the form keeps its defaults:
     * empty text fields, which save as 0, and the field colors.
     */
    public void setViews() {
        if (getArguments() != null) {
            // The widget is read from the serializable argument stored under the key "entity".
            entity = (Widget) getArguments().getSerializable("entity");
            // Set Text
            mEditText.fromHtml(entity.getPlainText());
            // Logs the stored HTML next to the editor's re-exported HTML, so the two can be
            // compared after a round trip.
            Logger.i("lll: " + entity.getPlainText());
            Logger.i("xxx: " + mEditText.getHtml());
            // Links the toolbar back to the editor. This reverse link is only set on this argument
            // path; initToolbar sets the editor-to-toolbar direction in every case.
            mToolbar.setEditText(mEditText);

            // Each property is copied only when it is non-null, so a missing value leaves its
            // default or its empty field in place.
            if (entity.getColorBackgroud() != null) {
                colorBackground = entity.getColorBackgroud();
                colorBackgroundPanel.setBackgroundColor(colorBackground);
            }
            if (entity.getColorTextInput() != null) {
                colorText = entity.getColorTextInput();
                colorTextPanel.setBackgroundColor(colorText);
            }
            // Default text
            if (entity.getBorder() != null) {
                // String concatenation turns the Integer into text for the EditText, for example 3
                // becomes "3".
                border.setText("" + entity.getBorder());
            }
            if (entity.getColorBorder() != null) {
                colorBorder = entity.getColorBorder();
                colorBorderPanel.setBackgroundColor(colorBorder);
            }
            // Default text
            if (entity.getPaddingLeft() != null) {
                leftPadding.setText("" + entity.getPaddingLeft());
            }
            if (entity.getPaddingRight() != null) {
                rightPadding.setText("" + entity.getPaddingRight());
            }
            if (entity.getPaddingTop() != null) {
                topPadding.setText("" + entity.getPaddingTop());
            }
            if (entity.getPaddingBottom() != null) {
                bottomPadding.setText("" + entity.getPaddingBottom());
            }
            // Default text
            if (entity.getMarginLeft() != null) {
                leftMargin.setText("" + entity.getMarginLeft());
            }
            if (entity.getMarginRight() != null) {
                rightMargin.setText("" + entity.getMarginRight());
            }
            if (entity.getMarginTop() != null) {
                topMargin.setText("" + entity.getMarginTop());
            }
            if (entity.getMarginBottom() != null) {
                bottomMargin.setText("" + entity.getMarginBottom());
            }
            // Default radio text
            if (entity.getRadioTopLeft() != null) {
                topLeftRadio.setText("" + entity.getRadioTopLeft());
            }
            if (entity.getRadioTopRight() != null) {
                topRightRadio.setText("" + entity.getRadioTopRight());
            }
            if (entity.getRadioBottomRight() != null) {
                bottomRightRadio.setText("" + entity.getRadioBottomRight());
            }
            if (entity.getRadioBottomLeft() != null) {
                bottomLeftRadio.setText("" + entity.getRadioBottomLeft());
            }
        }
    }

    /**
     * Wires the three color buttons. Each one opens the picker with its own request code and the
     * current color, so onColorChooserResult knows which color to update.
     */
    public void getActions() {
        colorBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts on the current background color and allows alpha to be chosen.
                ColorChooserDialog.Companion.show(
                        RichTextWidgetDialogFragment.this, // fragment
                        REQUEST_CODE_PICKER_COLOR_BACKGROUND, // dialog id
                        colorBackground, // initial value
                        true // has alpha
                );
            }
        });

        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(
                        RichTextWidgetDialogFragment.this, // fragment
                        REQUEST_CODE_PICKER_COLOR_TEXT, // dialog id
                        colorText, // initial value
                        true // has alpha
                );
            }
        });
        colorBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(
                        RichTextWidgetDialogFragment.this, // fragment
                        REQUEST_CODE_PICKER_COLOR_BORDER, // dialog id
                        colorBorder, // initial value
                        true // has alpha
                );
            }
        });
    }

    /**
     * Init toolbar
     */
    private void initToolbar() {
        // White, used to tint every icon below so they show on the toolbar's background.
        int color = getResources().getColor(R.color.white);

        // Each tool item's view is cast to ImageView and tinted white with SRC_ATOP, which
        // replaces the icon's visible pixels with the tint color.
        IARE_ToolItem fontSizeItem = new ARE_ToolItem_FontSize();
        ((ImageView) fontSizeItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem fontColorItem = new ARE_ToolItem_FontColor();
        ((ImageView) fontColorItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem bgColorItem = new ARE_ToolItem_BackgroundColor();
        ((ImageView) bgColorItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem boldItem = new ARE_ToolItem_Bold();
        ((ImageView) boldItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem italicItem = new ARE_ToolItem_Italic();
        ((ImageView) italicItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem underlineItem = new ARE_ToolItem_Underline();
        ((ImageView) underlineItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem strikethrougItem = new ARE_ToolItem_Strikethrough();
        ((ImageView) strikethrougItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem quoteItem = new ARE_ToolItem_Quote();
        ((ImageView) quoteItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem listNumberItem = new ARE_ToolItem_ListNumber();
        ((ImageView) listNumberItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem listBulletItem = new ARE_ToolItem_ListBullet();
        ((ImageView) listBulletItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem hrItem = new ARE_ToolItem_Hr();
        ((ImageView) hrItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem subscriptItem = new ARE_ToolItem_Subscript();
        ((ImageView) subscriptItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem superscriptItem = new ARE_ToolItem_Superscript();
        ((ImageView) superscriptItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);


        IARE_ToolItem alignmentLeftItem = new ARE_ToolItem_AlignmentLeft();
        ((ImageView) alignmentLeftItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem alignmentCenterItem = new ARE_ToolItem_AlignmentCenter();
        ((ImageView) alignmentCenterItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        IARE_ToolItem alignmentRightItem = new ARE_ToolItem_AlignmentRight();
        ((ImageView) alignmentRightItem.getView(getContext())).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // The mention item is the only one added without a tint or an ImageView cast.
        ARE_ToolItem_At atItem = new ARE_ToolItem_At();

        // Items are added in this sequence, which sets the order of the buttons along the strip.
        mToolbar.addToolbarItem(fontSizeItem);
        mToolbar.addToolbarItem(fontColorItem);
        mToolbar.addToolbarItem(bgColorItem);
        mToolbar.addToolbarItem(boldItem);
        mToolbar.addToolbarItem(italicItem);
        mToolbar.addToolbarItem(underlineItem);
        mToolbar.addToolbarItem(strikethrougItem);
        mToolbar.addToolbarItem(quoteItem);
        mToolbar.addToolbarItem(listNumberItem);
        mToolbar.addToolbarItem(listBulletItem);
        mToolbar.addToolbarItem(hrItem);
        mToolbar.addToolbarItem(subscriptItem);
        mToolbar.addToolbarItem(superscriptItem);
        mToolbar.addToolbarItem(alignmentLeftItem);
        mToolbar.addToolbarItem(alignmentCenterItem);
        mToolbar.addToolbarItem(alignmentRightItem);
        mToolbar.addToolbarItem(atItem);

        // Connects the editor to the toolbar so the formatting items act on its text.
        mEditText.setToolbar(mToolbar);

        // The strip starts at its left edge, so the arrow starts pointing right.
        imageView.setImageResource(R.drawable.arrow_right);
        initToolbarArrow();
    }

    /**
     * Init toolbar arrow
     */
    private void initToolbarArrow() {
        // The scroll tracking is only attached when the toolbar is the default horizontally
        // scrolling type.
        if (mToolbar instanceof ARE_ToolbarDefault) {
            ((ARE_ToolbarDefault) mToolbar).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // More content lies to the right while the visible right edge (scrollX plus
                    // the toolbar width) is short of the content width. For example, with a
                    // content width of 1200 and a toolbar width of 400, a scrollX of 0 gives 400 <
                    // 1200, so the arrow points right; a scrollX of 800 gives 1200, which is not
                    // less than 1200, so the strip is at its end and the arrow points left.
                    if (((ARE_ToolbarDefault) mToolbar).getScrollX() + ((ARE_ToolbarDefault) mToolbar).getWidth() < ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth()) {
                        imageView.setImageResource(R.drawable.arrow_right);
                        scrollerAtEnd = false;
                    } else {
                        imageView.setImageResource(R.drawable.arrow_left);
                        scrollerAtEnd = true;
                    }
                }
            });
        }

        // Tapping the arrow jumps the strip to whichever end it is not at.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offset of -Integer.MAX_VALUE is larger than any content width, so it scrolls
                // back to the start. The flag is set right away, and the scroll listener then
                // updates it again as the position changes.
                if (scrollerAtEnd) {
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(-Integer.MAX_VALUE, 0);
                    scrollerAtEnd = false;
                } else {
                    // Scrolling forward by the full content width is always enough to reach the
                    // right end.
                    int scrollX = ((ARE_ToolbarDefault) mToolbar).getChildAt(0).getWidth();
                    ((ARE_ToolbarDefault) mToolbar).smoothScrollBy(scrollX, 0);
                    scrollerAtEnd = true;
                }
            }
        });
    }

    /**
     * Builds the same preview markup with the wrapper tags stripped, but wraps it in fixed grid
     * and card containers with no per-widget style block, so the widget's colors, spacing and
     * border are not included.
     */
    public String getTextPreview2(Widget widget) {
        String str = widget.getPlainText()
                .replace("<html>", "")
                .replace("<body>", "")
                .replace("</html>", "")
                .replace("</body>", "")
                .replace("<br>", "");

        // Nesting order: row, then a centered half-width column on medium screens, then
        // card-panel, then card-body around the text.
        str = "<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto p-1 text-justify\"><div class=\"card-panel\"><div class=\"card-body\">" + str + "</div></div></div></div>";

        return str;
    }

    /**
     * Strips the html, body and br tags from the stored HTML, then wraps the text in a div whose
     * class gets a CSS rule built from the widget's spacing, colors, radii and border. The style
     * block goes inside the same grid column as the div.
     */
    public String getTextPreview(Widget widget) {
        String str = widget.getPlainText()
                .replace("<html>", "")
                .replace("<body>", "")
                .replace("</html>", "")
                .replace("</body>", "")
                .replace("<br>", "");


        // nextInt(999) + 1 gives a number from 1 to 999. This makes the class name differ between
        // widgets, so each style rule only reaches its own div. For example, 42 gives the selector
        // ".widget-richtext-42".
        int aleatorio = new Random().nextInt(999) + 1;
        String selector = ".widget-richtext-" + aleatorio;
        String preStyle = "<style type=\"text/css\">";
        String posStyle = "</style>";

        // The CSS shorthands take their values in top, right, bottom, left order for padding and
        // margin, and top-left, top-right, bottom-right, bottom-left for border-radius. For
        // example, paddings of 5, 10, 5 and 10 give "padding: 5px 10px 5px 10px;".
        String r = selector + " {\n" +
                "  padding: " + widget.getPaddingTop() + "px " + widget.getPaddingRight() + "px " + widget.getPaddingBottom() + "px " + widget.getPaddingLeft() + "px;\n" +
                "  margin: " + widget.getMarginTop() + "px " + widget.getMarginRight() + "px " + widget.getMarginBottom() + "px " + widget.getMarginLeft() + "px;\n" +
                "  background-color: " + Utils.parseColorFromIntToRgba(widget.getColorBackgroud()) + ";\n" +
                "  color: " + Utils.parseColorFromIntToRgba(widget.getColorTextInput()) + ";\n" +
                "  border-radius: " + widget.getRadioTopLeft() + "px " + widget.getRadioTopRight() + "px " + widget.getRadioBottomRight() + "px " + widget.getRadioBottomLeft() + "px !important;\n" +
                "  border: " + widget.getBorder() + "px solid " + Utils.parseColorFromIntToRgba(widget.getColorBorder()) + ";\n" +
                "                        }";
        // Removes the bottom margin from paragraphs inside this widget only.
        r += selector + " p{\n" +
                "margin-bottom: 0px; }";

        // Wraps the rules in a style element so they can be embedded directly in the HTML.
        r = preStyle + r + posStyle;


        // The class here must match the selector above, which is why both use the same aleatorio
        // value.
        str = "<div class=\"" + "widget-richtext-" + aleatorio + "\">" + str + "</div>";

        // The style block comes before the styled div inside a centered column with small
        // horizontal padding.
        str = "<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">" + r + str + "</div></div>";

        return str;
    }

    /**
     * Routes a picker result to one of the three colors by request code. A result other than
     * RESULT_OK changes nothing. The field and its swatch are updated together, so the screen
     * always shows what Save will store.
     */
    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {
        if (requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND && resultCode == Activity.RESULT_OK) {
            colorBackground = color;
            colorBackgroundPanel.setBackgroundColor(color);
        } else if (requestCode == REQUEST_CODE_PICKER_COLOR_TEXT && resultCode == Activity.RESULT_OK) {
            colorText = color;
            colorTextPanel.setBackgroundColor(color);
        } else if (requestCode == REQUEST_CODE_PICKER_COLOR_BORDER && resultCode == Activity.RESULT_OK) {
            colorBorder = color;
            colorBorderPanel.setBackgroundColor(color);

        }
    }

    /**
     * Callback that receives the widget built when Save is pressed.
     */
    public interface OnSelectedWidgetListener {
        public void onSelectedWidgetSet(Widget widget);
    }

    /**
     * Distinct ids for the three color pickers, passed to the picker and compared in
     * onColorChooserResult.
     */
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND = 1;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT = 2;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER = 3;

}
