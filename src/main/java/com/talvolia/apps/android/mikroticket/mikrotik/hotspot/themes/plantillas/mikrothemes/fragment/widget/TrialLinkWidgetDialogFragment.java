/*
 * Shows a full-screen dialog for editing a trial-link widget and turns the entered values into an
 * HTML block for a hotspot login page. onCreateDialog builds its content through getContentView,
 * which finds the views, fills them from an optional "entity" argument and wires the four color
 * buttons. Picked colors come back through onColorChooserResult into the color fields. On save,
 * the form is parsed into a Widget, getTrialLinkHtml renders it twice (preview and published
 * form), and the widget goes to the OnSelectedWidgetListener. The font and alignment constants are
 * the codes shared by the form, the stored Widget and the HTML renderer.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import static android.app.Activity.RESULT_OK;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class TrialLinkWidgetDialogFragment extends DialogFragment implements ColorChooserDialog.Callback {
    /**
     * Font weight codes stored in the widget. Save writes 0 when no font radio is checked, and 0
     * matches no case in getTrialLinkHtml, so then no weight class is emitted.
     */
    public final static int FONT_TEXT_BOLD = 1;
    public final static int FONT_TEXT_NORMAL = 2;
    public final static int FONT_TEXT_LIGHT = 3;
    /**
     * Alignment codes, handled like the font codes: 0 means no radio was checked and produces no
     * alignment class.
     */
    public final static int ALIGNMENT_TEXT_LEFT = 1;
    public final static int ALIGNMENT_TEXT_CENTER = 2;
    public final static int ALIGNMENT_TEXT_RIGHT = 3;
    public final static int ALIGNMENT_TEXT_JUSTIFY = 4;

    /**
     * Numeric inputs for font size, border, padding, margin and the four corner fields are parsed
     * at save; a blank field is stored as 0.
     */
    private EditText editText, linkText, fontSize;
    private CheckBox italicFontCheckBox;
    private EditText border, leftPadding, rightPadding, topPadding, bottomPadding, leftMargin, rightMargin, topMargin, bottomMargin;
    /**
     * These four fields feed setRadioTopLeft and the other corner setters, which getTrialLinkHtml
     * writes as the CSS border-radius.
     */
    private EditText topLeftRadio, topRightRadio, bottomRightRadio, bottomLeftRadio;
    private View colorBackgroundPanel;
    private View colorTextPanel;
    private View colorTextLinkPanel;
    private View colorBorderPanel;
    private Button colorBackgroundButton;
    private Button colorTextButton;
    private Button colorBorderButton;
    private Button colorTextLinkButton;
    /**
     * Working colors as ARGB ints. They start at these defaults, may be replaced from the entity
     * in setViews or by the picker, and save reads them, not the panels.
     */
    private Integer colorBackground = 0xFFFFFFFF; // white
    private Integer colorText = 0xFF000000; // black
    private Integer colorBorder = 0xFFFFFFFF; // white
    private Integer colorTextLink = 0xFF000000; // black
    private RadioGroup fontRadioGroup, alignmentTextRadioGroup;
    /**
     * Set only by the second constructor; the save button calls it with the finished widget.
     */
    private OnSelectedWidgetListener mSelectedWidgetListener;
    /**
     * Widget read from the "entity" argument in setViews. When present, save fills and hands back
     * this same object instead of a new one.
     */
    private Widget entity;
    private TemplateView myAds;
    public TrialLinkWidgetDialogFragment() {}
    public TrialLinkWidgetDialogFragment(OnSelectedWidgetListener onSelectedWidgetListener) {
        mSelectedWidgetListener = onSelectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (mSelectedWidgetListener == null) dismiss();
    }

    /**
     * The content view is built inside the builder chain, so every view field is assigned before
     * either button can be pressed.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_free_trial)
                .setIcon(R.drawable.ic_free_trial_available)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Widget widget = entity != null ? entity : new Widget();
                        // The id is set to 0 on every save, including when an existing entity is
                        // edited.
                        widget.setId(0);
                        widget.setName(getString(R.string.widget_free_trial));
                        widget.setPlainText(editText.getText().toString().trim());
                        widget.setLinkText(linkText.getText().toString().trim());
                        widget.setType("trialLink");
                        // A blank field becomes 0. Text that is not an integer makes
                        // Integer.parseInt throw NumberFormatException, which is not caught here.
                        // The same pattern is used for border, padding, margin and the corner
                        // fields below.
                        widget.setSizeText(!TextUtils.isEmpty(fontSize.getText().toString().trim()) ? Integer.parseInt(fontSize.getText().toString().trim()) : 0);
                        // Maps the checked radio id to a code. For example, normalRadio gives 2,
                        // and no selection gives 0.
                        widget.setFontText(fontRadioGroup.getCheckedRadioButtonId() == R.id.boldRadio ? FONT_TEXT_BOLD : fontRadioGroup.getCheckedRadioButtonId() == R.id.normalRadio ? FONT_TEXT_NORMAL : fontRadioGroup.getCheckedRadioButtonId() == R.id.lightRadio ? FONT_TEXT_LIGHT : 0);
                        widget.setColorBackgroud(colorBackground);
                        widget.setColorTextInput(colorText);
                        widget.setColorTextLinkInput(colorTextLink);
                        // Same mapping for alignment: centerTextRadio gives 2, justifyTextRadio
                        // gives 4, and no selection gives 0.
                        widget.setAlignmentText(alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.leftTextRadio ? ALIGNMENT_TEXT_LEFT : alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.centerTextRadio ? ALIGNMENT_TEXT_CENTER : alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.rightTextRadio ? ALIGNMENT_TEXT_RIGHT : alignmentTextRadioGroup.getCheckedRadioButtonId() == R.id.justifyTextRadio ? ALIGNMENT_TEXT_JUSTIFY : 0);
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
                        widget.setItalicFontText(italicFontCheckBox.isChecked());
                        widget.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        widget.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        widget.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        // These calls must come after all the setters, because getTrialLinkHtml
                        // reads the fields back from the widget. Each call draws its own random
                        // class suffix, so the preview and the published HTML usually use
                        // different class names.
                        widget.setContent(getTrialLinkHtml(widget, false));
                        widget.setContentHotspot(getTrialLinkHtml(widget, true));
                        // Every saved trial-link widget gets order 1 and status true, whatever the
                        // entity held before.
                        widget.setOrder(1);
                        widget.setStatus(true);
                        // After the listener returns, the standard AlertDialog button handling
                        // dismisses the dialog.
                        mSelectedWidgetListener.onSelectedWidgetSet(widget);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog without calling the listener, so nothing
                        // the user changed is saved.
                        dialog.cancel();
                    }
                })
        .create();
        // The window is then given a white background and stretched to MATCH_PARENT in both
        // directions, so the form fills the screen.
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alertDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        return alertDialog;
    }

    private View getContentView() {
        // The view is inflated without a parent because the dialog attaches it itself through
        // setView; the annotation silences the lint warning about the null root.
        @SuppressLint("InflateParams")
        View layout = getActivity().getLayoutInflater().inflate(R.layout.widget_trial_link, null);
        // getViews must run first, since setViews and getActions use the fields it assigns.
        // loadAds needs myAds, which getViews also sets.
        getViews(layout);
        setViews();
        getActions();
        Utils.loadAds(getContext(), this, myAds);
        return layout;
    }


    /**
     * Children are looked up inside their section layouts because some sections reuse ids. For
     * example, textColorLayout and textLinkColorLayout both contain R.id.colorText and
     * R.id.colorTextButton, and searching from the section keeps the text picker apart from the
     * link picker.
     */
    public void getViews(View layout) {
        // used views
        editText = layout.findViewById(R.id.nameText);
        linkText = layout.findViewById(R.id.linkText);
        View sizeLayout = layout.findViewById(R.id.sizeLayout);
        fontSize = sizeLayout.findViewById(R.id.fontSize);
        View fontLayout = layout.findViewById(R.id.fontLayout);
        fontRadioGroup = fontLayout.findViewById(R.id.fontRadioGroup);
        italicFontCheckBox = fontLayout.findViewById(R.id.italicFontCheckBox);
        View backgroundColorLayout = layout.findViewById(R.id.backgroundColorLayout);
        colorBackgroundPanel = backgroundColorLayout.findViewById(R.id.colorBackground);
        colorBackgroundButton = backgroundColorLayout.findViewById(R.id.colorBackgroundButton);
        View textColorLayout = layout.findViewById(R.id.textColorLayout);
        colorTextPanel = textColorLayout.findViewById(R.id.colorText);
        colorTextButton = textColorLayout.findViewById(R.id.colorTextButton);
        // Panels are painted with the default colors first; setViews may repaint them from the
        // entity.
        colorTextPanel.setBackgroundColor(colorText);
        colorBackgroundPanel.setBackgroundColor(colorBackground);
        View textLinkColorLayout = layout.findViewById(R.id.textLinkColorLayout);
        colorTextLinkPanel = textLinkColorLayout.findViewById(R.id.colorText);
        colorTextLinkButton = textLinkColorLayout.findViewById(R.id.colorTextButton);
        colorTextLinkPanel.setBackgroundColor(colorText);
        View textAlignmentLayout = layout.findViewById(R.id.textAlignmentLayout);
        alignmentTextRadioGroup = textAlignmentLayout.findViewById(R.id.alignmentTextRadioGroup);
        View radioLayout = layout.findViewById(R.id.radioLayout);
        topLeftRadio = radioLayout.findViewById(R.id.topLeftRadio);
        topRightRadio = radioLayout.findViewById(R.id.topRightRadio);
        bottomRightRadio = radioLayout.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = radioLayout.findViewById(R.id.bottomLeftRadio);
        View borderLayout = layout.findViewById(R.id.borderLayout);
        border = borderLayout.findViewById(R.id.border);
        colorBorderPanel = borderLayout.findViewById(R.id.colorBorder);
        colorBorderButton = borderLayout.findViewById(R.id.colorBorderButton);
        colorBorderPanel.setBackgroundColor(colorBorder);
        View paddingLayout = layout.findViewById(R.id.paddingLayout);
        leftPadding = paddingLayout.findViewById(R.id.leftPadding);
        rightPadding = paddingLayout.findViewById(R.id.rightPadding);
        topPadding = paddingLayout.findViewById(R.id.topPadding);
        bottomPadding = paddingLayout.findViewById(R.id.bottomPadding);
        View marginLayout = layout.findViewById(R.id.marginLayout);
        leftMargin = marginLayout.findViewById(R.id.leftMargin);
        rightMargin = marginLayout.findViewById(R.id.rightMargin);
        topMargin = marginLayout.findViewById(R.id.topMargin);
        bottomMargin = marginLayout.findViewById(R.id.bottomMargin);
        // Native ad view, hidden until an ad is loaded
        myAds = layout.findViewById(R.id.my_ads);
        myAds.setVisibility(View.GONE);
    }

    /**
     * Without arguments the form keeps its blank texts, unchecked radios and default colors. With
     * an entity, each value is copied only when it is non-null, and a font or alignment code
     * outside the constants leaves its group unchecked.
     */
    public void setViews() {
        if (getArguments() != null) entity = (Widget) getArguments().getSerializable("entity");
        if (getArguments() != null) {
            entity = (Widget) getArguments().getSerializable("entity");
            editText.setText(entity.getPlainText());
            linkText.setText(entity.getLinkText());
            // Concatenating with an empty string turns the Integer into text, so a size of 14
            // shows as "14", which save parses back to 14.
            if (entity.getSizeText() != null) fontSize.setText("" + entity.getSizeText());
            if (entity.getFontText() != null) {
                if (entity.getFontText() == FONT_TEXT_BOLD) {
                    fontRadioGroup.check(R.id.boldRadio);
                } else if (entity.getFontText() == FONT_TEXT_NORMAL) {
                    fontRadioGroup.check(R.id.normalRadio);
                } else if (entity.getFontText() == FONT_TEXT_LIGHT) {
                    fontRadioGroup.check(R.id.lightRadio);
                }
            }
            // A null italic flag is shown as unchecked, and save then stores false.
            italicFontCheckBox.setChecked(entity.getItalicFontText() != null ? entity.getItalicFontText() : false);
            if (entity.getColorBackgroud() != null) {
                // The field is updated as well as the panel because save reads the field.
                colorBackground = entity.getColorBackgroud();
                colorBackgroundPanel.setBackgroundColor(colorBackground);
            }
            if (entity.getColorTextInput() != null) {
                colorText = entity.getColorTextInput();
                colorTextPanel.setBackgroundColor(colorText);
            }
            if (entity.getColorTextLinkInput() != null) {
                colorTextLink = entity.getColorTextLinkInput();
                colorTextLinkPanel.setBackgroundColor(colorTextLink);
            }
            if (entity.getAlignmentText() != null) {
                if (entity.getAlignmentText() == ALIGNMENT_TEXT_LEFT) {
                    alignmentTextRadioGroup.check(R.id.leftTextRadio);
                } else if (entity.getAlignmentText() == ALIGNMENT_TEXT_CENTER) {
                    alignmentTextRadioGroup.check(R.id.centerTextRadio);
                } else if (entity.getAlignmentText() == ALIGNMENT_TEXT_RIGHT) {
                    alignmentTextRadioGroup.check(R.id.rightTextRadio);
                } else if (entity.getAlignmentText() == ALIGNMENT_TEXT_JUSTIFY) {
                    alignmentTextRadioGroup.check(R.id.justifyTextRadio);
                }
            }
            if (entity.getBorder() != null) border.setText("" + entity.getBorder());
            if (entity.getColorBorder() != null) {
                colorBorder = entity.getColorBorder();
                colorBorderPanel.setBackgroundColor(colorBorder);
            }
            if (entity.getPaddingLeft() != null) leftPadding.setText("" + entity.getPaddingLeft());
            if (entity.getPaddingRight() != null) rightPadding.setText("" + entity.getPaddingRight());
            if (entity.getPaddingTop() != null) topPadding.setText("" + entity.getPaddingTop());
            if (entity.getPaddingBottom() != null) bottomPadding.setText("" + entity.getPaddingBottom());
            if (entity.getMarginLeft() != null) leftMargin.setText("" + entity.getMarginLeft());
            if (entity.getMarginRight() != null) rightMargin.setText("" + entity.getMarginRight());
            if (entity.getMarginTop() != null) topMargin.setText("" + entity.getMarginTop());
            if (entity.getMarginBottom() != null) bottomMargin.setText("" + entity.getMarginBottom());
            if (entity.getRadioTopLeft() != null) topLeftRadio.setText("" + entity.getRadioTopLeft());
            if (entity.getRadioTopRight() != null) topRightRadio.setText("" + entity.getRadioTopRight());
            if (entity.getRadioBottomRight() != null) bottomRightRadio.setText("" + entity.getRadioBottomRight());
            if (entity.getRadioBottomLeft() != null) bottomLeftRadio.setText("" + entity.getRadioBottomLeft());
        }
    }
    /**
     * Request codes let onColorChooserResult tell which picker answered, so the four values must
     * stay distinct.
     */
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND = 1;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT = 2;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER = 3;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT_LINK = 4;
    /**
     * Each button opens the color chooser with this fragment as the receiver, its own request code
     * and the current working color as the starting color.
     */
    public void getActions() {
        colorBackgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TrialLinkWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND, colorBackground,true);
            }
        });
        colorTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TrialLinkWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_TEXT, colorText,true);
            }
        });
        colorBorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TrialLinkWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BORDER, colorBorder,true);
            }
        });
        colorTextLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(TrialLinkWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_TEXT_LINK, colorTextLink,true);
            }
        });
    }

    /**
     * A result changes a color only when resultCode is RESULT_OK; otherwise the previous color
     * stays. For example, code 2 with RESULT_OK replaces colorText and repaints the text panel.
     */
    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {
        if(requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND && resultCode == RESULT_OK) {
            colorBackground = color;
            colorBackgroundPanel.setBackgroundColor(color);
        } else if(requestCode == REQUEST_CODE_PICKER_COLOR_TEXT && resultCode == RESULT_OK) {
            colorText = color;
            colorTextPanel.setBackgroundColor(color);
        } else if(requestCode == REQUEST_CODE_PICKER_COLOR_BORDER && resultCode == RESULT_OK) {
            colorBorder = color;
            colorBorderPanel.setBackgroundColor(color);
        } else if(requestCode == REQUEST_CODE_PICKER_COLOR_TEXT_LINK && resultCode == RESULT_OK) {
            colorTextLink = color;
            colorTextLinkPanel.setBackgroundColor(color);
        }
    }

    /**
     * Single callback that receives the widget built by the save button.
     */
    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget widget);
    }

    /**
     * Static and reads only the given widget. With isPublish true, the block is wrapped in the
     * hotspot template conditional on trial, so the login page shows it only when trial access is
     * available. With false, the block has no template directives and a "#" link, for preview.
     */
    public static String getTrialLinkHtml(Widget widget, boolean isPublish) {
        StringBuilder widgetHtmlBuilder = new StringBuilder();
        if(isPublish) {
            widgetHtmlBuilder.append("$(if trial == 'yes')");
        }
        widgetHtmlBuilder.append("<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");
        widgetHtmlBuilder.append("<style type=\"text/css\">");
        // nextInt(999) returns 0 to 998, so the suffix runs from 1 to 999. For example, a draw of
        // 41 gives the class widget-trial-link-42. This scopes the style rules to this block, so
        // two widgets on one page are unlikely to share a class.
        int classRandomInt = new Random().nextInt(999) + 1;
        // The shorthand order is top, right, bottom, left. For example, padding top 4, right 8,
        // bottom 4, left 8 gives "padding: 4px 8px 4px 8px". Colors pass through
        // Utils.parseColorFromIntToRgba before being written.
        widgetHtmlBuilder.append(".widget-trial-link-"+ (classRandomInt) +" {\n" +
                "  padding: "+ widget.getPaddingTop() +"px "+ widget.getPaddingRight() +"px "+ widget.getPaddingBottom() +"px "+ widget.getPaddingLeft() +"px;\n" +
                "  margin: "+ widget.getMarginTop() +"px "+ widget.getMarginRight() +"px "+ widget.getMarginBottom() +"px "+ widget.getMarginLeft() +"px;\n" +
                "  background-color: "+ Utils.parseColorFromIntToRgba(widget.getColorBackgroud()) +";\n" +
                "  color: "+ Utils.parseColorFromIntToRgba(widget.getColorTextInput()) +";\n" +
                "  border-radius: "+ widget.getRadioTopLeft() +"px "+ widget.getRadioTopRight() +"px "+ widget.getRadioBottomRight() +"px "+ widget.getRadioBottomLeft() +"px !important;\n" +
                "  border: "+ widget.getBorder() +"px solid "+ Utils.parseColorFromIntToRgba(widget.getColorBorder()) +";\n" +
                "  font-size: "+widget.getSizeText()+"px;\n" +
                "  } ");
        // A separate rule colors only the anchor inside the block, which is how the link color
        // differs from the body text color.
        widgetHtmlBuilder.append(".widget-trial-link-"+ (classRandomInt) +" a{\n" +
                "  color: "+ Utils.parseColorFromIntToRgba(widget.getColorTextLinkInput()) +";\n" +
                "  }");
        widgetHtmlBuilder.append("</style>");
        widgetHtmlBuilder.append("<div class=\"widget-trial-link-"+ (classRandomInt));
        // The code maps to a Bootstrap-style weight class. Any other value, such as the 0 that
        // save writes for no selection, appends nothing. The last case has no break, but it is the
        // last label, so nothing falls into it.
        switch (widget.getFontText()) {
            case FONT_TEXT_BOLD:
                widgetHtmlBuilder.append(" font-weight-bold");
                break;
            case FONT_TEXT_NORMAL:
                widgetHtmlBuilder.append(" font-weight-normal");
                break;
            case FONT_TEXT_LIGHT:
                widgetHtmlBuilder.append(" font-weight-light");
        }
        // The Boolean is unboxed here. Save always sets it from the checkbox, so a saved widget
        // carries true or false.
        if(widget.getItalicFontText()) {
            widgetHtmlBuilder.append(" font-italic");
        }
        // Alignment maps to a text utility class in the same way; 0 or an unknown code adds no
        // class.
        switch (widget.getAlignmentText()) {
            case ALIGNMENT_TEXT_LEFT:
                widgetHtmlBuilder.append(" text-left");
                break;
            case ALIGNMENT_TEXT_CENTER:
                widgetHtmlBuilder.append(" text-center");
                break;
            case ALIGNMENT_TEXT_RIGHT:
                widgetHtmlBuilder.append(" text-right");
                break;
            case ALIGNMENT_TEXT_JUSTIFY:
                widgetHtmlBuilder.append(" text-justify");
        }
        // Closes the class attribute and the opening tag. The plain text follows, then a space and
        // the link.
        widgetHtmlBuilder.append("\">");
        widgetHtmlBuilder.append(widget.getPlainText());
        if(isPublish) {
            // The published link goes to $(link-login-only) with the original destination and
            // username "T-" plus the client MAC. In the preview it points to "#" instead. Inside
            // the attribute, the ampersand is written as &amp;.
            widgetHtmlBuilder.append(" <a href=\"$(link-login-only)?dst=$(link-orig-esc)&amp;username=T-$(mac-esc)\">"+ widget.getLinkText() +"</a>");
        } else {
            widgetHtmlBuilder.append(" <a href=\"#\">"+ widget.getLinkText() +"</a>");
        }
        // The three closing tags match the styled block and the two layout wrappers opened at the
        // start.
        widgetHtmlBuilder.append("</div>");
        widgetHtmlBuilder.append("</div>");
        widgetHtmlBuilder.append("</div>");
        // Closes the conditional opened at the top. Both are added only in publish mode, so the
        // preview contains no template directives.
        if(isPublish) {
            widgetHtmlBuilder.append("$(endif)");
        }
        return widgetHtmlBuilder.toString();
    }

    /**
     * A fixed-layout variant that always produces the published form. It uses only the plain text
     * and link text and ignores the widget's size, color, spacing and font fields. It renders a
     * centered card panel with the link styled as an outlined button.
     */
    public static String getTrialLinkPublish2(Widget widget) {
        String trial = "";
        trial += "$(if trial == 'yes')";
        trial += "<div class=\"row\">";
        trial += "<div class=\"col-12 col-md-6 mx-auto p-1\">";
        trial += "<div class=\"card-panel text-center\">";
        // Builds the same login link target as the published branch of getTrialLinkHtml: the
        // original destination plus a username of "T-" followed by the client MAC.
        trial += "<p>"+ widget.getPlainText()  +" <a href=\"$(link-login-only)?dst=$(link-orig-esc)&amp;username=T-$(mac-esc)\" class=\"btn btn-outline-secondary\">"+ widget.getLinkText() +"</a></p>";
        trial += "</div>";
        trial += "</div>";
        trial += "</div>";
        trial += "$(endif)";
        return trial;
    }
}
