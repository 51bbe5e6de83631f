/*
 * Edits the look of a hotspot login form and renders it as an HTML fragment. onCreateDialog builds
 * a full-screen Material alert whose content comes from getContentView. That method binds the
 * views and default colors in getViews, wires the color pickers and border tiles in getActions,
 * then loads a saved Widget from the "entity" argument. Colors are held in Integer fields that
 * onColorChooserResult updates together with their preview panels. On save, the click handler
 * copies those fields and the inputs into a Widget, calls the static getFormLoginPublish twice to
 * render the style, script and form markup, and passes the Widget to the listener given at
 * construction.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import net.mm2d.color.chooser.ColorChooserDialog;

/**
 * Full-screen dialog for editing the login form widget. It collects style values, builds the HTML
 * through getFormLoginPublish and hands the filled Widget to the listener on save.
 */
public class FormLoginWidgetDialogFragment extends DialogFragment implements ColorChooserDialog.Callback  {

    /**
     * Request codes given to ColorChooserDialog and handed back to onColorChooserResult, which
     * uses them to pick the color field and preview panel to update. Each picker button has its
     * own code. Two equal values would make one picker's result land in the other's field.
     */
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND_FORM = 1;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER_FORM = 2;
    public static final int REQUEST_CODE_PICKER_COLOR_ICON = 3;
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND_INPUT = 4;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER_INPUT = 5;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT_INPUT = 6;
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND_LOGIN = 7;
    public static final int REQUEST_CODE_PICKER_COLOR_TEXT_LOGIN = 8;
    public static final int REQUEST_CODE_PICKER_COLOR_BORDER_BUTTON = 9;
    public static final int REQUEST_CODE_PICKER_COLOR_BACKGROUND_TYPE_LOGIN = 10;

    /**
     * The constants below are stored in Widget and compared in getFormLoginPublish. 0 stands for
     * no selection and matches none of them.
     */
    public static final int BORDER_INPUT_FULL = 1;
    public static final int BORDER_INPUT_BOTTOM = 2;

    /**
     * Written from sizeInputRadioGroup. getFormLoginPublish maps SMALL to the form-control-sm and
     * btn-sm classes, BIG to form-control-lg and btn-lg, and NORMAL to no size class at all.
     */
    public static final int SIZE_INPUT_SMALL = 1;
    public static final int SIZE_INPUT_NORMAL = 2;
    public static final int SIZE_INPUT_BIG = 3;

    /**
     * TYPE_LOGIN_PASSWORD makes the generated script show #panelPassword on load and marks the
     * password option active. TYPE_LOGIN_PIN hides the panel and marks the PIN option active. A
     * null type is rendered as PIN.
     */
    public static final int TYPE_LOGIN_PASSWORD = 1;
    public static final int TYPE_LOGIN_PIN = 2;

    /**
     * getFormLoginPublish maps these to the font-weight-bold, font-weight-normal and
     * font-weight-light classes, which it adds to the inputs and login buttons.
     */
    public static final int FONT_TEXT_BOLD = 1;
    public static final int FONT_TEXT_NORMAL = 2;
    public static final int FONT_TEXT_LIGHT = 3;

    /**
     * Receives the finished Widget on save. Only the one-argument constructor sets it, and
     * onCreate closes the dialog when it is null, so the save handler can call it without a check.
     */
    private OnSelectedWidgetListener mSelectedWidgetListener;

    /**
     * Host callback. It gets the same Widget object that came in the arguments when one was given,
     * or a freshly built one otherwise.
     */
    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget entity);
    }

    /**
     * No-argument constructor used when the fragment is recreated. It leaves the listener null,
     * which onCreate reacts to.
     */
    public FormLoginWidgetDialogFragment()
    {

    }

    /**
     * Keeps the callback that the save handler calls once the Widget and its HTML are complete.
     */
    public FormLoginWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener){
        mSelectedWidgetListener = selectedWidgetListener;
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
        // getContentView runs while the builder is set up inside onCreateDialog, so every view and
        // color field is bound and filled before either button can be pressed.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_form_login)
                .setIcon(R.drawable.ic_form_login)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // When the dialog was opened with an "entity" argument, the save writes
                        // into that same object, so any Widget properties not written below keep
                        // their earlier values. Without one, a new Widget starts empty.
                        Widget entity = null;

                        if(FormLoginWidgetDialogFragment.this.entity != null)
                            entity = FormLoginWidgetDialogFragment.this.entity;
                        else
                            entity = new Widget();

                        entity.setColorBackgroud(colorBackgroundForm);
                        entity.setColorBorder(colorBorderForm);
                        // Every numeric box follows one rule: trimmed empty text stores 0,
                        // otherwise Integer.parseInt reads the trimmed text. So a blank top-left
                        // radius with a 4 in the other three renders later as border-radius: 0px
                        // 4px 4px 4px.
                        entity.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        entity.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        entity.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        entity.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        entity.setBorder(!TextUtils.isEmpty(borderFormEditText.getText().toString().trim()) ? Integer.parseInt(borderFormEditText.getText().toString().trim()) : 0);
                        entity.setBorderInput(!TextUtils.isEmpty(borderInputEditText.getText().toString().trim()) ? Integer.parseInt(borderInputEditText.getText().toString().trim()) : 0);
                        entity.setColorBorderInput(colorBorderInput);
                        entity.setBorderButton(!TextUtils.isEmpty(borderButtonEditText.getText().toString().trim()) ? Integer.parseInt(borderButtonEditText.getText().toString().trim()) : 0);
                        entity.setColorBorderButton(colorBorderButton);
                        // The switch decides whether getFormLoginPublish emits the icon block
                        // above the login options. The color below is saved either way.
                        entity.setVisibleIcon(isVisibleIconSwitch.isChecked());
                        entity.setColorIcon(colorIcon);
                        // The tile handlers keep borderFull and borderBottom opposite. This
                        // expression picks bottom only for the pair borderFull=false,
                        // borderBottom=true, and stores BORDER_INPUT_FULL for every other pair.
                        entity.setBorderInputType(borderFull || !borderBottom ? BORDER_INPUT_FULL : BORDER_INPUT_BOTTOM);
                        entity.setColorBackgroudInput(colorBackgroundInput);
                        entity.setColorTextInput(colorTextInput);
                        entity.setRadioInput(!TextUtils.isEmpty(radioInputEditText.getText().toString().trim()) ? Integer.parseInt(radioInputEditText.getText().toString().trim()) : 0);
                        // getCheckedRadioButtonId returns -1 when nothing is checked, which stores
                        // 0. getFormLoginPublish then neither shows nor hides #panelPassword and
                        // marks neither option active.
                        entity.setTypeLogin(typeLoginRadioGroup.getCheckedRadioButtonId() == R.id.passwordTypeLoginRadio ? TYPE_LOGIN_PASSWORD : (typeLoginRadioGroup.getCheckedRadioButtonId() == R.id.pinTypeLoginRadio ? TYPE_LOGIN_PIN : 0));
                        entity.setColorBackgroudTypeLogin(colorBackgroundTypeLogin);
                        // Same mapping pattern as the login type: the checked radio id becomes a
                        // constant, and no selection (id -1) stores 0, which renders with no size
                        // class.
                        entity.setSizeInput(sizeInputRadioGroup.getCheckedRadioButtonId() == R.id.smallInputRadio ? SIZE_INPUT_SMALL : (sizeInputRadioGroup.getCheckedRadioButtonId() == R.id.normalInputRadio ? SIZE_INPUT_NORMAL : (sizeInputRadioGroup.getCheckedRadioButtonId() == R.id.bigInputRadio ? SIZE_INPUT_BIG : 0)));
                        // Stored trimmed. getFormLoginPublish writes these texts as they are into
                        // the placeholder attributes and into both login button labels.
                        entity.setTextUserInput(userInputEditText.getText().toString().trim());
                        entity.setTextPasswordInput(passwordInputEditText.getText().toString().trim());
                        entity.setColorBackgroudLogin(colorBackgroundLogin);
                        entity.setColorTextLogin(colorTextLogin);
                        entity.setTextLoginButton(textLoginEditText.getText().toString().trim());
                        entity.setRadioLoginButton(!TextUtils.isEmpty(radioLoginEditText.getText().toString().trim()) ? Integer.parseInt(radioLoginEditText.getText().toString().trim()) : 0);
                        entity.setPaddingLeft(!TextUtils.isEmpty(leftPadding.getText().toString().trim()) ? Integer.parseInt(leftPadding.getText().toString().trim()) : 0);
                        entity.setPaddingRight(!TextUtils.isEmpty(rightPadding.getText().toString().trim()) ? Integer.parseInt(rightPadding.getText().toString().trim()) : 0);
                        entity.setPaddingTop(!TextUtils.isEmpty(topPadding.getText().toString().trim()) ? Integer.parseInt(topPadding.getText().toString().trim()) : 0);
                        entity.setPaddingBottom(!TextUtils.isEmpty(bottomPadding.getText().toString().trim()) ? Integer.parseInt(bottomPadding.getText().toString().trim()) : 0);
                        entity.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        entity.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        entity.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        entity.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
                        entity.setSizeText(!TextUtils.isEmpty(fontSize.getText().toString().trim()) ? Integer.parseInt(fontSize.getText().toString().trim()) : 0);
                        // A checked id of -1 (nothing selected) stores 0. The font switch in
                        // getFormLoginPublish then matches no case and adds no weight class.
                        entity.setFontText(fontRadioGroup.getCheckedRadioButtonId() == R.id.boldRadio ? FONT_TEXT_BOLD : (fontRadioGroup.getCheckedRadioButtonId() == R.id.normalRadio ? FONT_TEXT_NORMAL : (fontRadioGroup.getCheckedRadioButtonId() == R.id.lightRadio ? FONT_TEXT_LIGHT: 0)));
                        entity.setItalicFontText(italicFontCheckBox.isChecked());
                        // The name reuses the string resource of the dialog title. The type tag is
                        // the fixed string "loginForm".
                        entity.setName(getString(R.string.widget_form_login));
                        entity.setType("loginForm");
                        // Both HTML strings are generated last because getFormLoginPublish reads
                        // every field set above. Moving these calls earlier would render stale or
                        // null values. Content holds the version with an empty form action, and
                        // contentHotspot the one with the $(...) action, hidden fields and submit
                        // buttons.
                        entity.setContent(getFormLoginPublish(getContext(), entity, false));
                        entity.setContentHotspot(getFormLoginPublish(getContext(), entity, true));
                        // Order 1 and status true are written on every save, replacing whatever
                        // the edited Widget held before.
                        entity.setOrder(1);
                        entity.setStatus(true);

                        // Called only after both HTML strings are set, so the listener receives a
                        // complete Widget. AlertDialog buttons dismiss the dialog after their
                        // click handler returns.
                        mSelectedWidgetListener.onSelectedWidgetSet(entity);

                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling calls no listener and writes nothing, because all copying
                        // into the Widget happens in the save handler.
                        dialog.cancel();
                    }
                }).create();

        // Removes the window's own title bar. The title and icon set on the builder are drawn by
        // the alert layout, not by the window.
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // A white background and MATCH_PARENT width and height make the alert cover the whole
        // screen. This runs after create(), on the window the dialog already owns.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return alertDialog;
    }

    /**
     * Native ad view from the layout. getViews binds it and hides it, and Utils.loadAds receives
     * it together with this fragment. Nothing else in this class makes it visible.
     */
    private TemplateView myAds;

    /**
     * Order matters here. getViews binds the views and sets the default colors, getActions needs
     * those views bound, and the arguments block then overrides the defaults with the saved
     * widget.
     */
    private View getContentView() {
        // The view is inflated with a null parent because the builder attaches it through setView.
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.widget_form_login, null);

        getViews(view);

        getActions();

        // Runs after getViews, so myAds is already bound when it is passed on.
        Utils.loadAds(getContext(), this, myAds);

        if(getArguments() != null){
            // The saved widget arrives as a Serializable under the "entity" key. It is kept in the
            // entity field so the save handler edits it in place.
            entity = (Widget) getArguments().getSerializable("entity");

            // Saved colors replace the getViews defaults. Only the icon color has a fallback
            // (white) here; the other colors are copied as stored.
            colorBackgroundForm = entity.getColorBackgroud();
            colorBorderForm = entity.getColorBorder();
            colorIcon = entity.getColorIcon() != null ? entity.getColorIcon() : Color.WHITE;
            colorBackgroundInput = entity.getColorBackgroudInput();
            colorBorderInput = entity.getColorBorderInput();
            colorTextInput = entity.getColorTextInput();

            // The button border color keeps its getViews default when the saved widget has none.
            if(entity.getColorBorderButton() != null)
                colorBorderButton = entity.getColorBorderButton();

            colorBackgroundLogin = entity.getColorBackgroudLogin();
            colorTextLogin = entity.getColorTextLogin();

            // Panels are repainted because getViews painted them with the default colors before
            // the saved values were known.
            colorBackgroundFormPanel.setBackgroundColor(colorBackgroundForm);
            colorBorderFormPanel.setBackgroundColor(colorBorderForm);
            // Concatenating with "" turns the Integer into text, and a null Integer becomes the
            // text "null". Boxes below that have their own null check keep the layout's text
            // instead.
            borderFormEditText.setText(entity.getBorder() + "");
            isVisibleIconSwitch.setChecked(entity.getVisibleIcon() != null ? entity.getVisibleIcon() : false);
            colorIconPanel.setBackgroundColor(colorIcon);

            // Restores the border tiles. The chosen tile gets its check drawable, the other its
            // plain one, and both flags are set so they stay opposite. A null or unknown value
            // keeps the getViews state, with full border selected.
            if(entity.getBorderInputType() != null) {

                if(entity.getBorderInputType() == BORDER_INPUT_FULL) {
                    borderFirstInputButton.setBackgroundResource(R.drawable.background_border_panel_check);
                    borderFull = true;
                    borderSecondInputButton.setBackgroundResource(R.drawable.background_border_botton_panel_lines);
                    borderBottom = false;
                }else if(entity.getBorderInputType() == BORDER_INPUT_BOTTOM) {
                    borderSecondInputButton.setBackgroundResource(R.drawable.background_border_botton_panel_lines_check);
                    borderBottom = true;
                    borderFirstInputButton.setBackgroundResource(R.drawable.background_border_panel);
                    borderFull = false;
                }
            }

            colorBackgroundInputPanel.setBackgroundColor(colorBackgroundInput);
            colorBorderInputPanel.setBackgroundColor(colorBorderInput);
            colorTextInputPanel.setBackgroundColor(colorTextInput);
            colorBorderButtonPanel.setBackgroundColor(colorBorderButton);

            if(entity.getBorderButton() != null) {
                borderButtonEditText.setText(entity.getBorderButton() + "");
            }

            radioInputEditText.setText(entity.getRadioInput() + "");
            borderInputEditText.setText(entity.getBorderInput() + "");

            // Values other than the three constants, such as the 0 stored for no selection, leave
            // the radio group as the layout defines it.
            if(entity.getSizeInput() != null) {
                if (entity.getSizeInput() == SIZE_INPUT_NORMAL) {
                    sizeInputRadioGroup.check(R.id.normalInputRadio);
                } else if (entity.getSizeInput() == SIZE_INPUT_BIG) {
                    sizeInputRadioGroup.check(R.id.bigInputRadio);
                } else if (entity.getSizeInput() == SIZE_INPUT_SMALL) {
                    sizeInputRadioGroup.check(R.id.smallInputRadio);
                }
            }

            // As with size, a stored 0 or null leaves both login type radios in their layout
            // state.
            if(entity.getTypeLogin() != null) {
                if (entity.getTypeLogin() == TYPE_LOGIN_PASSWORD) {
                    typeLoginRadioGroup.check(R.id.passwordTypeLoginRadio);
                } else if (entity.getTypeLogin() == TYPE_LOGIN_PIN) {
                    typeLoginRadioGroup.check(R.id.pinTypeLoginRadio);
                }
            }

            // An explicit type-option color saved with the widget wins over the one derived from
            // the login background.
            if(entity.getColorBackgroudTypeLogin() != null) {
                colorBackgroundTypeLogin = entity.getColorBackgroudTypeLogin();
            }else {
                // This is the same fallback getFormLoginPublish uses for .btn-option: fixed grey
                // channels with the login background's alpha. For example, alpha 128 gives
                // argb(128, 78, 85, 91). Change both places together.
                colorBackgroundTypeLogin = Color.argb(Color.alpha(entity.getColorBackgroudLogin()), 78, 85, 91);
            }
            colorBackgroundTypeLoginPanel.setBackgroundColor(colorBackgroundTypeLogin);

            // A null stored text gives an empty box, since TextView treats a null text as empty.
            userInputEditText.setText(entity.getTextUserInput());
            passwordInputEditText.setText(entity.getTextPasswordInput());
            textLoginEditText.setText(entity.getTextLoginButton());
            colorBackgroundLoginPanel.setBackgroundColor(colorBackgroundLogin);
            colorTextLoginPanel.setBackgroundColor(colorTextLogin);

            radioLoginEditText.setText(entity.getRadioLoginButton() + "");

            // Padding, margin, corner radius and font size boxes are only filled when a value was
            // saved. A widget without them keeps the layout's own text, which the save handler
            // reads back as before.
            if(entity.getPaddingLeft() != null) {
                leftPadding.setText(entity.getPaddingLeft() + "");
            }
            if(entity.getPaddingRight() != null) {
                rightPadding.setText(entity.getPaddingRight() + "");
            }
            if(entity.getPaddingTop() != null) {
                topPadding.setText(entity.getPaddingTop() + "");
            }
            if(entity.getPaddingBottom() != null) {
                bottomPadding.setText(entity.getPaddingBottom() + "");
            }

            if(entity.getMarginLeft() != null) {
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

            if(entity.getSizeText() != null) {
                fontSize.setText(entity.getSizeText() + "");
            }

            // Unknown or null font values leave the radio group untouched, so the save handler may
            // store 0 again.
            if(entity.getFontText() != null) {
                if (entity.getFontText() == FONT_TEXT_BOLD) {
                    fontRadioGroup.check(R.id.boldRadio);
                } else if (entity.getFontText() == FONT_TEXT_NORMAL) {
                    fontRadioGroup.check(R.id.normalRadio);
                } else if (entity.getFontText() == FONT_TEXT_LIGHT) {
                    fontRadioGroup.check(R.id.lightRadio);
                }
            }
            // A null italic flag unchecks the box, and the next save then stores false.
            italicFontCheckBox.setChecked(entity.getItalicFontText() != null ? entity.getItalicFontText() : false);

        }

        return view;
    }

    /**
     * Views bound by getViews. Each color setting pairs a Button that opens a picker with a View
     * whose background shows the current color.
     */
    private Button colorBackgroundFormButton;
    private Button colorBorderFormButton;
    private View colorBackgroundFormPanel;
    private View colorBorderFormPanel;
    private Button colorBorderInputButton;
    private Button colorBorderButtonAction;
    private Button colorIconButton;
    private Button colorBackgroundInputButton;
    private Button colorTextInputButton;
    private Button colorBackgroundLoginButton;
    private Button colorTextLoginButton;
    private Button colorBackgroundTypeLoginButton;
    private View colorBorderInputPanel;
    private View colorTextInputPanel;
    private View colorBackgroundInputPanel;
    private View colorBackgroundLoginPanel;
    private View colorTextLoginPanel;
    private View colorIconPanel;
    private View colorBorderButtonPanel;
    private View colorBackgroundTypeLoginPanel;
    /**
     * Text inputs read back by the save handler. Numeric ones save as 0 when empty. The text ones
     * are saved trimmed.
     */
    private EditText radioInputEditText;
    private EditText borderButtonEditText;
    private EditText borderInputEditText;
    private EditText userInputEditText;
    private EditText passwordInputEditText;
    private EditText textLoginEditText;
    private EditText radioLoginEditText;

    private EditText leftPadding;
    private EditText rightPadding;
    private EditText topPadding;
    private EditText bottomPadding;
    private EditText borderFormEditText;

    private EditText leftMargin;
    private EditText rightMargin;
    private EditText topMargin;
    private EditText bottomMargin;

    /**
     * Choice groups for input size, login type and font weight. The save handler turns their
     * checked ids into the class constants.
     */
    private RadioGroup sizeInputRadioGroup;
    private RadioGroup typeLoginRadioGroup;
    private RadioGroup fontRadioGroup;

    private EditText topLeftRadio;
    private EditText topRightRadio;
    private EditText bottomRightRadio;
    private EditText bottomLeftRadio;

    private EditText fontSize;
    private CheckBox italicFontCheckBox;
    /**
     * Current color of each setting as ARGB ints. getViews overwrites the white initializers
     * before anything reads them, except colorIcon and colorBackgroundInput, which stay white
     * until a saved widget or a picker changes them.
     */
    private Integer colorBackgroundForm = Color.WHITE;
    private Integer colorBorderForm = Color.WHITE;
    private Integer colorIcon = Color.WHITE;
    private Integer colorBackgroundInput = Color.WHITE;
    private Integer colorBorderInput = Color.WHITE;
    private Integer colorTextInput = Color.WHITE;
    private Integer colorBackgroundLogin = Color.WHITE;
    private Integer colorTextLogin = Color.WHITE;
    private Integer colorBorderButton = Color.WHITE;
    private Integer colorBackgroundTypeLogin = Color.WHITE;

    /**
     * The two input-border tiles. The background drawable of each shows which one is selected.
     */
    private View borderFirstInputButton;
    private View borderSecondInputButton;
    private Switch isVisibleIconSwitch;

    /**
     * Selection state for the input border style. The tile handlers and the restore code in
     * getContentView always change both flags together, so exactly one of them is true.
     */
    private boolean borderFull = true;
    private boolean borderBottom = false;

    /**
     * Widget from the arguments, or null when creating a new one. The save handler writes into it
     * when it is present.
     */
    private Widget entity;

    /**
     * Sets the default colors first, then looks up every input. Several settings reuse the same
     * included layout, so ids such as colorBackground and colorBackgroundButton repeat. Each
     * lookup is made inside its own container view to get the right copy, and a container lookup
     * returning the wrong view would bind the wrong setting.
     */
    public void getViews(final View view) {

        // argb(0,0,0,0) is fully transparent, so a new form has no visible background. The border
        // default uses alpha 25 out of 255, roughly a 10 percent black line.
        colorBackgroundForm = Color.argb(0,0,0,0);
        colorBorderForm = Color.argb(25,0,0,0);
        colorBorderInput = Color.argb(255, 206, 212, 218);
        colorTextInput = Color.argb(255, 108, 117, 125);
        colorBackgroundLogin = Color.argb(255, 206, 212, 218);
        colorTextLogin = Color.argb(255, 102, 102, 102);
        colorBorderButton = Color.argb(255, 206, 212, 218);
        // This default equals the derived type-option fallback in getContentView and
        // getFormLoginPublish whenever the login background alpha is 255.
        colorBackgroundTypeLogin = Color.argb(255, 78, 85, 91);

        typeLoginRadioGroup = view.findViewById(R.id.typeLoginRadioGroup);
        View colorBackgroundTypeLoginLayout = view.findViewById(R.id.colorBackgroudTypeLogin);
        // Searched inside colorBackgroudTypeLogin rather than the whole view, because other
        // containers hold views with the same ids.
        colorBackgroundTypeLoginPanel = (View) colorBackgroundTypeLoginLayout.findViewById(R.id.colorBackground);
        colorBackgroundTypeLoginButton = (Button) colorBackgroundTypeLoginLayout.findViewById(R.id.colorBackgroundButton);
        colorBackgroundTypeLoginPanel.setBackgroundColor(colorBackgroundTypeLogin);

        View formLayout = view.findViewById(R.id.form);
        colorBackgroundFormPanel = (View) formLayout.findViewById(R.id.colorBackground);
        colorBackgroundFormButton = (Button) formLayout.findViewById(R.id.colorBackgroundButton);
        colorBackgroundFormPanel.setBackgroundColor(colorBackgroundForm);

        View borderFormLayout = view.findViewById(R.id.borderForm);
        borderFormEditText = (EditText) borderFormLayout.findViewById(R.id.border);
        colorBorderFormPanel = (View) borderFormLayout.findViewById(R.id.colorBorder);
        colorBorderFormButton = (Button) borderFormLayout.findViewById(R.id.colorBorderButton);

        View radioLayout = view.findViewById(R.id.radioLayout);
        topLeftRadio = (EditText) radioLayout.findViewById(R.id.topLeftRadio);
        topRightRadio = (EditText) radioLayout.findViewById(R.id.topRightRadio);
        bottomRightRadio = (EditText) radioLayout.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = (EditText) radioLayout.findViewById(R.id.bottomLeftRadio);

        isVisibleIconSwitch = view.findViewById(R.id.isVisibleIconSwitch);

        View iconLayout = view.findViewById(R.id.icon);
        colorIconPanel = (View) iconLayout.findViewById(R.id.colorBackground);
        colorIconButton = (Button) iconLayout.findViewById(R.id.colorBackgroundButton);

        borderFirstInputButton = view.findViewById(R.id.borderFirstInputButton);
        borderSecondInputButton = view.findViewById(R.id.borderSecondInputButton);

        View inputLayout = view.findViewById(R.id.input);
        colorBackgroundInputPanel = (View) inputLayout.findViewById(R.id.colorBackground);
        colorBackgroundInputButton = (Button) inputLayout.findViewById(R.id.colorBackgroundButton);

        View colorInputLayout = view.findViewById(R.id.colorInputLayout);
        colorTextInputPanel = (View) colorInputLayout.findViewById(R.id.colorText);
        colorTextInputButton = (Button) colorInputLayout.findViewById(R.id.colorTextButton);

        View radioInputLayout = view.findViewById(R.id.radioInputLayout);
        radioInputEditText = (EditText) radioInputLayout.findViewById(R.id.radio);

        // Shows the full-border tile as selected, matching borderFull's initial true.
        borderFirstInputButton.setBackgroundResource(R.drawable.background_border_panel_check);

        View borderInputLayout = view.findViewById(R.id.borderInputLayout);
        borderInputEditText = (EditText) borderInputLayout.findViewById(R.id.border);
        colorBorderInputPanel = (View) borderInputLayout.findViewById(R.id.colorBorder);
        colorBorderInputButton = (Button) borderInputLayout.findViewById(R.id.colorBorderButton);

        sizeInputRadioGroup = view.findViewById(R.id.sizeInputRadioGroup);

        colorBorderFormPanel.setBackgroundColor(colorBorderForm);
        colorBorderInputPanel.setBackgroundColor(colorBorderInput);
        colorTextInputPanel.setBackgroundColor(colorTextInput);

        userInputEditText = view.findViewById(R.id.userInputEditText);
        passwordInputEditText = view.findViewById(R.id.passwordInputEditText);
        textLoginEditText = view.findViewById(R.id.textLoginEditText);

        View backgroundColorButtonLayout = view.findViewById(R.id.backgroundColorButtonLayout);
        colorBackgroundLoginPanel = (View) backgroundColorButtonLayout.findViewById(R.id.colorBackground);
        colorBackgroundLoginButton = (Button) backgroundColorButtonLayout.findViewById(R.id.colorBackgroundButton);

        View textColorButtonLayout = view.findViewById(R.id.textColorButtonLayout);
        colorTextLoginPanel = (View) textColorButtonLayout.findViewById(R.id.colorText);
        colorTextLoginButton = (Button) textColorButtonLayout.findViewById(R.id.colorTextButton);

        View radioLoginLayout = view.findViewById(R.id.radioButtonLayout);
        radioLoginEditText = (EditText) radioLoginLayout.findViewById(R.id.radio);

        colorBackgroundLoginPanel.setBackgroundColor(colorBackgroundLogin);
        colorTextLoginPanel.setBackgroundColor(colorTextLogin);

        View paddingLayout = view.findViewById(R.id.paddingLayout);
        leftPadding = (EditText) paddingLayout.findViewById(R.id.leftPadding);
        rightPadding = (EditText) paddingLayout.findViewById(R.id.rightPadding);
        topPadding = (EditText) paddingLayout.findViewById(R.id.topPadding);
        bottomPadding = (EditText) paddingLayout.findViewById(R.id.bottomPadding);

        View marginLayout = view.findViewById(R.id.marginLayout);
        leftMargin = (EditText) marginLayout.findViewById(R.id.leftMargin);
        rightMargin = (EditText) marginLayout.findViewById(R.id.rightMargin);
        topMargin = (EditText) marginLayout.findViewById(R.id.topMargin);
        bottomMargin = (EditText) marginLayout.findViewById(R.id.bottomMargin);

        View sizeFontLayout = view.findViewById(R.id.sizeLayout);
        fontSize = (EditText) sizeFontLayout.findViewById(R.id.fontSize);
        View fontLayout = view.findViewById(R.id.fontLayout);
        fontRadioGroup = (RadioGroup) fontLayout.findViewById(R.id.fontRadioGroup);
        italicFontCheckBox = (CheckBox) fontLayout.findViewById(R.id.italicFontCheckBox);

        View buttonBorderLayout = view.findViewById(R.id.borderButtonLayout);
        borderButtonEditText = (EditText) buttonBorderLayout.findViewById(R.id.border);
        colorBorderButtonPanel = (View) buttonBorderLayout.findViewById(R.id.colorBorder);
        colorBorderButtonAction = (Button) buttonBorderLayout.findViewById(R.id.colorBorderButton);
        colorBorderButtonPanel.setBackgroundColor(colorBorderButton);

        // Hidden here; nothing in this class shows it again.
        myAds = view.findViewById(R.id.my_ads);
        myAds.setVisibility(View.GONE);
    }

    /**
     * Every color button opens ColorChooserDialog with its own request code and the field's
     * current color as the start value, and passes the same final flag, true. getViews must run
     * first, or these buttons are still null.
     */
    public void getActions(){

        colorBackgroundFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing this fragment to the chooser lets it deliver the pick to
                // onColorChooserResult through the Callback interface.
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND_FORM, colorBackgroundForm, true);
            }
        });

        colorBorderFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BORDER_FORM, colorBorderForm, true);
            }
        });

        colorIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_ICON, colorIcon, true);
            }
        });

        colorBackgroundInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND_INPUT, colorBackgroundInput, true);
            }
        });

        colorBorderInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BORDER_INPUT, colorBorderInput, true);
            }
        });

        colorBorderButtonAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BORDER_BUTTON, colorBorderButton, true);
            }
        });

        colorTextInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_TEXT_INPUT, colorTextInput, true);
            }
        });

        colorBackgroundLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND_LOGIN, colorBackgroundLogin, true);
            }
        });

        colorTextLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_TEXT_LOGIN, colorTextLogin, true);
            }
        });

        colorBackgroundTypeLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorChooserDialog.Companion.show(FormLoginWidgetDialogFragment.this, REQUEST_CODE_PICKER_COLOR_BACKGROUND_TYPE_LOGIN, colorBackgroundTypeLogin, true);
            }
        });

        // Clicking the tile that is already selected does nothing. Otherwise the click swaps both
        // drawables and both flags, so the two tiles behave like a radio pair.
        borderFirstInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!borderFull) {
                    borderFirstInputButton.setBackgroundResource(R.drawable.background_border_panel_check);
                    borderFull = true;
                    borderSecondInputButton.setBackgroundResource(R.drawable.background_border_botton_panel_lines);
                    borderBottom = false;
                }
            }
        });

        borderSecondInputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!borderBottom) {
                    borderSecondInputButton.setBackgroundResource(R.drawable.background_border_botton_panel_lines_check);
                    borderBottom = true;
                    borderFirstInputButton.setBackgroundResource(R.drawable.background_border_panel);
                    borderFull = false;
                }
            }
        });
    }

    /**
     * Routes a picked color by request code to its field and preview panel. A result other than
     * RESULT_OK, or an unknown code, changes nothing, so the field keeps its previous color.
     */
    @Override
    public void onColorChooserResult(int requestCode, int resultCode, int color) {
        if(requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND_FORM && resultCode == Activity.RESULT_OK) {
            colorBackgroundForm = color;
            colorBackgroundFormPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BORDER_FORM && resultCode == Activity.RESULT_OK) {
            colorBorderForm = color;
            colorBorderFormPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_ICON && resultCode == Activity.RESULT_OK) {
            colorIcon = color;
            colorIconPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND_INPUT && resultCode == Activity.RESULT_OK) {
            colorBackgroundInput = color;
            colorBackgroundInputPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BORDER_INPUT && resultCode == Activity.RESULT_OK) {
            colorBorderInput = color;
            colorBorderInputPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_TEXT_INPUT && resultCode == Activity.RESULT_OK) {
            colorTextInput = color;
            colorTextInputPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND_LOGIN && resultCode == Activity.RESULT_OK) {
            colorBackgroundLogin = color;
            colorBackgroundLoginPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_TEXT_LOGIN && resultCode == Activity.RESULT_OK) {
            colorTextLogin = color;
            colorTextLoginPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BORDER_BUTTON && resultCode == Activity.RESULT_OK) {
            colorBorderButton = color;
            colorBorderButtonPanel.setBackgroundColor(color);
        }else if(requestCode == REQUEST_CODE_PICKER_COLOR_BACKGROUND_TYPE_LOGIN && resultCode == Activity.RESULT_OK) {
            colorBackgroundTypeLogin = color;
            colorBackgroundTypeLoginPanel.setBackgroundColor(color);
        }
    }
    /**
     * Renders a Widget as one HTML fragment: a Bootstrap grid column holding a style block, a
     * jQuery ready script, and the form. It reads only its arguments, not dialog fields. With
     * publishHotspot true, the form posts to the $(link-login-only) placeholder with dst and popup
     * hidden fields, fills username with $(username), and uses submit buttons. With false, the
     * action and username value are empty and the buttons are plain buttons.
     */
    public static String getFormLoginPublish(Context context, Widget entity, boolean publishHotspot){

        StringBuilder template = new StringBuilder();

        template.append("<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");

        template.append("<style type=\"text/css\">");

        Color.alpha(entity.getColorBackgroud());

        template.append(".form-signin {\n");
        // CSS shorthand order is top, right, bottom, left, so the getters are read in that order.
        // For example, padding top 10, right 20, bottom 10, left 5 gives padding: 10px 20px 10px
        // 5px.
        template.append("  padding: " + entity.getPaddingTop() + "px " + entity.getPaddingRight() + "px " + entity.getPaddingBottom() + "px " + entity.getPaddingLeft() + "px;\n");
        template.append("  margin: " + entity.getMarginTop() + "px " + entity.getMarginRight() + "px " + entity.getMarginBottom() + "px " + entity.getMarginLeft() + "px;\n");
        // Each stored ARGB int is converted for CSS by Utils.parseColorFromIntToRgba. The same
        // call is used for every color in this method.
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroud()) + ";\n");
        // The border-radius shorthand runs top-left, top-right, bottom-right, bottom-left, which
        // matches the four radius boxes. !important gives this rule priority over other radius
        // declarations.
        template.append(" border-radius: " + entity.getRadioTopLeft() + "px " + entity.getRadioTopRight() + "px " + entity.getRadioBottomRight() + "px " + entity.getRadioBottomLeft() + "px !important;\n");
        template.append(" border: " + entity.getBorder() + "px solid " + Utils.parseColorFromIntToRgba(entity.getColorBorder()) + ";\n");
        template.append(" height: auto;\n ");
        template.append("       } \n");

        template.append(".form-control {\n");
        // Full draws the border on all four sides, using the saved width and color. Bottom first
        // clears every side and then redraws only the bottom. Any other type writes no border
        // rule, so whatever other styles apply stay in effect.
        if(entity.getBorderInputType() == BORDER_INPUT_FULL) {
            template.append("border: " + entity.getBorderInput() + "px solid " + Utils.parseColorFromIntToRgba(entity.getColorBorderInput()) + "; \n");
        }else if(entity.getBorderInputType() == BORDER_INPUT_BOTTOM) {
            template.append("border: none; \n");
            template.append("border-bottom: " + entity.getBorderInput() + "px solid " + Utils.parseColorFromIntToRgba(entity.getColorBorderInput()) + "; \n");
        }
        template.append(" border-radius: " + entity.getRadioInput() + "px; \n");
        template.append(" text-align: center; \n");
        template.append(" font-size: " + entity.getSizeText() + "px;\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroudInput()) + "; \n");
        template.append(" color: " + Utils.parseColorFromIntToRgba(entity.getColorTextInput()) + " !important; \n");
        template.append(" } ");

        // The focus rule repeats the resting input colors, so focusing keeps the chosen colors and
        // only adds the fixed glow.
        template.append(".form-control:focus {\n");
        template.append(" color:" + Utils.parseColorFromIntToRgba(entity.getColorTextInput()) + ";\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroudInput()) + "; \n");
        template.append(" border-color: " + Utils.parseColorFromIntToRgba(entity.getColorBorderInput()) + "; \n");
        template.append(" outline:0;\n");
        template.append(" box-shadow: 0 0 10px #9ecaed;\n");
        template.append("}\n");
        template.append("\n");
        // Placeholder text takes the input text color, so hints and typed text look the same.
        template.append("::placeholder {\n");
        template.append("    color: " + Utils.parseColorFromIntToRgba(entity.getColorTextInput()) + " !important; \n");
        template.append("} ");

        // Font size is shared with the inputs and the type options, so one font size setting
        // drives all three.
        template.append(".btn-login {\n");
        template.append(" border-radius: " + entity.getRadioLoginButton() + "px; \n");
        template.append(" flex: 1 1 auto; " + " font-size: " + entity.getSizeText() + "px;\n");
        template.append(" color: " + Utils.parseColorFromIntToRgba(entity.getColorTextLogin()) + ";\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroudLogin()) + ";\n");
        template.append(" border: " + entity.getBorderButton() + "px solid " + Utils.parseColorFromIntToRgba(entity.getColorBorderButton()) + "; \n");
        template.append("        }\n");
        template.append("\n");
        // Squares the right corners of the main button in the split login row, so it joins the
        // scan button placed beside it.
        template.append(" .btn-login-border-right {\n" +
                "                            border-top-right-radius: 0 ;\n" +
                "                            border-bottom-right-radius: 0 ;\n" +
                "                        } ");
        // Hover and active repeat the resting colors and add the same glow as the inputs.
        template.append(" .btn-login:hover,\n .btn-login:active {\n");
        template.append(" color: " + Utils.parseColorFromIntToRgba(entity.getColorTextLogin()) + ";\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroudLogin()) + ";\n");
        template.append(" border: " + entity.getBorderButton() + "px solid " + Utils.parseColorFromIntToRgba(entity.getColorBorderButton()) + "; \n");
        template.append(" box-shadow: 0 0 10px #9ecaed;\n");
        template.append("        }");

        // Another example of the shared fallback: a login background of argb(64, 206, 212, 218)
        // gives argb(64, 78, 85, 91).
        Integer colorBackgroundOption =  Color.argb(Color.alpha(entity.getColorBackgroudLogin()), 78, 85, 91);
        if(entity.getColorBackgroudTypeLogin() != null)
            colorBackgroundOption =  entity.getColorBackgroudTypeLogin();

        // Styles the password/PIN toggle. Its border takes the option background color, so the
        // border blends in.
        template.append(".btn-option {\n");
        template.append(" border-radius: " + entity.getRadioLoginButton() + "px; \n" +
                "                            flex: 1 1 auto;\n");
        template.append(" font-size: " + entity.getSizeText() + "px;\n");
        template.append(" color: " + Utils.parseColorFromIntToRgba(entity.getColorTextLogin()) + ";\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(colorBackgroundOption) + ";\n");
        template.append(" border: " + entity.getBorderButton() + "px solid " + Utils.parseColorFromIntToRgba(colorBackgroundOption) + "; \n");
        // The active option takes the login button's background and border colors, so the selected
        // choice matches the login button.
        template.append("                        }\n" +
                "\n" +
                "                        .btn-option:not(:disabled):not(.disabled).active,\n" +
                "                        .btn-option:not(:disabled):not(.disabled):active,\n" +
                "                        .show>.btn-option.dropdown-toggle {\n");
        template.append(" color: " + Utils.parseColorFromIntToRgba(entity.getColorTextLogin()) + ";\n");
        template.append(" background-color: " + Utils.parseColorFromIntToRgba(entity.getColorBackgroudLogin()) + ";\n");
        template.append(" border-color: " + Utils.parseColorFromIntToRgba(entity.getColorBorderButton()) + ";\n");
        template.append("                        }");

        template.append(" </style>");

        // A widget with no saved type renders as PIN, with the password panel hidden on load.
        Integer typeLogin = TYPE_LOGIN_PIN;
        if(entity.getTypeLogin() != null)
            typeLogin = entity.getTypeLogin();

        // jQuery ready handler. It first sets the panel visibility for the saved type, then lets
        // clicks on the two options hide or show #panelPassword in the page.
        template.append(" <script type=\"text/javascript\">\n" +
                "        $(function () {\n");

        if(typeLogin == TYPE_LOGIN_PASSWORD) {
            template.append("  $(\"#panelPassword\").show();\n");
        }else if(typeLogin == TYPE_LOGIN_PIN) {
            template.append("  $(\"#panelPassword\").hide();\n");
        }

        template.append("  $(\"#optionPin\").click(function () {\n" +
                "                $(\"#panelPassword\").hide();\n" +
                "            });\n" +
                "            $(\"#optionPassword\").click(function () {\n" +
                "                $(\"#panelPassword\").show();\n" +
                "            });" +
                "        });\n" +
                "    </script>");

        // The $(...) sequences are written literally as hotspot page placeholders. Only the
        // hotspot version carries them, together with the hidden dst and popup fields.
        if(publishHotspot) {
            template.append("<form class=\"form-signin\" name=\"login\" method=\"post\" action=\"$(link-login-only)\" $(if chap-id) onSubmit=\"return doLogin()\" $(endif)>");
            template.append("<input type=\"hidden\" name=\"dst\" value=\"$(link-orig)\"/>");
            template.append("<input type=\"hidden\" name=\"popup\" value=\"false\" />");
        }else {
            // Version stored as content: an empty action and no hidden fields.
            template.append("<form class=\"form-signin\" name=\"login\" method=\"post\" action=\"\">");
        }

        // The icon color fills the path of a fixed 74px SVG.
        if(entity.getVisibleIcon()) {
            template.append("<div class=\"p-3\" align=\"center\">");
            template.append("<svg style=\"width:74px;height:74px\" viewBox=\"0 0 24 24\"><path fill=\"" + Utils.parseColorFromIntToRgba(entity.getColorIcon()) + "\" d=\"M12,19.2C9.5,19.2 7.29,17.92 6,16C6.03,14 10,12.9 12,12.9C14,12.9 17.97,14 18,16C16.71,17.92 14.5,19.2 12,19.2M12,5A3,3 0 0,1 15,8A3,3 0 0,1 12,11A3,3 0 0,1 9,8A3,3 0 0,1 12,5M12,2A10,10 0 0,0 2,12A10,10 0 0,0 12,22A10,10 0 0,0 22,12C22,6.47 17.5,2 12,2Z\" /></svg>");
            template.append("</div>");
        }

        // Both classes default to empty strings, so NORMAL, 0 and any unknown size all render
        // without a size class.
        String inputSize = "";
        String buttonSize = "";
        if(entity.getSizeInput() == SIZE_INPUT_SMALL) {
            inputSize = "form-control-sm";
            buttonSize = "btn-sm";
        }else if(entity.getSizeInput() == SIZE_INPUT_BIG) {
            inputSize = "form-control-lg";
            buttonSize = "btn-lg";
        }else if(entity.getSizeInput() == SIZE_INPUT_NORMAL) {
            inputSize = "";
            buttonSize = "";
        }

        // A set value starts with a space, so it can be appended straight after another class. For
        // example, BOLD with italic gives " font-weight-bold font-italic".
        String font = "";

        switch (entity.getFontText()) {
            case FONT_TEXT_BOLD:
                font = " font-weight-bold";
                break;
            case FONT_TEXT_NORMAL:
                font = " font-weight-normal";
                break;
            case FONT_TEXT_LIGHT:
                font = " font-weight-light";
                break;
        }

        if(entity.getItalicFontText()) {
            font += " font-italic";
        }

        // Password/PIN toggle. Only the option for the saved type gets the active class. The PIN
        // radio input is marked checked in the markup whatever the type.
        template.append("<div class=\"form-group \">\n" +
                "                            <div class=\"btn-group btn-group-toggle btn-block\" data-toggle=\"buttons\">\n" +
                "                                <label class=\"btn btn-option w-50 " + (typeLogin == TYPE_LOGIN_PASSWORD ? "active" : "") + "\" id=\"optionPassword\">\n" +
                "                                    <input type=\"radio\" name=\"options\"> <svg style=\"width:24px;height:24px\" viewBox=\"0 0 24 24\">\n" +
                "                                        <path fill=\"currentColor\" d=\"M12,19.2C9.5,19.2 7.29,17.92 6,16C6.03,14 10,12.9 12,12.9C14,12.9 17.97,14 18,16C16.71,17.92 14.5,19.2 12,19.2M12,5A3,3 0 0,1 15,8A3,3 0 0,1 12,11A3,3 0 0,1 9,8A3,3 0 0,1 12,5M12,2A10,10 0 0,0 2,12A10,10 0 0,0 12,22A10,10 0 0,0 22,12C22,6.47 17.5,2 12,2Z\" />\n" +
                "                                    </svg>\n" +
                "                                </label>\n" +
                "                                <label class=\"btn btn-option w-50 " + (typeLogin == TYPE_LOGIN_PIN ? "active" : "") + "\" id=\"optionPin\">\n" +
                "                                    <input type=\"radio\" name=\"options\" checked> PIN\n" +
                "                                </label>\n" +
                "                            </div>\n" +
                "                        </div>");

        // Opens the username group. The next append closes it and opens #panelPassword in the same
        // string, so these appends have to stay together to keep the divs balanced.
        template.append("<div class=\"form-group\"><div class=\"input-group\">");

        if(publishHotspot) {

            // In the hotspot version the username field is prefilled with the $(username)
            // placeholder and is required.
            template.append("<input type=\"text\" name=\"username\" value=\"$(username)\" class=\"form-control " + inputSize + font + "\" placeholder=\"" + entity.getTextUserInput() + "\" required></div></div>" +
                    "<div class=\"form-group\" id=\"panelPassword\"><div class=\"input-group\">");

            template.append("<input type=\"text\" class=\"form-control " + inputSize + font + "\" name=\"password\" id=\"inputPassword\" placeholder=\"" + entity.getTextPasswordInput() + "\"></div></div>");

            // Two login areas are emitted: a full-width #submitButton, and #submitButtonAndroid, a
            // split row whose right button opens #exampleModal. In this version both login buttons
            // are submit buttons and post the form.
            template.append("<button id=\"submitButton\" class=\"btn btn-login btn-block " + buttonSize + font + "\" type=\"submit\">" + entity.getTextLoginButton() + "</button>");
            template.append("<div id=\"submitButtonAndroid\" class=\"input-group mb-3\">\n" +
                    "                            <button class=\"btn btn-login btn-login-border-right " + buttonSize + font + "\" type=\"submit\">" + entity.getTextLoginButton() + "</button>\n" +
                    "                            <div class=\"input-group-append\">\n" +
                    "                                <button id=\"openScanApp\" type=\"button\" class=\"btn btn-login\" data-toggle=\"modal\" data-target=\"#exampleModal\">\n" +
                    "                                    <svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"\n" +
                    "                                        version=\"1.1\" width=\"24\" height=\"24\" viewBox=\"0 0 24 24\">\n" +
                    "                                        <path fill=\""+Utils.parseColorFromIntToRgba(entity.getColorTextLogin())+"\"\n" +
                    "                                            d=\"M4,4H10V10H4V4M20,4V10H14V4H20M14,15H16V13H14V11H16V13H18V11H20V13H18V15H20V18H18V20H16V18H13V20H11V16H14V15M16,15V18H18V15H16M4,20V14H10V20H4M6,6V8H8V6H6M16,6V8H18V6H16M6,16V18H8V16H6M4,11H6V13H4V11M9,11H13V15H11V13H9V11M11,6H13V10H11V6M2,2V6H0V2A2,2 0 0,1 2,0H6V2H2M22,0A2,2 0 0,1 24,2V6H22V2H18V0H22M2,18V22H6V24H2A2,2 0 0,1 0,22V18H2M22,22V18H24V22A2,2 0 0,1 22,24H18V22H22Z\" />\n" +
                    "                                    </svg>\n" +
                    "                                </button>\n" +
                    "                            </div>\n" +
                    "                        </div>");
        }else {

            // Same markup as the hotspot branch, but with an empty username value and button type
            // on the login buttons, so clicking them does not submit the form.
            template.append("<input type=\"text\" name=\"username\" value=\"\" class=\"form-control " + inputSize + font + "\" placeholder=\"" + entity.getTextUserInput() + "\" required></div></div>" +
                    "<div class=\"form-group\" id=\"panelPassword\"><div class=\"input-group\">");

            template.append("<input type=\"text\" class=\"form-control " + inputSize + font + "\" name=\"password\" id=\"inputPassword\" placeholder=\"" + entity.getTextPasswordInput() + "\"></div></div>");

            template.append("<button id=\"submitButton\" class=\"btn btn-login btn-block " + buttonSize + font + "\" type=\"button\">" + entity.getTextLoginButton() + "</button>");
            template.append("<div id=\"submitButtonAndroid\" class=\"input-group mb-3\">\n" +
                    "                            <button class=\"btn btn-login btn-login-border-right " + buttonSize + font + "\" type=\"button\">" + entity.getTextLoginButton() + "</button>\n" +
                    "                            <div class=\"input-group-append\">\n" +
                    "                                <button id=\"openScanApp\" type=\"button\" class=\"btn btn-login\" data-toggle=\"modal\" data-target=\"#exampleModal\">\n" +
                    "                                    <svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\"\n" +
                    "                                        version=\"1.1\" width=\"24\" height=\"24\" viewBox=\"0 0 24 24\">\n" +
                    "                                        <path fill=\""+Utils.parseColorFromIntToRgba(entity.getColorTextLogin())+"\"\n" +
                    "                                            d=\"M4,4H10V10H4V4M20,4V10H14V4H20M14,15H16V13H14V11H16V13H18V11H20V13H18V15H20V18H18V20H16V18H13V20H11V16H14V15M16,15V18H18V15H16M4,20V14H10V20H4M6,6V8H8V6H6M16,6V8H18V6H16M6,16V18H8V16H6M4,11H6V13H4V11M9,11H13V15H11V13H9V11M11,6H13V10H11V6M2,2V6H0V2A2,2 0 0,1 2,0H6V2H2M22,0A2,2 0 0,1 24,2V6H22V2H18V0H22M2,18V22H6V24H2A2,2 0 0,1 0,22V18H2M22,22V18H24V22A2,2 0 0,1 22,24H18V22H22Z\" />\n" +
                    "                                    </svg>\n" +
                    "                                </button>\n" +
                    "                            </div>\n" +
                    "                        </div>");
        }

        // Scan modal opened by #openScanApp. Its title and button texts come from the string
        // resources of the given context, so the output language follows that context.
        template.append(" <div class=\"modal fade\" id=\"exampleModal\" tabindex=\"-1\" role=\"dialog\" aria-labelledby=\"exampleModalLabel\"\n" +
                "                aria-hidden=\"true\">\n" +
                "                <div class=\"modal-dialog\" role=\"document\">\n" +
                "                    <div class=\"modal-content\">\n" +
                "                        <div class=\"modal-header\">\n" +
                "                            <h5 class=\"modal-title\" id=\"exampleModalLabel\">" + context.getString(R.string.scan_qr_code) + "</h5>\n" +
                "                            <button type=\"button\" class=\"close\" data-dismiss=\"modal\" aria-label=\"Close\">\n" +
                "                                <span aria-hidden=\"true\">&times;</span>\n" +
                "                            </button>\n" +
                "                        </div>\n" +
                "                        <div class=\"modal-body text-center\">\n" +
                "                            <div class=\"text-dark\">" + context.getString(R.string.download_install_scanner) + "</div>\n" +
                " <p><svg version=\"1.1\" id=\"Capa_1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" x=\"0px\" y=\"0px\" width=\"64\" height=\"64\" viewBox=\"0 0 91.9 97\" enable-background=\"new 0 0 91.9 97\" xml:space=\"preserve\"> <path fill=\"#010002\" stroke=\"#000000\" stroke-miterlimit=\"10\" d=\"M79.4,96.5H12.5c-6.6,0-12-5.4-12-12v-72c0-6.6,5.4-12,12-12h66.9 c6.6,0,12,5.4,12,12v72C91.4,91.1,86,96.5,79.4,96.5z\"/> <path fill=\"#FFFFFF\" d=\"M30.4,30.9h12.1V43H30.4V30.9 M62.6,30.9V43H50.5V30.9H62.6 M50.5,53h4v-4h-4v-4h4v4h4v-4h4v4h-4v4h4v6h-4v4 h-4v-4h-6v4h-4V55h6V53 M54.6,53v6h4v-6H54.6 M30.4,63.1V51h12.1v12.1H30.4 M34.4,34.9v4h4v-4H34.4 M54.6,34.9v4h4v-4H54.6 M34.4,55 v4h4v-4H34.4 M30.4,45h4v4h-4V45 M40.5,45h8.1V53h-4v-4h-4V45 M44.5,34.9h4V43h-4V34.9 M26.4,26.8v8.1h-4v-8.1c0-2.2,1.8-4,4-4h8.1 v4H26.4 M66.7,22.8c2.2,0,4,1.8,4,4v8.1h-4v-8.1h-8.1v-4H66.7 M26.4,59.1v8.1h8.1v4h-8.1c-2.2,0-4-1.8-4-4v-8.1H26.4 M66.7,67.1 v-8.1h4v8.1c0,2.2-1.8,4-4,4h-8.1v-4H66.7z\"/>\n" +
                " </svg></p>" +
                "  <p><small class=\"text-primary\">https://../scanner.apk</small> <button type=\"button\" id=\"copyLink\" class=\"btn btn-outline-secondary\">" + context.getString(R.string.copy_link) + "</button></p> <iframe class=\"embed-responsive-item\" id=\"content\" width=\"0\" height=\"0\"></iframe>" +
                "                        </div>\n" +
                "                        <div class=\"modal-footer\">\n" +
                "                            <button type=\"button\" class=\"btn btn-secondary\" data-dismiss=\"modal\">" + context.getString(R.string.close) + "</button>\n" +
                "                            <a id=\"linkApp\" href=\"http://203.0.113.10/repository/apps/scanner/scanner.apk\" type=\"button\" class=\"btn btn-primary\">" + context.getString(R.string.download_scanner) + "</a>\n" +
                "                        </div>\n" +
                "                    </div>\n" +
                "                </div>\n" +
                "            </div>" );

        // Closes the form and then the two grid divs opened at the start.
        template.append("</form>");
        template.append("</div></div>");

        return template.toString();
    }
}
