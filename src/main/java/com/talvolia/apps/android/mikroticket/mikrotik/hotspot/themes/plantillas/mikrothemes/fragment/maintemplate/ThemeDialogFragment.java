/*
 * Shows a full-screen Material dialog with a two-column grid of ready-made hotspot login page
 * presets, each a Template holding three widgets. When the dialog is created, getContentView
 * inflates the layout, builds the presets in a fixed order and hands the list, together with this
 * fragment, to ThemeRecyclerViewAdapter. Each preset is assembled from getImage, getFormLogin and
 * getTrialFreeInternet, which fill a Widget's colours, spacing and texts and then store generated
 * HTML in it. getInstanceTemplate then wraps that widget list with a name, thumbnail, background
 * image and colour. The selection listener is only stored and returned here.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.maintemplate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ThemeRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.FormLoginWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.TrialLinkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The presets are built in getContentView, which runs from onCreateDialog, so the Template list is
 * filled only when the dialog is created and not in the constructor.
 */
public class ThemeDialogFragment extends DialogFragment {

    /**
     * Assigned in getContentView, so it is null until onCreateDialog has run.
     */
    private RecyclerView recyclerView;
    /**
     * Created only after every preset has been added to templates; it receives this fragment as
     * well as the list.
     */
    private ThemeRecyclerViewAdapter mAdapter;

    /**
     * This class only stores it and hands it out through the getter; the adapter gets this
     * fragment and so can reach it from there.
     */
    private OnSelectedWidgetListener mSelectedWidgetListener;

    /**
     * getContentView appends to this list without clearing it first, so each call adds another 18
     * presets after any already present.
     */
    private ArrayList<Template> templates = new ArrayList<>();
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ThemeDialogFragment() {
    }

    /**
     * The fragment manager re-creates the fragment through the empty constructor, so after
     * re-creation the listener is null until setSelectedWidgetListener is called again.
     */
    public ThemeDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
        this.mSelectedWidgetListener = selectedWidgetListener;
    }

    /**
     * Needs the fragment attached, because getActivity() supplies the builder's context and
     * getContentView inflates through the activity.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getContentView runs while the builder chain is evaluated, so the whole preset list
        // exists before create() returns.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.select_template)
                .setIcon(R.drawable.ic_view_design)
                .setView(getContentView())
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancels rather than dismisses, so the fragment's cancel callback runs as
                        // well as its dismissal.
                        dialog.cancel();
                    }
                })
                .create();
        alertDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Puts an opaque white background behind the dialog content.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Stretches the window to the full width and height of the screen instead of the default
        // dialog size.
        alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return alertDialog;
    }

    private View getContentView() {
        // Inflated with a null parent because the AlertDialog becomes its parent through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_theme, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        // Two columns, so the 18 presets fill nine rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView.setLayoutManager(layoutManager);


        // Colours are packed ARGB ints from Color.argb(alpha, red, green, blue), each part 0 to
        // 255; for example backgroundButton below is 0xFF1976D2, and backgroundLight, with alpha
        // 25, is black at about 10% opacity.
        int transparent       = Color.argb(0     ,0      ,0      ,0       );
        int backgroundLight   = Color.argb(25    ,0      ,0      ,0       );
        // White at alpha 124 (about 49%). Besides serving as the login form's input background, it
        // is the trial-link background of the first preset only.
        int backgroundFormLogin  = Color.argb(124 ,0xff ,0xff ,0xff  );
        // Black at alpha 114 (about 45%); it is the input background of preset 10 only.
        int shadowFormLogin         = Color.argb(114   ,0      ,0      ,0       );
        // White at alpha 54 (about 21%); it is the input background of presets 11 and 15 to 17.
        int backgroundIconFormLogin = Color.argb(54    ,0xff ,0xff ,0xff  );
        int backgroundLabel   = Color.argb(255   ,0x75 ,0x75 ,0x75  );
        // A lighter gray than backgroundLabel; it replaces backgroundLabel as the input border
        // only in presets 15 to 17.
        int backgroundLabelLight = Color.argb(255,0xbd ,0xbd ,0xbd  );
        int inputTextLabelLight  = Color.argb(255,0      ,0      ,0       );
        // Same RGB as backgroundButton but alpha 216. As the sixth argument of getFormLogin it
        // lands in that method's backgroundButton parameter, so it colours the login button and
        // the icon and sets the alpha of the login-type background.
        int borderInputLabel  = Color.argb(216   ,25    ,118   ,210    );
        // Passed as the seventh argument, which getFormLogin stores as the button border colour.
        int backgroundButton  = Color.argb(255   ,25    ,118   ,210    );
        int textButton        = Color.argb(255   ,0xff ,0xff ,0xff  );
        // Black at alpha 45 (about 18%); it is the trial-link background of every preset except
        // the first.
        int backgroundTrial   = Color.argb(45    ,0      ,0      ,0       );
        int textTrial         = Color.argb(255   ,0xff ,0xff ,0xff );
        int linkTrial         = Color.argb(255   ,25    ,118   ,210    );
        Widget  formLoginWidget;
        Widget trialLinkWidget;
        Widget imageWidget;
        Template template;
        // Every preset's list is filled in the order image, login form, trial link, matching the
        // orders 0, 1 and 2 that the three builder methods set.
        List<Widget> widgetList = new ArrayList<>();
        // R.color ids are resource ids here and are resolved to a real colour inside getImage,
        // whereas the other colours are already ARGB values.
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        // The first preset's trial link differs from all later ones: it has a semi-transparent
        // white background and opaque black text instead of backgroundTrial and textTrial.
        trialLinkWidget = getTrialFreeInternet(backgroundFormLogin, backgroundLight, inputTextLabelLight, linkTrial);
        widgetList.add(trialLinkWidget);
        // The background image is null here, while every later preset names an image file;
        // getInstanceTemplate stores the null as it is.
        template = getInstanceTemplate(getString(R.string.default_template),R.drawable.template_default,null,R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         // Reassigned to a new list so that the list already passed to the previous Template is
         // not appended to.
         widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        // Each name is the localized template string plus a space and the number, so a string of
        // "Template" would give "Template 1"; thumbnails and image files follow the same
        // numbering.
        template = getInstanceTemplate(getString(R.string.template)+" 1",R.drawable.template_1,"image_background_1.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        // Preset 2 is the only one whose image is tinted with R.color.blueDark.
        imageWidget = getImage(R.color.blueDark);
        widgetList.add(imageWidget);
        // White input text, where other presets use opaque black (inputTextLabelLight).
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 2",R.drawable.template_2,"image_background_2.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 3",R.drawable.template_3,"image_background_3.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        // From here most presets tint the image white and use white input text. Preset 6 keeps the
        // white image with black text, and presets 9, 12, 13 and 14 go back to a black image and
        // black text.
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 4",R.drawable.template_4,"image_background_4.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 5",R.drawable.template_5,"image_background_5.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 6",R.drawable.template_6,"image_background_6.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
         widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 7",R.drawable.template_7,"image_background_7.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);
        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 8",R.drawable.template_8,"image_background_8.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 9",R.drawable.template_9,"image_background_9.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        // Preset 10 swaps the translucent white input background for translucent black.
        formLoginWidget = getFormLogin(transparent, backgroundLight, shadowFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 10",R.drawable.template_10,"image_background_10.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        // Preset 11 uses the faint white backgroundIconFormLogin as its input background.
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundIconFormLogin, backgroundLabel, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 11",R.drawable.template_11,"image_background_11.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 12",R.drawable.template_12,"image_background_12.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 13",R.drawable.template_13,"image_background_13.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.black);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundFormLogin, backgroundLabel, inputTextLabelLight, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 14",R.drawable.template_14,"image_background_14.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        // Presets 15 to 17 differ only in name, thumbnail and image file: faint white input
        // background, light gray input border and white text.
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundIconFormLogin, backgroundLabelLight, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 15",R.drawable.template_15,"image_background_15.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundIconFormLogin, backgroundLabelLight, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 16",R.drawable.template_16,"image_background_16.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        widgetList = new ArrayList<>();
        imageWidget = getImage(R.color.white);
        widgetList.add(imageWidget);
        formLoginWidget = getFormLogin(transparent, backgroundLight, backgroundIconFormLogin, backgroundLabelLight, Color.WHITE, borderInputLabel, backgroundButton, textButton);
        widgetList.add(formLoginWidget);
        trialLinkWidget = getTrialFreeInternet(backgroundTrial, backgroundLight, textTrial, linkTrial);
        widgetList.add(trialLinkWidget);

        template = getInstanceTemplate(getString(R.string.template)+" 17",R.drawable.template_17,"image_background_17.jpg",R.color.colorBackgroundTheme,widgetList);
        templates.add(template);

        // Built only after all 18 templates have been added.
        mAdapter = new ThemeRecyclerViewAdapter(this, getContext(), templates);
        recyclerView.setAdapter(mAdapter);

        // Returned to setView in onCreateDialog.
        return view;
    }

    /**
     * Every template comes out enabled with version code 2, and the thumbnail and colour resource
     * ids pass through unchanged.
     */
    public Template getInstanceTemplate(String nameTemplate,
                                        Integer thumbnail,
                                        String imageBackground,
                                        Integer color,
                                        List<Widget> listWidget){
        Template template = new Template();
        template.setImageBackground(imageBackground);
        template.setNameTemplate(nameTemplate);
        template.setThumbnail(thumbnail);
        template.setColorBackground(color);
        template.setStatus(true);
        template.setVersionCode(2);
        template.setWidgets(listWidget);
        return template;
    }

    /**
     * Builds the login-form widget with zero border, radii and padding, and margins of 10 left and
     * right and 2 top and bottom. Parameters map by position, not by the caller's variable names:
     * the caller's borderInputLabel, sixth, becomes backgroundButton here, and its
     * backgroundButton, seventh, becomes borderButton.
     */
    public Widget getFormLogin(int backgroundSection,
                            int backgroundTheme,
                            int backgroundFormLogin,
                            int backgroundLabelInput,
                            int textLabelInput,
                            int backgroundButton,
                            int borderButton,
                            int textButton){
        Widget widget = new Widget();
        widget.setColorBackgroud(backgroundSection);
        // The second argument becomes the section's border colour.
        widget.setColorBorder(backgroundTheme);
        widget.setBorder(0);
        widget.setRadioTopLeft(0);
        widget.setRadioTopRight(0);
        widget.setRadioBottomLeft(0);
        widget.setRadioBottomRight(0);
        widget.setPaddingLeft(0);
        widget.setPaddingRight(0);
        widget.setPaddingTop(0);
        widget.setPaddingBottom(0);
        widget.setTypeLogin(2);
        // Keeps only the alpha of backgroundButton and fixes the RGB part; with alpha 216 (0xD8)
        // the result is 0xD84E555B.
        widget.setColorBackgroudTypeLogin(Color.argb(Color.alpha(backgroundButton),0x4e,0x55,0x5b));
        widget.setVisibleIcon(false);
        widget.setColorIcon(backgroundButton);
        widget.setBorderInputType(1);
        // The third argument becomes the input background, the fourth the input border and the
        // fifth the input text colour.
        widget.setColorBackgroudInput(backgroundFormLogin);
        widget.setColorBorderInput(backgroundLabelInput);
        widget.setColorTextInput(textLabelInput);
        widget.setFontText(16);
        widget.setItalicFontText(false);
        widget.setRadioInput(5);
        widget.setBorderInput(1);
        widget.setSizeInput(2);
        // Texts come from string resources, so these getString calls need the fragment attached to
        // a context.
        widget.setTextUserInput(getString(R.string.user_pin_voucher));
        widget.setTextPasswordInput(getString(R.string.prompt_password));
        widget.setColorBackgroudLogin(backgroundButton);
        widget.setColorBorderButton(borderButton);
        widget.setColorTextLogin(textButton);
        widget.setMarginLeft(10);
        widget.setMarginRight(10);
        widget.setMarginTop(2);
        widget.setMarginBottom(2);
        widget.setTextLoginButton(getString(R.string.action_sign_in));
        widget.setRadioLoginButton(5);
        widget.setName(getString(R.string.widget_form_login));
        widget.setType("loginForm");
        widget.setBorderButton(1);
        // Both HTML variants are generated from the widget as configured so far, the second with
        // the flag set to true. Any field the markup should reflect must be set before these two
        // calls.
        widget.setContent(FormLoginWidgetDialogFragment.getFormLoginPublish(getContext(), widget,false));
        widget.setContentHotspot(FormLoginWidgetDialogFragment.getFormLoginPublish(getContext(),widget,true));
        // Order 1 falls after the image widget's 0 and before the trial link's 2.
        widget.setOrder(1);
        widget.setStatus(true);
        return widget;
    }

    /**
     * Builds the trial-link widget. Its plain text reuses the widget name string and its link text
     * is the click-here string, with radii and padding of 5 on every side and the same margins as
     * the login form.
     */
    public Widget getTrialFreeInternet(int backgroundTrial,
                                           int backgroundTheme,
                                           int textTrial,
                                           int linkTrial){
        Widget widget = new Widget();
        widget.setName(getString(R.string.widget_free_trial));
        widget.setType("trialLink");
        widget.setPlainText(getString(R.string.widget_free_trial));
        widget.setLinkText(getString(R.string.click_here));
        widget.setSizeText(16);
        // setBorder is called again further down with 0, and that later value is the one in place
        // when the HTML is generated.
        widget.setBorder(1);
        widget.setItalicFontText(false);
        widget.setAlignmentText(2);
        widget.setColorTextLinkInput(linkTrial);
        widget.setFontText(2);
        widget.setColorBorder(backgroundTheme);
        widget.setColorTextInput(textTrial);
        widget.setColorBackgroud(backgroundTrial);
        widget.setBorder(0);
        widget.setRadioTopLeft(5);
        widget.setRadioTopRight(5);
        widget.setRadioBottomLeft(5);
        widget.setRadioBottomRight(5);
        widget.setPaddingLeft(5);
        widget.setPaddingRight(5);
        widget.setPaddingTop(5);
        widget.setPaddingBottom(5);
        widget.setMarginLeft(10);
        widget.setMarginRight(10);
        widget.setMarginTop(2);
        widget.setMarginBottom(2);
        // As in getFormLogin, both variants read the fields set above, so any new field must be
        // set before these calls.
        widget.setContent(TrialLinkWidgetDialogFragment.getTrialLinkHtml(widget,false));
        widget.setContentHotspot(TrialLinkWidgetDialogFragment.getTrialLinkHtml(widget,true));
        widget.setOrder(2);
        widget.setStatus(true);
        return widget;
    }

    /**
     * Takes a colour resource id, not an ARGB value, and returns a widget whose content is inline
     * SVG markup filled with that colour. Only name, type, content, order and status are set.
     */
    public Widget getImage(int color){
        Widget widget = new Widget();
        // The fill is the resolved colour in hex without its alpha. toHexString of an opaque
        // colour such as 0xFF1976D2 gives "ff1976d2", and substring(2) leaves "1976d2". This
        // depends on eight hex digits, so the resource colour needs an alpha of at least 0x10. A
        // transparent 0x00000000 gives "0", and substring(2) then throws.
        String svg = "<div class=\"row\"><div class=\"col-12 col-md-6 mx-auto text-center pl-1 pr-1\"><svg style=\"width:86px;height:86px\" viewBox=\"0 0 24 24\">\n" +
                "    <path fill=\"#"+Integer.toHexString(ContextCompat.getColor(getContext(), color)).substring(2)+"\" d=\"M12,21L15.6,16.2C14.6,15.45 13.35,15 12,15C10.65,15 9.4,15.45 8.4,16.2L12,21M12,3C7.95,3 4.21,4.34 1.2,6.6L3,9C5.5,7.12 8.62,6 12,6C15.38,6 18.5,7.12 21,9L22.8,6.6C19.79,4.34 16.05,3 12,3M12,9C9.3,9 6.81,9.89 4.8,11.4L6.6,13.8C8.1,12.67 9.97,12 12,12C14.03,12 15.9,12.67 17.4,13.8L19.2,11.4C17.19,9.89 14.7,9 12,9Z\" />\n" +
                "</svg></div></div>";

        // Recomputes the same hex string for logging only.
        Logger.i("color: #"+Integer.toHexString(ContextCompat.getColor(getContext(), color)).substring(2));
        widget.setName(getString(R.string.widget_image));
        widget.setType("image");
        widget.setContent(svg);
        // Order 0 places the image first among a preset's three widgets.
        widget.setOrder(0);
        widget.setStatus(true);

        return  widget;
    }



    /**
     * Returns null until a listener has been supplied through the constructor or the setter.
     */
    public OnSelectedWidgetListener getSelectedWidgetListener() {
        return mSelectedWidgetListener;
    }

    public void setSelectedWidgetListener(OnSelectedWidgetListener selectedWidgetListener) {
        this.mSelectedWidgetListener = selectedWidgetListener;
    }

    /**
     * Callback type with a single method that receives a Widget; this class stores an
     * implementation but does not call it.
     */
    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget item);
    }
}
