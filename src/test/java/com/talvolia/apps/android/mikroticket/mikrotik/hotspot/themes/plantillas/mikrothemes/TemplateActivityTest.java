/*
 * Tests TemplateActivity under Robolectric by writing a Template as JSON into a copied hotspot
 * asset folder, opening the activity with that template in its intent, and driving it through menu
 * items, row popups, dialog buttons and touch events. Each test then reads data.json or the
 * generated HTML back from disk, so the assertions check what the activity saved rather than its
 * in-memory state. DeviceStorage.root is pointed at a fresh temporary folder before each test, and
 * the app's store is closed after it. Every helper that acts on the UI idles the main looper
 * afterwards, so the work the activity posts has run before the next step or assertion.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ItemWidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.ListWidgetDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/** The editor shell: TemplateActivity with its Preview and Design tabs, the widget list and the row menu. */
@RunWith(AppTestRunner.class)
public class TemplateActivityTest {


    /** The gallery app, as the picker's answer names it: the type of its content:// URIs (the streams are registered). */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return java.net.URLConnection.guessContentTypeFromName(uri.getPath()); }
        /**
         * Query, insert, delete and update return null or 0, so nothing here serves the image data
         * as rows.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * A new folder is made for each test and removed afterwards, so files saved by one test never
     * reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The template's folder, .MikroThemes/templates/t1 under the temporary root, which is the
     * folder that write() names with setNameFolder("t1").
     */
    private File folder;

    @Before
    public void storage() {
        // This must be set before the assets are copied and before any activity opens, because the
        // tests expect data.json and the generated pages in folder under this root.
        DeviceStorage.root = tmp.getRoot();
        folder = new File(tmp.getRoot(), ".MikroThemes/templates/t1");
        // Gives the template its page files; write() then replaces libs/jquery/data.json inside
        // the copy.
        Utils.copyAssetFolder(app, "hotspot", folder.getPath());
    }

    @After
    public void closeStore() {
        // Closes the app's store after each test, once the activity's work is done.
        App.getBoxStore().close();
    }

    private static Widget widget(String type, String content, String contentHotspot, boolean status) {
        // The widget's name is its type and its position is 0, and its plain text and content are
        // the same string; a null contentHotspot marks a widget that has no router-side markup.
        Widget widget = new Widget(type, type, 0, status);
        widget.setPlainText(content);
        widget.setContent(content);
        widget.setContentHotspot(contentHotspot);
        return widget;
    }

    /**
     * The template is named Mine, uses folder t1, has a white background and keeps the widgets in
     * the order given. It returns the template, so the caller can pass it in the intent; with no
     * arguments the widget list is empty.
     */
    private Template write(Widget... widgets) throws Exception {
        Template template = new Template("Mine", 0, true);
        template.setNameFolder("t1");
        template.setColorBackground(Color.WHITE);
        template.setWidgets(new ArrayList<>(Arrays.asList(widgets)));
        FileUtils.writeStringToFile(new File(folder, "libs/jquery/data.json"), new Gson().toJson(template), "UTF-8");
        return template;
    }

    /**
     * Reads the file again each time it is called, so it sees the latest save that the activity
     * wrote.
     */
    private Template saved() throws Exception {
        return new Gson().fromJson(FileUtils.readFileToString(new File(folder, "libs/jquery/data.json"), "UTF-8"), Template.class);
    }

    private static List<String> contents(Template template) {
        List<String> contents = new ArrayList<>();
        for (Widget widget : template.getWidgets()) {
            // A disabled widget is tagged, so one list comparison checks both order and status:
            // enabled a and disabled b give ["a", "b (off)"].
            contents.add(widget.getContent() + (widget.getStatus() ? "" : " (off)"));
        }
        return contents;
    }

    private static void idle() {
        // Moves the looper clock two seconds forward, running everything posted or delayed within
        // that time, such as dialog shows, fragment transactions and saves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private TemplateActivity open(Template template, int tab) {
        return openRecreatable(template, tab).get();
    }

    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private static void press(DialogFragment fragment, int button) {
        ((AlertDialog) fragment.getDialog()).getButton(button).performClick();
        idle();
    }

    private static DialogFragment dialog(TemplateActivity activity, String tag) {
        // Returns null when no fragment has the tag, which the tests use to assert that a dialog
        // is gone.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // RecyclerView creates view holders only during layout, so the list is measured 480 px
        // wide and at most 1600 tall, then laid out; without this the lookup below returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Design's menu "add", then the add icon of the list's row for the type. */
    private static void addFromList(TemplateActivity activity, String type) {
        menu(activity, R.id.add);
        // The widget list opened by the add menu item is found by its fragment tag.
        RecyclerView list = dialog(activity, "fragment_widgets_list").getDialog().findViewById(R.id.recyclerView);
        // Every row whose widget type matches gets its add icon clicked; when no row matches,
        // nothing is added.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (((ItemWidgetRecyclerViewAdapter) list.getAdapter()).getItem(i).getType().equals(type)) {
                row(list, i).itemView.findViewById(R.id.addImageView).performClick();
            }
        }
        idle();
    }

    /** Opens a Design row's popup menu and picks the item. */
    private static void rowMenu(TemplateActivity activity, int position, int item) {
        rowMenu((RecyclerView) activity.findViewById(R.id.recyclerView), position, item);
    }

    /** Opens a row's popup menu and picks the item. */
    public static void rowMenu(RecyclerView list, int position, int item) {
        row(list, position).itemView.findViewById(R.id.menuImage).performClick();
        // The row's popup menu shows as the latest popup window, and its content is a ListView
        // whose items are MenuItems.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                // Only the position matters to the click, so no view is passed and the id is 0.
                menu.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    public static MotionEvent touch(int action, float x, float y) {
        // The down time and the event time are both the current uptime, and the meta state is 0; x
        // and y are in the coordinates of the view the event is dispatched to.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    private static MaterialShowcaseView tour(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The showcase is added as a direct child of the decor view; the method returns null when
        // no tour step is showing.
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void opensTemplateInPreviewFromItsDataJson() throws Exception {
        // The second widget is disabled, so it must be left out of the preview page but still
        // appear as a row in Design.
        TemplateActivity activity = open(write(widget("text", "<p>Hello</p>", null, true), widget("text", "<p>Hidden</p>", null, false)), R.id.navigation_preview);

        String page = FileUtils.readFileToString(new File(folder, "login_preview.html"), "UTF-8");
        assertTrue(page.contains("<p>Hello</p>"));
        assertFalse(page.contains("Hidden"));
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file://" + new File(folder, "login_preview.html").getPath(), shadowOf(webView).getLastLoadedUrl());
        assertEquals("Mine", activity.getTitle());
        // The desktop menu item turns on wide viewport mode, and the mobile item turns it off
        // again.
        menu(activity, R.id.desktop);
        assertTrue(webView.getSettings().getUseWideViewPort());
        menu(activity, R.id.mobile);
        assertFalse(webView.getSettings().getUseWideViewPort());
        activity.findViewById(R.id.edit).performClick();
        idle();
        assertTrue(activity.<BottomNavigationView>findViewById(R.id.navigation).getMenu().findItem(R.id.navigation_design).isChecked());
        // Two rows are shown, because Design lists the disabled widget as well.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void addsTextWidgetFromTheListAndItsEditor() throws Exception {
        TemplateActivity activity = open(write(widget("text", "<p>A</p>", null, true)), R.id.navigation_design);

        addFromList(activity, "text");
        DialogFragment editor = dialog(activity, "fragment_widget_text");
        ((TextView) editor.getDialog().findViewById(R.id.editText)).setText("Welcome");
        press(editor, DialogInterface.BUTTON_POSITIVE);

        List<Widget> widgets = saved().getWidgets();
        // The new widget is appended after the existing one, so it sits at index 1.
        assertEquals(2, widgets.size());
        assertEquals("text", widgets.get(1).getType());
        assertEquals("Welcome", widgets.get(1).getPlainText());
        assertTrue(widgets.get(1).getContent().contains("Welcome"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void dragByTheHandleSavesTheNewOrder() throws Exception {
        TemplateActivity activity = open(write(widget("text", "a", null, true), widget("text", "b", null, true), widget("text", "c", null, true)), R.id.navigation_design);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View first = row(list, 0).itemView, last = row(list, 2).itemView;
        Rect handle = new Rect();
        first.findViewById(R.id.dragView).getDrawingRect(handle);
        // Moves the handle's rectangle from the handle's own coordinates into the list's
        // coordinates, which is where the touch events are delivered.
        list.offsetDescendantRectToMyCoords(first.findViewById(R.id.dragView), handle);
        // Distance between the bottoms of the first and third rows, plus 1 px. With rows 100 px
        // tall, the bottoms are at 100 and 300, so dy is 201 and the finger ends just past the
        // last row's position.
        float dy = last.getBottom() - first.getBottom() + 1;

        list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY()));
        // The drag goes through a halfway point before the full distance, so the list sees the
        // move as steps.
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() + dy / 2));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, handle.centerX(), handle.centerY() + dy));
        list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, handle.centerX(), handle.centerY() + dy));
        idle();

        // Dragging the first row to the end gives b, c, a, and the test reads that order from the
        // saved file.
        assertEquals(Arrays.asList("b", "c", "a"), contents(saved()));
    }

    @Test
    public void rowMenuEditsDisablesEnablesAndDeletes() throws Exception {
        TemplateActivity activity = open(write(widget("text", "a", null, true), widget("text", "b", null, true)), R.id.navigation_design);

        // Each row action is saved at once, so disabling and then enabling row 0 can be read from
        // the file between the steps.
        rowMenu(activity, 0, R.id.disable);
        assertEquals(Arrays.asList("a (off)", "b"), contents(saved()));
        rowMenu(activity, 0, R.id.enable);
        assertEquals(Arrays.asList("a", "b"), contents(saved()));
        rowMenu(activity, 1, R.id.edit);
        DialogFragment editor = dialog(activity, "fragment_widget_text");
        ((TextView) editor.getDialog().findViewById(R.id.editText)).setText("b2");
        press(editor, DialogInterface.BUTTON_POSITIVE);
        assertEquals("b2", saved().getWidgets().get(1).getPlainText());
        rowMenu(activity, 0, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, saved().getWidgets().size());
        // The remaining edited widget moves up to index 0.
        assertEquals("b2", saved().getWidgets().get(0).getPlainText());
    }

    @Test
    public void backgroundColourAndImageAreSaved() throws Exception {
        TemplateActivity activity = open(write(widget("text", "a", null, true)), R.id.navigation_design);

        menu(activity, R.id.backgroundColor);
        DialogFragment chooser = dialog(activity, "ColorChooserDialog");
        ArrayList<View> swatch = new ArrayList<>();
        // Finds the swatch by its content description; after OK, the saved colour must equal
        // Color.RED.
        chooser.getDialog().getWindow().getDecorView().findViewsWithText(swatch, "#FFFF0000", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatch.get(0).performClick();
        press(chooser, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, (int) saved().getColorBackground());

        File picked = tmp.newFile("beach.jpg");
        // Writes a 40 by 30 JPEG into a temporary file, so the picked image has real bytes.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        Uri uri = Uri.parse("content://gallery/beach.jpg");
        // Registers the Gallery provider under the authority gallery, so the resolver can answer
        // getType for the URI.
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
        // With the permission already granted, the upload button goes straight to a chooser, as
        // the next assertion checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(activity, R.id.imageBackground);
        DialogFragment images = dialog(activity, "fragment_background_image");
        images.getDialog().findViewById(R.id.uploadButton).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        // Feeds the picker's answer back as if the user had chosen the image from the gallery.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        press(images, DialogInterface.BUTTON_POSITIVE);

        Template template = saved();
        // The colour chosen earlier must still be there after the image save writes the template.
        assertEquals(Color.RED, (int) template.getColorBackground());
        assertTrue(template.getImageBackground().startsWith("image_background_"));
        // The picked image is copied into img/ under a name with the image_background_ prefix, and
        // the copy must not be empty.
        assertTrue(new File(folder, "img/" + template.getImageBackground()).length() > 0);
    }

    @Test
    public void renameFromTheTitleStaysAfterTheNextDesignSave() throws Exception {
        TemplateActivity activity = open(write(widget("text", "a", null, true)), R.id.navigation_design);

        activity.findViewById(R.id.toolbar).performClick();
        idle();
        DialogFragment title = dialog(activity, "fragment_dialog_text");
        ((TextView) title.getDialog().findViewById(R.id.textView)).setText("  Lobby ");
        press(title, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Lobby", saved().getNameTemplate());
        assertEquals("Lobby", activity.getTitle());

        // A later Design save writes the whole template, so the new name is kept only if the
        // activity's own copy of the template was renamed too.
        rowMenu(activity, 0, R.id.disable);
        assertEquals("Lobby", saved().getNameTemplate());
        assertEquals(Arrays.asList("a (off)"), contents(saved()));
    }

    @Test
    public void tourPointsAtTheThreeTabsOnce() throws Exception {
        Template template = write();
        TemplateActivity activity = open(template, R.id.navigation_preview);
        // The tour steps point at Design, Preview and Publish in that order. In each step the
        // first text child holds the title and the third child advances the tour.
        for (int step : new int[]{R.string.design, R.string.preview, R.string.publish}) {
            ViewGroup texts = (ViewGroup) tour(activity).getChildAt(0);
            assertEquals(activity.getString(step), ((TextView) texts.getChildAt(0)).getText().toString());
            texts.getChildAt(2).performClick();
            idle();
        }
        assertNull(tour(activity));

        // A second activity shows no tour, so whether the tour was seen is remembered beyond the
        // first activity.
        assertNull(tour(open(template, R.id.navigation_preview)));
    }

    @Test
    public void permissionsNotGrantedYetAreExplainedThenRequested() throws Exception {
        TemplateActivity activity = open(write(), R.id.navigation_design);

        addFromList(activity, "map");
        DialogFragment explanation = dialog(activity, "fragment_permissions");
        ListView rows = explanation.getDialog().findViewById(R.id.listView);
        // Only the location row is listed, since it is the only permission not yet granted.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(activity.getString(R.string.location), ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(activity.getString(R.string.permission_maps), ((TextView) row.findViewById(R.id.description)).getText().toString());
        press(explanation, DialogInterface.BUTTON_POSITIVE);
        // After the user agrees, exactly ACCESS_FINE_LOCATION is requested.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        explanation.dismiss();
        // The dialog under this tag is also open at this point; both are closed so that the next
        // add starts with no dialog showing.
        dialog(activity, "fragment_widget_social_network").dismiss();
        idle();
        addFromList(activity, "map");
        // Once the permission is granted, adding a map goes ahead with no explanation dialog.
        assertNull(dialog(activity, "fragment_permissions"));
    }

    @Test
    public void secondLoginFormOrTrialLinkIsRefused() throws Exception {
        TemplateActivity activity = open(write(widget("loginForm", "form", "form$", true), widget("trialLink", "trial", "trial$", true)), R.id.navigation_design);

        menu(activity, R.id.add);
        // The list's listener is called directly, as an editor would call it, which skips the
        // editor dialogs.
        ListWidgetDialogFragment.OnSelectedWidgetListener editorResult = ((ListWidgetDialogFragment) dialog(activity, "fragment_widgets_list")).getSelectedWidgetListener();
        editorResult.onSelectedWidgetSet(widget("loginForm", "form 2", "form2$", true));
        // A second loginForm is refused with a toast that names the type after the widget_exists
        // text.
        assertEquals(activity.getString(R.string.widget_exists) + ": loginForm", ShadowToast.getTextOfLatestToast());
        editorResult.onSelectedWidgetSet(widget("trialLink", "trial 2", "trial2$", true));
        // A second trialLink is refused in the same way, while a text widget is accepted.
        editorResult.onSelectedWidgetSet(widget("text", "text", null, true));

        assertEquals(Arrays.asList("form", "trial", "text"), contents(saved()));
    }

    @Test
    public void previewPageLeavesOutTheRouterBlocksOfThePublishedPage() throws Exception {
        AccountEntity account = new AccountEntity();
        account.setEmail("owner@example.com");
        AccountDAO.insert(account);
        // Stores an account and records its id under the authentication preference, so the publish
        // tab runs with an account marked as signed in.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", account.getId()).commit();
        Template template = write(widget("text", "<p>Hi</p>", null, true), widget("loginForm", "<form id=\"pv\"></form>", "<form action=\"$(link-login-only)\"></form>", true),
                widget("trialLink", "<a>try</a>", "<a href=\"$(link-login-only)?dst=$(link-orig-esc)\">try</a>", true), widget("text", "<p>Off</p>", null, false));

        open(template, R.id.navigation_preview);
        // Each open is a new activity; the preview tab writes login_preview.html and the publish
        // tab writes login.html.
        open(template, R.id.navigation_publish);

        String preview = FileUtils.readFileToString(new File(folder, "login_preview.html"), "UTF-8");
        String router = FileUtils.readFileToString(new File(folder, "login.html"), "UTF-8");
        // Preview joins the widgets' content strings with no router blocks in between.
        assertTrue(preview.contains("<p>Hi</p><form id=\"pv\"></form><a>try</a>"));
        // The (?s) flag lets the match run across lines, so any $( followed by if, endif, error,
        // link or chap anywhere in the page fails the check.
        assertFalse(preview.matches("(?s).*\\$\\((if|endif|error|link|chap).*"));
        assertTrue(router.contains("$(if chap-id)"));
        assertTrue(router.contains("<p>Hi</p>$(if error)"));
        // The router page uses contentHotspot, keeping its $(...) tokens in place.
        assertTrue(router.contains("<form action=\"$(link-login-only)\"></form><a href=\"$(link-login-only)?dst=$(link-orig-esc)\">try</a>"));
        // Neither page holds the disabled widget, and the router page holds none of the
        // preview-only markup.
        assertFalse(router.contains("pv") || router.contains("<a>try</a>") || router.contains("Off") || preview.contains("Off"));
    }

    /** As open(), keeping the controller so that a test can recreate the activity as a rotation does. */
    private ActivityController<TemplateActivity> openRecreatable(Template template, int tab) {
        // setup() runs the activity through create, start, resume and visible, with the template
        // passed as the extra "template".
        ActivityController<TemplateActivity> controller = Robolectric.buildActivity(TemplateActivity.class,
                new Intent(app, TemplateActivity.class).putExtra("template", template)).setup();
        idle();
        // The activity opens on Preview, so only the other tabs are clicked in the bottom
        // navigation.
        if (tab != R.id.navigation_preview) {
            controller.get().findViewById(tab).performClick();
            idle();
        }
        return controller;
    }

    @Test
    public void titleDialogClosesWhenTheActivityIsRecreated() throws Exception {
        ActivityController<TemplateActivity> controller = openRecreatable(write(), R.id.navigation_preview);
        controller.get().findViewById(R.id.toolbar).performClick();
        idle();
        assertTrue(dialog(controller.get(), "fragment_dialog_text").getDialog().isShowing());

        // Recreating the activity goes through the same teardown and restore as a rotation.
        controller.recreate();
        idle();

        // After recreation the title dialog's fragment is not restored.
        assertNull(dialog(controller.get(), "fragment_dialog_text"));
    }

    @Test
    public void recreatedActivityStaysOnTheDesignTab() throws Exception {
        ActivityController<TemplateActivity> controller = openRecreatable(write(widget("text", "a", null, true)), R.id.navigation_design);

        controller.recreate();
        idle();

        TemplateActivity activity = controller.get();
        // The content frame still holds the Design fragment, the Design tab is still selected, and
        // its list still shows the single widget.
        assertEquals("design_template_fragment", activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getTag());
        assertEquals(R.id.navigation_design, activity.<BottomNavigationView>findViewById(R.id.navigation).getSelectedItemId());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void previewPageScriptsCannotReadOtherFilesThroughFileUrls() throws Exception {
        TemplateActivity activity = open(write(widget("text", "<p>Hello</p>", null, true)), R.id.navigation_preview);

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("file://" + new File(folder, "login_preview.html").getPath(), shadowOf(webView).getLastLoadedUrl());
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
