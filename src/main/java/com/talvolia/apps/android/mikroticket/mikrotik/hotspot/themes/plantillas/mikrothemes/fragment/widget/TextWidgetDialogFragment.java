/*
 * Shows a full-screen form where the user edits a text block's content and styling (font size,
 * weight, italics, alignment, colors, border, padding, margins and corner radii), then builds a
 * Widget and hands it to a listener. When the dialog is built, the content view is inflated and
 * its inputs are bound. If arguments exist, the inputs are prefilled from a serialized Widget
 * under "entity". The color buttons are wired to a color chooser whose result comes back through
 * onColorChooserResult, keyed by request code. The three color fields are shared state: they seed
 * the pickers, take the accepted picker results and are copied into the Widget on save, where
 * getTextPreview also turns the finished Widget into an HTML fragment stored as its content. The
 * listener comes only from the one-argument constructor, and a system-recreated instance without
 * one closes itself in onCreate.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.util.Random;

import net.mm2d.color.chooser.ColorChooserDialog;

/**
 * Implements ColorChooserDialog.Callback so that results from the pickers launched in getActions,
 * with this fragment as target, arrive in onColorChooserResult.
 */
public class TextWidgetDialogFragment extends DialogFragment implements ColorChooserDialog.Callback {

    /**
     * Receives the finished Widget on save. It is set only by the one-argument constructor, so an
     * instance built with the empty constructor has none and is dismissed in onCreate.
     */
    private OnSelectedWidgetListener mSelectedWidgetListener;

    /**
     * Passed to ColorChooserDialog and compared in onColorChooserResult to tell which of the three
     * colors a result belongs to, so the three values must stay distinct.
     */
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND = 1;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT = 2;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER = 3;

    private TemplateView myAds;

    private Button colorBackgroundButton;
    private View colorBackgroundPanel;
    private Button colorTextButton;
    private View colorTextPanel;
    private Button colorBorderButton;
    private View colorBorderPanel;

    private EditText editText;

    private EditText fontSize;
    private RadioGroup fontRadioGroup;
    private CheckBox italicFontCheckBox;

    /**
     * Stored in the Widget as its font weight, with 0 when no weight radio is checked;
     * getTextPreview maps each constant to a weight class name and adds none for 0.
     */
    public static final int FONT_TEXT_BOLD = 1;
    public static final int FONT_TEXT_NORMAL = 2;
    public static final int FONT_TEXT_LIGHT = 3;

    private RadioGroup alignmentTextRadioGroup;

    /**
     * Alignment uses the same scheme: 1 to 4 stand for the four alignment radios, 0 is saved when
     * none is checked, and getTextPreview adds no alignment class for 0.
     */
    public static final int ALIGNMENT_TEXT_LEFT = 1;
    public static final int ALIGNMENT_TEXT_CENTER = 2;
    public static final int ALIGNMENT_TEXT_RIGHT = 3;
    public static final int ALIGNMENT_TEXT_JUSTIFY = 4;

    /**
     * Corner radius inputs, ordered top-left, top-right, bottom-right, bottom-left to match the
     * border-radius shorthand written in getTextPreview.
     */
    private EditText topLeftRadio;
    private EditText topRightRadio;
    private EditText bottomRightRadio;
    private EditText bottomLeftRadio;

    private EditText border;

    private EditText leftPadding;
    private EditText rightPadding;
    private EditText topPadding;
    private EditText bottomPadding;

    private EditText leftMargin;
    private EditText rightMargin;
    private EditText topMargin;
    private EditText bottomMargin;

    /**
     * Current colors, shared by the preview panels, the picker launches and the save handler. The
     * background default is white with alpha 100 of 255, about 39% opaque. setViews overwrites
     * each color with the entity's value when that value is non-null.
     */
    private Integer colorBackground = Color.argb(100, 255, 255, 255);
    private Integer colorText = Color.BLACK;
    private Integer colorBorder = Color.WHITE;

    /**
     * Widget read from the arguments by setViews. When present, save fills and returns this object
     * taken from the arguments instead of a new one.
     */
    private Widget entity;

    /**
     * Lets the system recreate the fragment; the listener stays null in that case.
     */
    public TextWidgetDialogFragment() {

    }

    public TextWidgetDialogFragment(OnSelectedWidgetListener mSelectedWidgetListener) {
        this.mSelectedWidgetListener = mSelectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (mSelectedWidgetListener == null) dismiss();
    }

    /**
     * The content view is built here, so every input field is bound before either button can be
     * pressed.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_text)
                .setIcon(R.drawable.ic_text)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Reusing entity keeps any Widget fields this form never sets.
                        Widget widget;

                        if (entity != null) {
                            widget = entity;
                        } else {
                            widget = new Widget();
                        }

                        // Id, name, type, order and status are set on every save, even when
                        // editing an existing entity.
                        widget.setId(0);
                        widget.setName(getString(R.string.widget_text));
                        widget.setType("text");
                        widget.setPlainText(editText.getText().toString().trim());
                        // Each numeric input is trimmed and becomes 0 when empty; otherwise
                        // Integer.parseInt is applied, so " 14 " gives 14.
                        widget.setSizeText(!TextUtils.isEmpty(fontSize.getText().toString().trim()) ? Integer.parseInt(fontSize.getText().toString().trim()) : 0);
                        // Maps the checked radio id to a FONT_TEXT constant.
                        // getCheckedRadioButtonId returns -1 when nothing is checked, which
                        // matches no id and yields 0.
                        widget.setFontText(fontRadioGroup.getCheckedRadioButtonId() == R.id.boldRadio ? FONT_TEXT_BOLD : (fontRadioGroup.getCheckedRadioButtonId() == R.id.normalRadio ? FONT_TEXT_NORMAL : (fontRadioGroup.getCheckedRadioButtonId() == R.id.lightRadio ? FONT_TEXT_LIGHT : 0)));
                        widget.setAlignmentText(alignmentTextRadioGroup
                                .getCheckedRadioButtonId() == R.id.leftTextRadio ? ALIGNMENT_TEXT_LEFT :
                                (alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.centerTextRadio ?
                                        ALIGNMENT_TEXT_CENTER : (alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.rightTextRadio
                                        ? ALIGNMENT_TEXT_RIGHT : (alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.justifyTextRadio
                                        ? ALIGNMENT_TEXT_JUSTIFY : 0)))
                        );
                        // Colors are taken from the fields rather than from views: the defaults,
                        // the entity's values or the last accepted picker result.
                        widget.setColorBackgroud(colorBackground);
                        widget.setColorTextInput(colorText);
                        widget.setBorder(!TextUtils.isEmpty(border.getText().toString().trim()) ? Integer.parseInt(border.getText().toString().trim()) : 0);
                        widget.setColorBorder(colorBorder);
                        widget.setPaddingLeft(!TextUtils.isEmpty(leftPadding.getText().toString().trim()) ? Integer.parseInt(leftPadding.getText().toString().trim()) : 0);
                        widget.setPaddingRight(!TextUtils.isEmpty(rightPadding.getText().toString().trim()) ? Integer.parseInt(rightPadding.getText().toString().trim()) : 0);
                        widget.setPaddingTop(!TextUtils.isEmpty(topPadding.getText().toString().trim()) ? Integer.parseInt(topPadding.getText().toString().trim()) : 0);
                        widget.setPaddingBottom(!TextUtils.isEmpty(bottomPadding.getText().toString().trim()) ? Integer.parseInt(bottomPadding.getText().toString().trim()) : 0);
                        widget.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        widget.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        widget.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        widget.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
                        widget.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        widget.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        widget.setItalicFontText(italicFontCheckBox.isChecked());

                        // Must come after every style setter because getTextPreview reads them
                        // back from the widget. It also unboxes font, alignment and italic, which
                        // the lines above have just set.
                        widget.setContent(getTextPreview(widget));
                        widget.setOrder(1);
                        widget.setStatus(true);

                        // The listener is the only output. The positive button closes the dialog
                        // after this returns.
                        mSelectedWidgetListener.onSelectedWidgetSet(widget);

                    }
                }).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing through cancel never calls the listener, so edits are dropped.
                        dialog.cancel();
                    }
                })
                .create();

        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Gives the window a white background and stretches it to the parent's full width and
        // height.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }


    /**
     * Order matters. getViews binds the fields, setViews fills them from the argument, and
     * getActions wires the color buttons that read the color fields.
     */
    private View getContentView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_text, null);
        getViews(view);
        setViews();
        getActions();
        // myAds must already be bound by getViews, which also set it to GONE before it is passed
        // here.
        Utils.loadAds(getContext(), this, myAds);
        return view;
    }

    /**
     * Each input is looked up inside its own section layout, so the search covers only that
     * section's subtree. The preview panels are painted with the current color fields so the
     * defaults show before setViews runs.
     */
    public void getViews(View view) {
        editText = view.findViewById(R.id.editText);
        fontSize = view.findViewById(R.id.sizeLayout).findViewById(R.id.fontSize);
        fontRadioGroup = view.findViewById(R.id.fontLayout).findViewById(R.id.fontRadioGroup);
        italicFontCheckBox = view.findViewById(R.id.fontLayout).findViewById(R.id.italicFontCheckBox);
        alignmentTextRadioGroup = view.findViewById(R.id.textAlignmentLayout).findViewById(R.id.alignmentTextRadioGroup);
        colorBackgroundPanel = view.findViewById(R.id.backgroundColorLayout).findViewById(R.id.colorBackground);
        colorBackgroundButton = view.findViewById(R.id.backgroundColorLayout).findViewById(R.id.colorBackgroundButton);
        colorTextPanel = view.findViewById(R.id.textColorLayout).findViewById(R.id.colorText);
        colorTextButton = view.findViewById(R.id.textColorLayout).findViewById(R.id.colorTextButton);
        colorTextPanel.setBackgroundColor(colorText);
        colorBackgroundPanel.setBackgroundColor(colorBackground);
        topLeftRadio = view.findViewById(R.id.radioLayout).findViewById(R.id.topLeftRadio);
        topRightRadio = view.findViewById(R.id.radioLayout).findViewById(R.id.topRightRadio);
        bottomRightRadio = view.findViewById(R.id.radioLayout).findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = view.findViewById(R.id.radioLayout).findViewById(R.id.bottomLeftRadio);
        border = view.findViewById(R.id.borderLayout).findViewById(R.id.border);
        colorBorderPanel = view.findViewById(R.id.borderLayout).findViewById(R.id.colorBorder);
        colorBorderButton = view.findViewById(R.id.borderLayout).findViewById(R.id.colorBorderButton);
        colorBorderPanel.setBackgroundColor(colorBorder);
        leftPadding = view.findViewById(R.id.paddingLayout).findViewById(R.id.leftPadding);
        rightPadding = view.findViewById(R.id.paddingLayout).findViewById(R.id.rightPadding);
        topPadding = view.findViewById(R.id.paddingLayout).findViewById(R.id.topPadding);
        bottomPadding = view.findViewById(R.id.paddingLayout).findViewById(R.id.bottomPadding);
        leftMargin = view.findViewById(R.id.marginLayout).findViewById(R.id.leftMargin);
        rightMargin = view.findViewById(R.id.marginLayout).findViewById(R.id.rightMargin);
        topMargin = view.findViewById(R.id.marginLayout).findViewById(R.id.topMargin);
        bottomMargin = view.findViewById(R.id.marginLayout).findViewById(R.id.bottomMargin);
        myAds = view.findViewById(R.id.my_ads);

        // The ad container starts hidden.
        myAds.setVisibility(View.GONE);
    }

    /**
     * Fills the form from the Widget under "entity". When arguments exist they must carry that
     * key, since the entity is dereferenced without a check. Null entity fields leave the layout's
     * or the default value in place. Numbers are shown through string concatenation, so 14 becomes
     * "14".
     */
    public void setViews() {
        if (getArguments() != null) {
            entity = (Widget) getArguments().getSerializable("entity");
            editText.setText(entity.getPlainText());
            if (entity.getSizeText() != null)
                fontSize.setText(entity.getSizeText() + "");
            // A font value outside 1 to 3 checks no radio, and the form then saves 0.
            if (entity.getFontText() != null) {
                if (entity.getFontText() == FONT_TEXT_BOLD)
                    fontRadioGroup.check(R.id.boldRadio);
                else if (entity.getFontText() == FONT_TEXT_NORMAL)
                    fontRadioGroup.check(R.id.normalRadio);
                else if (entity.getFontText() == FONT_TEXT_LIGHT)
                    fontRadioGroup.check(R.id.lightRadio);
            }

            // A null italic flag counts as unchecked.
            italicFontCheckBox.setChecked(entity.getItalicFontText() != null ? entity.getItalicFontText() : false);
            if (entity.getAlignmentText() != null) {
                if (entity.getAlignmentText() == ALIGNMENT_TEXT_LEFT)
                    alignmentTextRadioGroup.check(R.id.leftTextRadio);
                else if (entity.getAlignmentText() == ALIGNMENT_TEXT_CENTER)
                    alignmentTextRadioGroup.check(R.id.centerTextRadio);
                else if (entity.getAlignmentText() == ALIGNMENT_TEXT_RIGHT)
                    alignmentTextRadioGroup.check(R.id.rightTextRadio);
                else if (entity.getAlignmentText() == ALIGNMENT_TEXT_JUSTIFY)
                    alignmentTextRadioGroup.check(R.id.justifyTextRadio);
            }
            // Each color field is updated together with its panel so that a later save or picker
            // launch uses the entity's color.
            if (entity.getColorBackgroud() != null) {
                colorBackground = entity.getColorBackgroud();
                colorBackgroundPanel.setBackgroundColor(colorBackground);
            }
            if (entity.getColorTextInput() != null) {
                colorText = entity.getColorTextInput();
                colorTextPanel.setBackgroundColor(colorText);
            }
            if (entity.getBorder() != null)
                border.setText(entity.getBorder() + "");
            if (entity.getColorBorder() != null) {
                colorBorder = entity.getColorBorder();
                colorBorderPanel.setBackgroundColor(colorBorder);
            }
            if (entity.getPaddingLeft() != null)
                leftPadding.setText(entity.getPaddingLeft() + "");
            if (entity.getPaddingRight() != null)
                rightPadding.setText(entity.getPaddingRight() + "");
            if (entity.getPaddingTop() != null)
                topPadding.setText(entity.getPaddingTop() + "");
            if (entity.getPaddingBottom() != null)
                bottomPadding.setText(entity.getPaddingBottom() + "");
            if (entity.getMarginLeft() != null)
                leftMargin.setText(entity.getMarginLeft() + "");
            if (entity.getMarginRight() != null)
                rightMargin.setText(entity.getMarginRight() + "");
            if (entity.getMarginTop() != null)
                topMargin.setText(entity.getMarginTop() + "");
            if (entity.getMarginBottom() != null)
                bottomMargin.setText(entity.getMarginBottom() + "");
            if (entity.getRadioTopLeft() != null)
                topLeftRadio.setText(entity.getRadioTopLeft() + "");
            if (entity.getRadioTopRight() != null)
                topRightRadio.setText(entity.getRadioTopRight() + "");
            if (entity.getRadioBottomRight() != null)
                bottomRightRadio.setText(entity.getRadioBottomRight() + "");
            if (entity.getRadioBottomLeft() != null)
                bottomLeftRadio.setText(entity.getRadioBottomLeft() + "");
        }
    }

    /**
     * Each button opens the color chooser seeded with the current value of its color field and
     * tagged with its request code. The chosen color arrives in onColorChooserResult.
     */
    public void getActions() {
        colorBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TextWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND, colorBackground, true);
            }
        });

        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TextWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_TEXT, colorText, true);
            }
        });

        colorBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TextWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BORDER, colorBorder, true);
            }
        });

    }

    /**
     * Builds an HTML fragment in three layers: a row and column wrapper, then a style block with
     * one class rule for box and text styles, then a div carrying that class plus weight, italic
     * and alignment class names around the text. Numbers are written as stored, so an empty input
     * shows up as 0px.
     */
    public String getTextPreview(Widget widget) {
        StringBuilder html = new StringBuilder();

        html.append("<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");
        html.append("<style type=\"text/css\">");
        Random random = new Random();
        // nextInt(999) yields 0 to 998, so the suffix is 1 to 999. The same number names both the
        // CSS rule and the div's class, which ties them together, for example widget-text-42.
        int random_number = random.nextInt(999) + 1;

        // Padding and margin follow the CSS shorthand order top, right, bottom, left. For example,
        // top 5, right 10, bottom 5 and left 10 give "padding: 5px 10px 5px 10px". The radius
        // order is top-left, top-right, bottom-right, bottom-left.
        html.append(".widget-text-" + random_number + " {\n" +
                "  padding: " + widget.getPaddingTop() + "px " + widget.getPaddingRight() + "px " + widget.getPaddingBottom() + "px " + widget.getPaddingLeft() + "px;\n" +
                "  margin: " + widget.getMarginTop() + "px " + widget.getMarginRight() + "px " + widget.getMarginBottom() + "px " + widget.getMarginLeft() + "px;\n" +
                "  background-color: " + Utils.parseColorFromIntToRgba(widget.getColorBackgroud()) + ";\n" +
                "  color: " + Utils.parseColorFromIntToRgba(widget.getColorTextInput()) + ";\n" +
                "  border-radius: " + widget.getRadioTopLeft() + "px " + widget.getRadioTopRight() + "px " + widget.getRadioBottomRight() + "px " + widget.getRadioBottomLeft() + "px !important;\n" +
                "  border: " + widget.getBorder() + "px solid " + Utils.parseColorFromIntToRgba(widget.getColorBorder()) + ";\n" +
                "  font-size: " + widget.getSizeText() + "px;\n" +
                "                        }");

        html.append("</style>");
        html.append("<div class=\"widget-text-" + random_number);


        // Switching on an Integer unboxes it, so font weight must be non-null. A value with no
        // case, such as 0, adds no class.
        switch (widget.getFontText()) {

            case FONT_TEXT_BOLD:
                html.append(" " + "font-weight-bold");
                break;
            case FONT_TEXT_NORMAL:
                html.append(" " + "font-weight-normal");
                break;
            case FONT_TEXT_LIGHT:
                html.append(" " + "font-weight-light");
                break;
        }

        // Also unboxed, so the italic flag must be non-null.
        if (widget.getItalicFontText())
            html.append(" " + "font-italic");

        // Unboxed like the font switch. Alignment 0 or any value outside 1 to 4 adds no class.
        switch (widget.getAlignmentText()) {

            case ALIGNMENT_TEXT_LEFT:
                html.append(" " + "text-left");
                break;

            case ALIGNMENT_TEXT_CENTER:
                html.append(" " + "text-center");
                break;

            case ALIGNMENT_TEXT_RIGHT:
                html.append(" " + "text-right");
                break;

            case ALIGNMENT_TEXT_JUSTIFY:
                html.append(" " + "text-justify");
                break;
        }

        // The regex matches each newline character and replaces it with <br/> so that line breaks
        // survive in HTML. The text is otherwise inserted unchanged.
        html.append("\">" + widget.getPlainText().replaceAll("\\n", "<br/>") + "</div>");
        // These two tags close the column and row wrappers opened at the start.
        html.append("</div>");

        html.append("</div>");
        return html.toString();
    }

    /**
     * Only a RESULT_OK result with one of the three known request codes changes state. The color
     * field and its panel change together so the preview and the next save agree.
     */
    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {
        // Any result other than RESULT_OK leaves the stored color and the
        // preview panel unchanged.
        if (requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND && resultCode == Activity.RESULT_OK) {
            colorBackground = color;
            colorBackgroundPanel.setBackgroundColor(color);
        } else if (requestCode == REQUEST_CODE_PICKER_COLOR_TEXT && resultCode == Activity.RESULT_OK) {
            colorText = color;
            colorTextPanel.setBackgroundColor(color);
        } else if (requestCode == REQUEST_CODE_PICKER_COLOR_BORDER && resultCode == Activity.RESULT_OK) {
            colorBorder = color;
            colorBorderPanel.setBackgroundColor(colorBorder);
        }
    }

    /**
     * Implemented by the host to receive the saved Widget. It is called once per press of the save
     * button.
     */
    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget widget);
    }
}
