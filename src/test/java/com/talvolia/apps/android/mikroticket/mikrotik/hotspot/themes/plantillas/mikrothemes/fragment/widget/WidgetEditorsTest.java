/*
 * Checks each widget editor DialogFragment as Design's widget list shows it: the Widget it
 * returns, the HTML it builds and the files it writes under the template folder. openDesign points
 * DeviceStorage at a temporary root, writes an empty template t1, grants storage and location
 * permissions, registers the Gallery provider under authority "gallery" and opens TemplateActivity
 * on its Design tab. Editors shown directly get saved::add as their listener, so their results
 * collect in order in saved; later tests go through the activity's menu instead and read the
 * template back from data.json. Helpers reach views by id paths inside a dialog, type, press
 * buttons, answer the colour chooser and image picker, and drag rows with touch events, idling the
 * main looper two seconds after each step.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivityTest.row;
import static com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivityTest.rowMenu;
import static com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivityTest.touch;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AppTestRunner;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.DeviceStorage;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ItemWidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.ListWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable.PricingTableWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork.SocialNetworkWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ImageDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ProductDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.SocialNetworkDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The widget editors: each one hosted as Design hosts it, from the user's input to the widget and its HTML. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetEditorsTest {


    /** The gallery app that answers the image picker: content://gallery/<path of a file>; no type for an unknown extension. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The type comes from the path's extension only; a name such as "photo", with no
         * extension, gets null, which one test relies on.
         */
        public String getType(Uri uri) {
            String name = uri.getPath();
            return name.endsWith(".png") ? "image/png" : name.endsWith(".webp") ? "image/webp" : name.endsWith(".jpg") ? "image/jpeg" : null;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The URI's path is the local file's absolute path, opened read-only for the editor to
            // read.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Only type and file access matter to the picker's answers; the remaining provider
         * operations return null or 0.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The template folder: the test writes data.json here and checks pictures under img/.
     */
    private File folder;
    private Template template;
    private TemplateActivity activity;
    /**
     * Receives each editor's result in the order it was saved; tests index it from 0.
     */
    private final List<Widget> saved = new ArrayList<>();

    @Before
    public void openDesign() throws Exception {
        DeviceStorage.root = tmp.getRoot();
        // The template is written under .MikroThemes/templates/t1 inside the new root; the image
        // checks read img/ files from this same folder.
        folder = new File(tmp.getRoot(), ".MikroThemes/templates/t1");
        template = new Template("Mine", 0, true);
        template.setNameFolder("t1");
        template.setColorBackground(Color.WHITE);
        template.setWidgets(new ArrayList<Widget>());
        FileUtils.writeStringToFile(new File(folder, "libs/jquery/data.json"), new Gson().toJson(template), "UTF-8");
        // Both permissions are granted up front, so editors that need storage or location find
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        activity = Robolectric.buildActivity(TemplateActivity.class, new Intent(app, TemplateActivity.class).putExtra("template", template)).setup().get();
        idle();
        activity.findViewById(R.id.navigation_design).performClick();
        idle();
    }

    @After
    public void closeStore() {
        App.getBoxStore().close();
    }

    private static void idle() {
        // Idling for two seconds rather than once also runs work posted with a delay, such as
        // fragment transactions and chooser callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Shows the editor as the widget list shows it: on the activity, its result to the listener. */
    private <T extends DialogFragment> T show(T editor, String tag) {
        // The editor is shown on the activity's fragment manager under the app's tag, so
        // dialog(tag) can find it again.
        editor.show(activity.getSupportFragmentManager(), tag);
        idle();
        return editor;
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Narrows the search id by id from the dialog's decor view, so a repeated id such as
     * colorBackgroundButton is resolved inside its layout; (R.id.sizeLayout, R.id.fontSize) finds
     * the fontSize field in sizeLayout.
     */
    private static <T extends View> T view(DialogFragment fragment, int... path) {
        View view = fragment.getDialog().getWindow().getDecorView();
        for (int id : path) {
            view = view.findViewById(id);
        }
        return (T) view;
    }

    private static void type(DialogFragment fragment, String text, int... path) {
        ((TextView) view(fragment, path)).setText(text);
    }

    private static void click(DialogFragment fragment, int... path) {
        view(fragment, path).performClick();
        idle();
    }

    private static void save(DialogFragment fragment) {
        // button1 is the dialog's positive button.
        click(fragment, android.R.id.button1);
    }

    /**
     * Depth-first search in child order; returns the first EditText found, or null if there is
     * none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses a colour button and types the colour into the chooser, then OK. */
    private void colour(DialogFragment editor, int color, int... button) {
        click(editor, button);
        DialogFragment chooser = dialog("ColorChooserDialog");
        // %08X writes all four ARGB bytes, alpha included: 0x80FF0000 becomes "#80FF0000".
        firstEditText(chooser.getDialog().getWindow().getDecorView()).setText(String.format("#%08X", color));
        save(chooser);
    }

    /** A picture the user has on the device. */
    private File picture(String name, Bitmap.CompressFormat format) throws Exception {
        File file = tmp.newFile(name);
        // A 40 x 30 blue bitmap compressed at quality 90; the editors later report these
        // dimensions, and the file name's extension decides the type Gallery gives it.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    /** Presses upload and answers the picker with the file. */
    private void pick(DialogFragment editor, File file) {
        click(editor, R.id.uploadButton);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery" + file.getPath())));
        idle();
    }

    /** Drags a row by its handle onto another row's place. */
    private static void drag(RecyclerView list, int from, int to) {
        // The gesture starts at the centre of the first row's drag handle, mapped into the list's
        // coordinates.
        View first = row(list, from).itemView, last = row(list, to).itemView;
        Rect handle = new Rect();
        first.findViewById(R.id.dragView).getDrawingRect(handle);
        list.offsetDescendantRectToMyCoords(first.findViewById(R.id.dragView), handle);
        // Moving down uses the gap between bottoms, moving up the gap between tops, plus one pixel
        // in the direction of travel; with rows 100 px high, moving from 0 to 2 gives 200 + 1 =
        // 201.
        float dy = (to > from ? last.getBottom() - first.getBottom() : last.getTop() - first.getTop()) + Math.signum(to - from);
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY()));
        // A halfway move comes before the final one, so the drag passes over the rows in between
        // before release.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() + dy / 2));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() + dy));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, handle.centerX(), handle.centerY() + dy));
        idle();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private void addProduct(DialogFragment table, String name, String price, String description) {
        click(table, R.id.uploadButton);
        DialogFragment product = dialog("fragment_widget_product");
        type(product, name, R.id.title);
        type(product, price, R.id.price);
        type(product, description, R.id.description);
        save(product);
    }

    private static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Products are named by name and social networks by type; anything else is read as a
            // FieldDTO, its label followed by " (off)" when its status is false.
            names.add(item instanceof ProductDTO ? ((ProductDTO) item).getName() : item instanceof SocialNetworkDTO
                    ? ((SocialNetworkDTO) item).getType() : ((FieldDTO) item).getLabel() + (((FieldDTO) item).getStatus() ? "" : " (off)"));
        }
        return names;
    }

    /**
     * Each field is reached through its layout, and the three colour buttons share one id, so each
     * is addressed through its own layout.
     */
    @Test
    public void textEditorReturnsStyledTextWithTheChosenColours() {
        DialogFragment editor = show(new TextWidgetDialogFragment(saved::add), "fragment_widget_text");
        type(editor, "Hello\nWorld", R.id.editText);
        type(editor, "18", R.id.sizeLayout, R.id.fontSize);
        click(editor, R.id.fontLayout, R.id.boldRadio);
        click(editor, R.id.fontLayout, R.id.italicFontCheckBox);
        click(editor, R.id.textAlignmentLayout, R.id.centerTextRadio);
        type(editor, "2", R.id.borderLayout, R.id.border);
        type(editor, "4", R.id.paddingLayout, R.id.topPadding);
        type(editor, "8", R.id.marginLayout, R.id.leftMargin);
        type(editor, "6", R.id.radioLayout, R.id.topLeftRadio);
        colour(editor, 0x80FF0000, R.id.backgroundColorLayout, R.id.colorBackgroundButton);
        colour(editor, Color.BLUE, R.id.textColorLayout, R.id.colorTextButton);
        colour(editor, Color.GREEN, R.id.borderLayout, R.id.colorBorderButton);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("text", widget.getType());
        assertEquals("Hello\nWorld", widget.getPlainText());
        // 18 is the typed size; 1 comes from the bold radio, 2 from centre alignment, and the last
        // 2 is the typed border width.
        assertEquals(Arrays.asList(18, 1, 2, 2), Arrays.asList(widget.getSizeText(), widget.getFontText(), widget.getAlignmentText(), widget.getBorder()));
        assertEquals(0x80FF0000, (int) widget.getColorBackgroud());
        assertTrue(widget.getItalicFontText());
        String html = widget.getContent();
        // Padding and margin run top, right, bottom, left, so top padding 4 and left margin 8 land
        // first and last; alpha 0x80 appears as 0.5, and the radius for the top-left corner comes
        // first.
        assertTrue(html.contains("padding: 4px 0px 0px 0px;\n  margin: 0px 0px 0px 8px;\n  background-color: rgba(255, 0, 0, 0.5);\n  color: rgba(0, 0, 255, 1.0);\n"
                + "  border-radius: 6px 0px 0px 0px !important;\n  border: 2px solid rgba(0, 255, 0, 1.0);\n  font-size: 18px;"));
        // The newline typed into the text becomes <br/> in the HTML.
        assertTrue(html.contains(" font-weight-bold font-italic text-center\">Hello<br/>World</div>"));
    }

    @Test
    public void richTextEditorReturnsTheStyledHtml() {
        DialogFragment editor = show(new RichTextWidgetDialogFragment(saved::add), "fragment_widget_rich_text");
        EditText text = view(editor, R.id.arEditText);
        text.setText("Hello bold");
        // Characters 6 to 10 are "bold", so the Bold button wraps only that word in <b>.
        text.setSelection(6, 10);
        ArrayList<View> bold = new ArrayList<>();
        // The Bold button is found by its content description, because it shows no text.
        editor.getDialog().getWindow().getDecorView().findViewsWithText(bold, "Bold", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        bold.get(0).performClick();
        colour(editor, 0xFF336699, R.id.textColorLayout, R.id.colorTextButton);
        type(editor, "1", R.id.borderLayout, R.id.border);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("richText", widget.getType());
        assertTrue(widget.getPlainText().contains("Hello <b>bold</b>"));
        assertEquals(0xFF336699, (int) widget.getColorTextInput());
        assertTrue(widget.getContent().contains("color: rgba(51, 102, 153, 1.0);\n"));
        // No border colour was chosen, so the expected output has white.
        assertTrue(widget.getContent().contains("border: 1px solid rgba(255, 255, 255, 1.0);"));
        assertTrue(widget.getContent().contains("Hello <b>bold</b>"));
    }

    @Test
    public void imageEditorSavesThePickedImage() throws Exception {
        DialogFragment editor = show(new ImageWidgetDialogFragment(saved::add), "fragment_widget_image");
        pick(editor, picture("logo.png", Bitmap.CompressFormat.PNG));
        // After picking the 40 x 30 picture, the width field already shows 40.
        assertEquals("40", ((TextView) view(editor, R.id.sizeImageLayout, R.id.widthI)).getText().toString());
        type(editor, "5", R.id.radioLayout, R.id.topLeftRadio);
        type(editor, "3", R.id.marginLayout, R.id.topMargin);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("image", widget.getType());
        // The stored name keeps the picked file's .png extension after an id of hex digits and
        // dashes.
        assertTrue(widget.getFileName().matches("image_[-0-9a-f]+\\.png"));
        assertTrue(new File(folder, "img/" + widget.getFileName()).length() > 0);
        // Width and height come from the picture; the quality of 80 was never typed.
        assertEquals(Arrays.asList(40, 30, 80), Arrays.asList(widget.getWidth(), widget.getHeight(), widget.getQuality()));
        assertFalse(widget.getResponsive());
        assertTrue(widget.getContent().contains("margin: 3px 0px 0px 0px; }  .widget-image-b-"));
        assertTrue(widget.getContent().contains("border-radius: 5px 0px 0px 0px !important;\n height: 30px; width: 40px; }"));
        assertTrue(widget.getContent().contains("<img src=\"img/" + widget.getFileName() + "\" class=\"img-fluid widget-image-b-"));
    }

    @Test
    public void webpImagesAreSavedUnderTheNameThePageLoads() throws Exception {
        DialogFragment image = show(new ImageWidgetDialogFragment(saved::add), "fragment_widget_image");
        pick(image, picture("photo.webp", Bitmap.CompressFormat.WEBP));
        save(image);
        DialogFragment carousel = show(new CarouselWidgetDialogFragment(saved::add), "fragment_widget_carousel");
        pick(carousel, picture("slide.webp", Bitmap.CompressFormat.WEBP));
        save(carousel);
        List<String> files = new ArrayList<>();
        DialogFragment background = new BackgroundImageDialogFragment(files::add);
        // The background editor reads the template from its "template" argument, so the argument
        // is set before it is shown.
        background.setArguments(new Bundle());
        background.getArguments().putSerializable("template", template);
        pick(show(background, "fragment_background_image"), picture("back.webp", Bitmap.CompressFormat.WEBP));
        save(background);

        files.addAll(Arrays.asList(saved.get(0).getFileName(), saved.get(1).getImages().get(0).getName()));
        assertEquals(3, files.size());
        for (String name : files) {
            // Whether from the image, carousel or background editor, each stored file keeps the
            // .webp extension, the background one with an image_background_ prefix.
            assertTrue(name, name.matches("image_(background_)?[-0-9a-f]+\\.webp"));
            assertTrue(new File(folder, "img/" + name).exists());
        }
        assertTrue(saved.get(0).getContent().contains("src=\"img/" + saved.get(0).getFileName() + "\""));
    }

    @Test
    public void carouselEditorSavesThePickedImagesInOrder() throws Exception {
        DialogFragment editor = show(new CarouselWidgetDialogFragment(saved::add), "fragment_widget_carousel");
        pick(editor, picture("a.jpg", Bitmap.CompressFormat.JPEG));
        pick(editor, picture("b.png", Bitmap.CompressFormat.PNG));
        type(editor, "7", R.id.marginLayout, R.id.bottomMargin);
        type(editor, "9", R.id.radioLayout, R.id.bottomLeftRadio);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("carousel", widget.getType());
        List<ImageDTO> images = widget.getImages();
        // Each image's MIME type is the one Gallery reported for its extension, in the order the
        // pictures were picked.
        assertEquals(Arrays.asList("image/jpeg", "image/png"), Arrays.asList(images.get(0).getMimeType(), images.get(1).getMimeType()));
        assertTrue(images.get(0).getName().endsWith(".jpg") && images.get(1).getName().endsWith(".png"));
        String html = widget.getContent();
        int first = html.indexOf("<img src=\"img/" + images.get(0).getName() + "\""), second = html.indexOf("<img src=\"img/" + images.get(1).getName() + "\"");
        // The first picked image's tag must come before the second's in the HTML.
        assertTrue(first > 0 && second > first);
        // The carousel has an indicator for its second slide, at index 1.
        assertTrue(html.contains("data-slide-to=\"1\""));
        assertTrue(html.contains("margin: 0px 0px 7px 0px;") && html.contains("border-radius: 0px 0px 0px 9px !important;"));
        for (ImageDTO saved : images) {
            assertTrue(new File(folder, "img/" + saved.getName()).length() > 0);
        }
    }

    @Test
    public void mapEditorSavesAPictureOfTheTappedPoint() {
        // The map editor is shown with no active network info.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DialogFragment editor = show(new MapWidgetDialogFragment(saved::add), "fragment_widget_map");
        MapView map = view(editor, R.id.openmapview);
        map.getController().setZoom(12.0);
        idle();
        // The expected point is read from the map's projection at the tapped pixel, a third of the
        // way across and halfway down, so the saved coordinates must match it to 1e-9.
        IGeoPoint point = map.getProjection().fromPixels(map.getWidth() / 3, map.getHeight() / 2);
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, map.getWidth() / 3, map.getHeight() / 2));
        map.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, map.getWidth() / 3, map.getHeight() / 2));
        idle();
        type(editor, "10", R.id.marginLayout, R.id.topMargin);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("map", widget.getType());
        assertEquals(point.getLatitude(), widget.getLatitude(), 1e-9);
        assertEquals(point.getLongitude(), widget.getLongitude(), 1e-9);
        assertEquals(12.0, widget.getZoomLevel(), 0);
        // The map is saved as a JPEG picture named image_map_<id>.jpg in img/.
        assertTrue(widget.getFileName().matches("image_map_[-0-9a-f]+\\.jpg"));
        assertTrue(new File(folder, "img/" + widget.getFileName()).length() > 0);
        assertTrue(widget.getContent().contains("margin: 10px 0px 0px 0px; } "));
        assertTrue(widget.getContent().contains("<img src=\"img/" + widget.getFileName() + "\" class=\"img-fluid widget-map-b-"));
    }

    /**
     * One editor yields two outputs: getContent for the in-app preview and getContentHotspot for
     * the router's login page.
     */
    @Test
    public void loginFormEditorReturnsThePreviewFormAndTheRouterForm() {
        DialogFragment editor = show(new FormLoginWidgetDialogFragment(saved::add), "fragment_widget_form_login");
        click(editor, R.id.pinTypeLoginRadio);
        click(editor, R.id.smallInputRadio);
        click(editor, R.id.borderSecondInputButton);
        click(editor, R.id.isVisibleIconSwitch);
        type(editor, "Ticket", R.id.userInputEditText);
        type(editor, "Enter", R.id.textLoginEditText);
        type(editor, "14", R.id.sizeLayout, R.id.fontSize);
        click(editor, R.id.fontLayout, R.id.lightRadio);
        type(editor, "6", R.id.radioInputLayout, R.id.radio);
        type(editor, "2", R.id.borderButtonLayout, R.id.border);
        colour(editor, 0xFF112233, R.id.backgroundColorButtonLayout, R.id.colorBackgroundButton);
        colour(editor, 0x33FFFFFF, R.id.form, R.id.colorBackgroundButton);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("loginForm", widget.getType());
        // 2 comes from the PIN login radio, 1 from the small input radio, 2 from the second border
        // style; 6, 2 and 14 are typed, and 3 comes from the light font radio.
        assertEquals(Arrays.asList(2, 1, 2, 6, 2, 14, 3), Arrays.asList(widget.getTypeLogin(), widget.getSizeInput(), widget.getBorderInputType(),
                widget.getRadioInput(), widget.getBorderButton(), widget.getSizeText(), widget.getFontText()));
        assertTrue(widget.getVisibleIcon());
        assertEquals("Ticket", widget.getTextUserInput());
        for (String html : Arrays.asList(widget.getContent(), widget.getContentHotspot())) {
            // 0x33FFFFFF has alpha 0x33 = 51, shown as 0.2; the button colour 0xFF112233 appears
            // as rgba(17, 34, 51, 1.0).
            assertTrue(html.contains(".form-signin {\n  padding: 0px 0px 0px 0px;\n  margin: 0px 0px 0px 0px;\n background-color: rgba(255, 255, 255, 0.2);"));
            assertTrue(html.contains(" background-color: rgba(17, 34, 51, 1.0);\n border: 2px solid "));
            assertTrue(html.contains("border: none; \nborder-bottom: ") && html.contains(" border-radius: 6px; "));
            // A PIN login hides the password panel in both versions.
            assertTrue(html.contains("$(\"#panelPassword\").hide();"));
            assertTrue(html.contains("class=\"form-control form-control-sm font-weight-light\" placeholder=\"Ticket\""));
            assertTrue(html.contains(">Enter</button>") && html.contains("<svg style=\"width:74px;height:74px\""));
        }
        // The preview form posts nowhere and its button is a plain button; only the router version
        // holds $(...) variables.
        assertTrue(widget.getContent().contains("method=\"post\" action=\"\">") && widget.getContent().contains("type=\"button\">Enter</button>"));
        assertFalse(widget.getContent().contains("$(link"));
        String router = widget.getContentHotspot();
        // The router version posts to $(link-login-only), passes $(link-orig) as dst, and uses
        // doLogin() only when a chap-id is present.
        assertTrue(router.contains("action=\"$(link-login-only)\" $(if chap-id) onSubmit=\"return doLogin()\" $(endif)><input type=\"hidden\" name=\"dst\" value=\"$(link-orig)\"/>"));
        assertTrue(router.contains("name=\"username\" value=\"$(username)\"") && router.contains("type=\"submit\">Enter</button>"));
        assertTrue(router.contains("y=\"0px\" width=\"64\" height=\"64\" viewBox=\"0 0 91.9 97\""));
    }

    @Test
    public void trialLinkEditorReturnsThePreviewLinkAndTheRouterLink() {
        DialogFragment editor = show(new TrialLinkWidgetDialogFragment(saved::add), "fragment_widget_trial_link");
        type(editor, "Want to try?", R.id.nameText);
        type(editor, "Free trial", R.id.linkText);
        type(editor, "16", R.id.sizeLayout, R.id.fontSize);
        click(editor, R.id.textAlignmentLayout, R.id.rightTextRadio);
        colour(editor, 0xFF222222, R.id.textColorLayout, R.id.colorTextButton);
        colour(editor, Color.RED, R.id.textLinkColorLayout, R.id.colorTextButton);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("trialLink", widget.getType());
        assertEquals(Arrays.asList("Want to try?", "Free trial"), Arrays.asList(widget.getPlainText(), widget.getLinkText()));
        assertEquals(Color.RED, (int) widget.getColorTextLinkInput());
        for (String html : Arrays.asList(widget.getContent(), widget.getContentHotspot())) {
            // 0xFF222222 is rgba(34, 34, 34, 1.0) for the text; red goes to the link colour.
            assertTrue(html.contains("  color: rgba(34, 34, 34, 1.0);\n") && html.contains(" a{\n  color: rgba(255, 0, 0, 1.0);\n  }"));
            assertTrue(html.contains("font-size: 16px;") && html.contains(" font-weight-normal text-right\">Want to try? <a href="));
        }
        assertTrue(widget.getContent().contains("<a href=\"#\">Free trial</a>"));
        assertFalse(widget.getContent().contains("$("));
        String router = widget.getContentHotspot();
        // The router version is wrapped in $(if trial == 'yes') ... $(endif), so the link appears
        // only when the hotspot offers trial access.
        assertTrue(router.startsWith("$(if trial == 'yes')<div class=\"row\">") && router.endsWith("</div>$(endif)"));
        // The trial link logs in with the username T- followed by the device's MAC and returns to
        // the original page.
        assertTrue(router.contains("<a href=\"$(link-login-only)?dst=$(link-orig-esc)&amp;username=T-$(mac-esc)\">Free trial</a>"));
    }

    @Test
    public void pricingTableEditorShowsEachAddedProductAtOnceAndReturnsTheCards() {
        DialogFragment editor = show(new PricingTableWidgetDialogFragment(saved::add), "fragment_widget_pricing_table");
        RecyclerView list = view(editor, R.id.recyclerView);
        addProduct(editor, "Day", "$1", "24 h\nFast");
        // The list grows right after each product is saved, without the table editor being saved
        // first.
        assertEquals(1, list.getChildCount());
        assertEquals("Day", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        addProduct(editor, "Week", "$5", "");
        assertEquals(2, list.getChildCount());
        // Alpha 0x66 = 102 is shown below as 0.4; 12 goes to the top-right radius.
        colour(editor, 0x66000000, R.id.backgroundColorLayout, R.id.colorBackgroundButton);
        type(editor, "12", R.id.radioLayout, R.id.topRightRadio);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("pricingTable", widget.getType());
        assertEquals(Arrays.asList("Day", "Week"), names(widget.getProducts()));
        String html = widget.getContent();
        assertTrue(html.contains("background-color: rgba(0, 0, 0, 0.4);\n  border-radius: 0px 12px 0px 0px !important;"));
        // The newline in the first product's description becomes <br/>.
        assertTrue(html.contains("<h6 class=\"\">Day</h6></div><div class=\"card-body\"><h4 class=\"card-title\">$1</h4><p class=\"mt-1 mb-1\">24 h<br/>Fast</p>"));
        assertTrue(html.indexOf("<h6 class=\"\">Week</h6>") > html.indexOf("<h6 class=\"\">Day</h6>"));
    }

    @Test
    public void socialNetworkIsOfferedInTheWidgetListAndItsEditorReturnsTheButtonsAndEmailForm() {
        ListWidgetDialogFragment widgets = show(new ListWidgetDialogFragment(saved::add), "fragment_widgets_list");
        RecyclerView types = widgets.getDialog().findViewById(R.id.recyclerView);
        // The social network type is expected as the last row of the widget list.
        int last = types.getAdapter().getItemCount() - 1;
        assertEquals(activity.getString(R.string.widget_social_network), ((TextView) row(types, last).itemView.findViewById(R.id.txtTitle)).getText().toString());
        row(types, last).itemView.findViewById(R.id.addImageView).performClick();
        idle();

        DialogFragment editor = dialog("fragment_widget_social_network");
        RecyclerView networks = view(editor, R.id.recyclerView);
        type(editor, "Sign in with", R.id.label);
        // Row 1 (google) is disabled; editing row 2 (email) opens the email-field dialog.
        rowMenu(networks, 1, R.id.disable);
        rowMenu(networks, 2, R.id.edit);
        DialogFragment email = dialog("fragment_widget_email_field");
        RecyclerView fields = view(email, R.id.recyclerView);
        // Field row 2 (phone) is disabled, and row 0 is opened and renamed to "Your name".
        rowMenu(fields, 2, R.id.disable);
        rowMenu(fields, 0, R.id.edit);
        DialogFragment field = dialog("fragment_widget_social_email_field");
        type(field, "Your name", R.id.label);
        type(field, "As on your ID", R.id.description);
        type(field, "Name needed", R.id.errorFieldRequired);
        // Saving runs from the innermost dialog out, each save handing its result to the dialog
        // below it.
        save(field);
        save(email);
        save(editor);

        Widget widget = saved.get(0);
        assertEquals("socialNetwork", widget.getType());
        assertEquals("Sign in with", widget.getPlainText());
        assertEquals(Arrays.asList("facebook", "google", "email"), names(widget.getSocialNetworks()));
        assertFalse(widget.getSocialNetworks().get(1).getStatus());
        assertEquals(Arrays.asList("Your name", activity.getString(R.string.birthdate), activity.getString(R.string.phone) + " (off)", activity.getString(R.string.email)),
                names(widget.getSocialNetworks().get(2).getFields()));
        String html = widget.getContent();
        assertTrue(html.contains("<p>Sign in with</p>") && html.contains("btn-facebook\">" + activity.getString(R.string.sign_facebook) + "</button>"));
        // Disabled entries are left out of the HTML entirely: no google button and no phone input.
        assertFalse(html.contains("btn-google") || html.contains("name=\"phone\""));
        assertTrue(html.contains("<label>Your name</label><input class=\"form-control\" type=\"text\" name=\"name\" required title=\"Name needed\">"
                + "<small class=\"form-text text-muted\">As on your ID</small>"));
        assertTrue(html.contains("type=\"date\" name=\"date\"") && html.contains("type=\"email\" name=\"email\""));
    }

    @Test
    public void editingARowAfterDraggingItChangesThatRow() {
        DialogFragment table = show(new PricingTableWidgetDialogFragment(saved::add), "fragment_widget_pricing_table");
        RecyclerView products = view(table, R.id.recyclerView);
        addProduct(table, "A", "1", "");
        addProduct(table, "B", "2", "");
        addProduct(table, "C", "3", "");
        // Moving row 0 to 2 gives B, C, A, so the edit that follows must change A in its new
        // place.
        drag(products, 0, 2);
        assertEquals("A", title(products, 2));
        rowMenu(products, 2, R.id.edit);
        type(dialog("fragment_widget_product"), "A2", R.id.title);
        save(dialog("fragment_widget_product"));
        save(table);
        assertEquals(Arrays.asList("B", "C", "A2"), names(saved.get(0).getProducts()));

        DialogFragment editor = show(new SocialNetworkWidgetDialogFragment(saved::add), "fragment_widget_social_network");
        RecyclerView networks = view(editor, R.id.recyclerView);
        // Email moves from row 2 to 0, then the first field moves to the end, so the edit at row 3
        // must rename that field.
        drag(networks, 2, 0);
        rowMenu(networks, 0, R.id.edit);
        DialogFragment email = dialog("fragment_widget_email_field");
        RecyclerView fields = view(email, R.id.recyclerView);
        drag(fields, 0, 3);
        rowMenu(fields, 3, R.id.edit);
        type(dialog("fragment_widget_social_email_field"), "Full name", R.id.label);
        save(dialog("fragment_widget_social_email_field"));
        save(email);
        save(editor);
        assertEquals(Arrays.asList("email", "facebook", "google"), names(saved.get(1).getSocialNetworks()));
        assertEquals(Arrays.asList(activity.getString(R.string.birthdate), activity.getString(R.string.phone), activity.getString(R.string.email), "Full name"),
                names(saved.get(1).getSocialNetworks().get(0).getFields()));
    }

    /** Opens the template in a new TemplateActivity on its Design tab; the helpers then act on it. */
    private ActivityController<TemplateActivity> design() {
        // Each call builds a fresh activity and reassigns the field, so the helpers act on the
        // newest one.
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class, new Intent(app, TemplateActivity.class).putExtra("template", template)).setup();
        activity = controller.get();
        idle();
        activity.findViewById(R.id.navigation_design).performClick();
        idle();
        return controller;
    }

    /** Design's menu "add", then the add icon of the list's row for the type. */
    private void addFromList(String type) {
        // The menu's add item opens the widget list; rows are matched by the type string of the
        // adapter's item, not by position.
        shadowOf(activity).clickMenuItem(R.id.add);
        idle();
        RecyclerView types = dialog("fragment_widgets_list").getDialog().findViewById(R.id.recyclerView);
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            if (((ItemWidgetRecyclerViewAdapter) types.getAdapter()).getItem(i).getType().equals(type)) {
                row(types, i).itemView.findViewById(R.id.addImageView).performClick();
            }
        }
        idle();
    }

    private Template savedTemplate() throws Exception {
        // Reads back the data.json the activity writes, so a test sees what was stored, not what
        // an editor returned.
        return new Gson().fromJson(FileUtils.readFileToString(new File(folder, "libs/jquery/data.json"), "UTF-8"), Template.class);
    }

    @Test
    public void editorsRecreatedWithoutTheirListenerClose() throws Exception {
        // Each editor opened as the app opens it (the product dialog from the pricing table, the email
        // and field dialogs from the social network), and the widget list, then the system recreates
        // the screen.
        List<String> open = new ArrayList<>();
        // Eleven cases: the background editor and the widget list are opened from the menu, every
        // other type through the list's add icon.
        for (String type : Arrays.asList("text", "image", "richText", "loginForm", "trialLink", "carousel", "pricingTable", "socialNetwork", "map", "background", "list")) {
            ActivityController<TemplateActivity> controller = design();
            if (type.equals("background") || type.equals("list")) {
                shadowOf(activity).clickMenuItem(type.equals("list") ? R.id.add : R.id.imageBackground);
                idle();
            } else {
                addFromList(type);
            }
            // The pricing table also opens its product dialog, and the social network its email
            // and field dialogs, so nested dialogs are recreated too.
            if (type.equals("pricingTable")) {
                click(dialog("fragment_widget_pricing_table"), R.id.uploadButton);
            }
            if (type.equals("socialNetwork")) {
                rowMenu((RecyclerView) view(dialog("fragment_widget_social_network"), R.id.recyclerView), 2, R.id.edit);
                rowMenu((RecyclerView) view(dialog("fragment_widget_email_field"), R.id.recyclerView), 0, R.id.edit);
            }
            // After recreation every DialogFragment left on the new activity is recorded; the
            // expected list is empty.
            controller.recreate();
            idle();
            activity = controller.get();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment) {
                    open.add(fragment.getClass().getSimpleName());
                }
            }
        }
        assertEquals(new ArrayList<String>(), open);

        // An editor opened on the recreated screen has its listener, and saves.
        activity.findViewById(R.id.navigation_design).performClick();
        idle();
        addFromList("text");
        type(dialog("fragment_widget_text"), "After", R.id.editText);
        save(dialog("fragment_widget_text"));
        // A widget saved through the activity reaches data.json, which shows the new editor got a
        // listener.
        assertEquals("After", savedTemplate().getWidgets().get(0).getPlainText());
    }

    @Test
    public void socialNetworkEditorKeepsTheLabelOfTheWidgetItEdits() throws Exception {
        addFromList("socialNetwork");
        type(dialog("fragment_widget_social_network"), "Sign in with", R.id.label);
        save(dialog("fragment_widget_social_network"));
        // Reopening the saved widget and saving it without changes must keep its label in both the
        // widget and its HTML.
        rowMenu((RecyclerView) activity.findViewById(R.id.recyclerView), 0, R.id.edit);
        save(dialog("fragment_widget_social_network"));
        assertEquals("Sign in with", savedTemplate().getWidgets().get(0).getPlainText());
        assertTrue(savedTemplate().getWidgets().get(0).getContent().contains("<p>Sign in with</p>"));
    }

    @Test
    public void editingACarouselWhoseImageFileIsGoneKeepsTheOtherImages() throws Exception {
        addFromList("carousel");
        pick(dialog("fragment_widget_carousel"), picture("a.jpg", Bitmap.CompressFormat.JPEG));
        pick(dialog("fragment_widget_carousel"), picture("b.png", Bitmap.CompressFormat.PNG));
        save(dialog("fragment_widget_carousel"));
        // The first image file (the JPEG) is deleted before the carousel is opened again.
        assertTrue(new File(folder, "img/" + savedTemplate().getWidgets().get(0).getImages().get(0).getName()).delete());

        rowMenu((RecyclerView) activity.findViewById(R.id.recyclerView), 0, R.id.edit);
        save(dialog("fragment_widget_carousel"));

        List<ImageDTO> images = savedTemplate().getWidgets().get(0).getImages();
        // Only the PNG whose file still exists is kept, and it is still in img/.
        assertEquals(1, images.size());
        assertEquals("image/png", images.get(0).getMimeType());
        assertTrue(new File(folder, "img/" + images.get(0).getName()).length() > 0);
    }

    @Test
    public void imageEditorShowsAPickedImageWhoseTypeIsUnknown() throws Exception {
        addFromList("image");
        // "photo" has no extension, so Gallery gives no type, yet the editor still reads the
        // picture's 40 px width.
        pick(dialog("fragment_widget_image"), picture("photo", Bitmap.CompressFormat.PNG));
        assertEquals("40", ((TextView) view(dialog("fragment_widget_image"), R.id.sizeImageLayout, R.id.widthI)).getText().toString());
    }

    @Test
    public void mapEditorStopsLocationUpdatesWhenPausedAndStartsThemOnResume() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled, so the map editor asks it for location updates while it is showing.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<TemplateActivity> controller = design();
        addFromList("map");
        assertEquals(1, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.pause();
        // Pausing the activity removes the request, and resuming adds it back.
        assertEquals(0, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.resume();
        idle();
        assertEquals(1, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        click(dialog("fragment_widget_social_network"), android.R.id.button2);
        assertEquals(0, shadowOf(location).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void clearingAProductsDescriptionClearsItInItsRow() {
        // A cleared description must clear the row's text instead of leaving the old one there.
        DialogFragment table = show(new PricingTableWidgetDialogFragment(saved::add), "fragment_widget_pricing_table");
        RecyclerView products = view(table, R.id.recyclerView);
        addProduct(table, "Day", "$1", "24 h");
        rowMenu(products, 0, R.id.edit);
        type(dialog("fragment_widget_product"), "", R.id.description);
        save(dialog("fragment_widget_product"));

        assertEquals("", ((TextView) row(products, 0).itemView.findViewById(R.id.description)).getText().toString());
    }
}
