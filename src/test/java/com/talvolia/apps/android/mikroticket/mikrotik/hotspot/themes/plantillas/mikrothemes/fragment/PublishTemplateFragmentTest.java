/*
 * Drives TemplateActivity's Publish tab under Robolectric against a RouterStub that serves a
 * temporary folder as the router's files and accepts admin/secret. setUp stores an account, puts
 * its id in the default preferences, writes a one-widget template folder under the app's config
 * storage, starts the activity with that template and switches to Publish. Helpers act as the
 * user: addRouter fills and accepts the login form, and choose and publish select the first saved
 * router and answer the server and disk dialogs. await, awaitDialog and awaitTasks alternate short
 * sleeps with main-looper idling so that results posted by background AsyncTasks get delivered.
 * tearDown stops the router and closes the box store that App holds.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AppTestRunner;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.DeviceStorage;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.RouterStub;

/** The Publish tab of TemplateActivity against the router stand-in. */
@RunWith(AppTestRunner.class)
public class PublishTemplateFragmentTest {


    /**
     * Gives each test its own device storage root and router folder, both removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * routerFiles is the folder the RouterStub serves as the router's storage; templateFolder is
     * the local template whose size the no-space message reports.
     */
    private File routerFiles, templateFolder;
    private RouterStub router;
    /**
     * Set from start(0), which binds a free port, so every form must type this value rather than a
     * fixed one.
     */
    private int port;
    private ActivityController<TemplateActivity> controller;
    private TemplateActivity activity;
    /**
     * Refreshed only by openPublishTab, so after recreate() it still points at the previous
     * fragment until the tab is opened again.
     */
    private PublishTemplateFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Redirected before the activity starts, so everything it writes lands in the temporary
        // folder.
        DeviceStorage.root = tmp.newFolder("sdcard");
        routerFiles = tmp.newFolder("router");
        router = new RouterStub(routerFiles, "admin", "secret");
        port = router.start(0);
        AccountEntity account = new AccountEntity();
        account.setEmail("ana@example.com");
        AccountDAO.insert(account);
        App app = (App) RuntimeEnvironment.getApplication();
        // The account must exist and its id be stored under this key before the activity is built;
        // commit() writes synchronously, so the value is there when the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", account.getId()).commit();

        Template template = new Template("Cafe", 0, true);
        template.setNameFolder("template1");
        Widget text = new Widget("Text", "text", 0, true);
        text.setContent("<p>Welcome</p>");
        template.setWidgets(Collections.singletonList(text));
        templateFolder = new File(app.getPathExternalStorageConfig(), "template1");
        // The template is serialized with Gson into libs/jquery/data.json, the file the publish
        // test later expects on the router.
        FileUtils.writeStringToFile(new File(templateFolder, "libs/jquery/data.json"), new Gson().toJson(template), "UTF-8");
        // 6000 zero bytes, so the publish test can check that the uploaded copy keeps its exact
        // length.
        FileUtils.writeByteArrayToFile(new File(templateFolder, "img/background.jpg"), new byte[6000]);
        // A file under .trash, so the publish test can check that this folder is left out of the
        // upload.
        FileUtils.writeStringToFile(new File(templateFolder, ".trash/old.txt"), "old", "UTF-8");

        // setup() takes the activity through create, start and resume; the template travels as the
        // "template" intent extra.
        controller = Robolectric.buildActivity(TemplateActivity.class, new Intent(app, TemplateActivity.class).putExtra("template", template)).setup();
        activity = controller.get();
        openPublishTab();
    }

    private void openPublishTab() {
        // The click only schedules the fragment transaction, so the looper is idled before the
        // fragment is looked up by its tag.
        activity.findViewById(R.id.navigation_publish).performClick();
        idle();
        fragment = (PublishTemplateFragment) activity.getSupportFragmentManager().findFragmentByTag("publish_template_fragment");
    }

    /** Recreates the activity as the system does on rotation; it opens again on its first tab. */
    private void recreate() {
        // recreate() builds a new activity instance, so the field is reassigned below; idling for
        // two seconds also runs work posted with a delay.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity = controller.get();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @After
    public void tearDown() throws Exception {
        router.stop();
        App.getBoxStore().close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done, while the background work runs (bounded). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 300 rounds of 100 ms (about 30 s), and the assert below then fails; each
        // round idles the main looper because background results are delivered there.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next dialog that shows after the current one and is no progress dialog. */
    private static Dialog awaitDialog() throws InterruptedException {
        // The dialog showing at the call is recorded, so a new one is recognized even if an older
        // dialog is still open.
        Dialog before = ShadowDialog.getLatestDialog();
        // Progress dialogs shown during background work are skipped, so the wait ends only at the
        // next real answer, such as a choice, error or success dialog.
        await(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the add-router form and fills it as the user does. */
    private AlertDialog routerForm(String password, String portText) {
        activity.findViewById(R.id.newButton).performClick();
        idle();
        // The form is the AlertDialog of the DialogFragment tagged fragment_login_router; the
        // fields are filled but nothing is submitted yet.
        AlertDialog form = (AlertDialog) dialog("fragment_login_router").getDialog();
        ((EditText) form.findViewById(R.id.ip)).setText("127.0.0.1");
        ((EditText) form.findViewById(R.id.username)).setText("admin");
        ((EditText) form.findViewById(R.id.password)).setText(password);
        ((EditText) form.findViewById(R.id.port)).setText(portText);
        return form;
    }

    /** Fills the add-router form as the user does and accepts it; returns the toast's text. */
    private String addRouter(String password) throws InterruptedException {
        // "" + port turns the bound port into the text the port field expects.
        AlertDialog form = routerForm(password, "" + port);
        // Counting toasts before the click lets the wait detect a new toast even if its text
        // repeats an earlier one.
        int toasts = ShadowToast.shownToastCount();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Selects the first saved router, publishes and picks the server and the disk at the given positions. */
    private Dialog publish(int server, int disk) throws InterruptedException {
        choose(server, disk);
        return awaitDialog();
    }

    /** Selects the first saved router, publishes and picks the first `choices` of the server and the disk. */
    private void choose(int... choices) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listViewSessions);
        // Clicking row 0 with the adapter's own view selects the first saved router the way a tap
        // does.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Starts publishing directly on the fragment instead of through the publish button.
        fragment.runPublishTask(false);
        int[] spinners = {R.id.servers, R.id.entities};
        // Each value answers one dialog in order, the server spinner first and then the disk
        // spinner; choose() answers none and choose(0) only the server, so the flow is left
        // waiting at the next dialog.
        for (int i = 0; i < choices.length; i++) {
            AlertDialog dialog = (AlertDialog) awaitDialog();
            ((Spinner) dialog.findViewById(spinners[i])).setSelection(choices[i]);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    /** Idles the main looper until the background tasks started from `completed` on are done and delivered. */
    private static void awaitTasks(long completed) throws InterruptedException {
        // AsyncTask.THREAD_POOL_EXECUTOR is cast to ThreadPoolExecutor to read its task counters.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Done once more tasks have completed than at the baseline and none is running; the final
        // idle then delivers their results on the main thread.
        await(() -> pool.getCompletedTaskCount() > completed && pool.getActiveCount() == 0);
        idle();
    }

    private static long completedTasks() {
        return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getCompletedTaskCount();
    }

    /** Opens the first saved router's row menu and picks the item. */
    private void rowMenu(int item) {
        ListView list = activity.findViewById(R.id.listViewSessions);
        // Uses the first laid-out row's menu icon, which opens a popup whose content is a ListView
        // of MenuItems.
        list.getChildAt(0).findViewById(R.id.menuImage).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Entries are matched by item id rather than position, so the order of the menu does not
        // matter.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                menu.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The saved router's name, model, OS version and serial come from the router's own answers,
     * not from the form, which holds only address, user, password and port.
     */
    @Test
    public void addsRouterThenPublishesTemplateToChosenServerAndDisk() throws Exception {
        assertEquals(activity.getString(R.string.save_success), addRouter("secret"));
        List<SessionEntity> saved = SessionDAO.getAll();
        assertEquals(1, saved.size());
        SessionEntity session = saved.get(0);
        assertEquals("MikroTik", session.getName());
        assertEquals("hAP lite", session.getModel());
        assertEquals("6.49.10 (long-term)", session.getVersionOS());
        assertEquals("7A3B08C1F2D4", session.getSerialNumber());
        // The router's host key is recorded at its first connection; the later ones are checked against it.
        assertTrue(FileUtils.readFileToString(new File(activity.getFilesDir(), "known_hosts"), "UTF-8").startsWith("[127.0.0.1]:" + port + " "));
        // The same serial again updates the saved router, and the reloaded list has none selected.
        ListView list = activity.findViewById(R.id.listViewSessions);
        // A row is selected before the second add, so the publish click afterwards shows that the
        // reloaded list has lost the selection.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        router.identity = "Office";
        addRouter("secret");
        assertEquals(1, SessionDAO.getAll().size());
        assertEquals("Office", SessionDAO.getAll().get(0).getName());
        activity.findViewById(R.id.publishButton).performClick();
        assertEquals(activity.getString(R.string.select_connection), ShadowToast.getTextOfLatestToast());

        // Second choices: the guest server (enabled now, profile "default") and a second disk.
        router.servers.get(1).flags = "";
        // 64L << 20 is 67,108,864 bytes (64 MiB), far more than the template needs.
        router.addDisk("usb1", 64L << 20);
        // Picks position 1 in both spinners, the guest server and the new usb1 disk.
        Dialog success = publish(1, 1);

        assertEquals(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_dialog_success")).getDialog(), success);
        File published = new File(routerFiles, "usb1/template1");
        assertTrue(FileUtils.readFileToString(new File(published, "login.html"), "UTF-8").contains("<p>Welcome</p>"));
        assertTrue(new File(published, "alogin.html").isFile());
        assertEquals(6000, new File(published, "img/background.jpg").length());
        assertTrue(new File(published, "libs/jquery/data.json").isFile());
        // The .trash folder written in setUp must not be uploaded.
        assertTrue(!new File(published, ".trash").exists());
        // Only the chosen server's profile gets the new html-directory; the other profile keeps
        // flash/hotspot.
        assertEquals("usb1/template1", RouterStub.find(router.profiles, "name", "default").get("html-directory"));
        assertEquals("flash/hotspot", RouterStub.find(router.profiles, "name", "hsprof1").get("html-directory"));
        assertEquals("accept", RouterStub.find(router.walledGarden, "dst-host", "portal.example").get("action"));
    }

    /**
     * A refused login shows failed_connect, saves nothing, and leaves the form open so the user
     * can correct it.
     */
    @Test
    public void wrongPasswordShowsTheSshErrorAndStoresNothing() throws Exception {
        assertEquals(activity.getString(R.string.failed_connect), addRouter("wrong"));
        assertTrue(SessionDAO.getAll().isEmpty());
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_login_router")).getDialog().isShowing());
    }

    @Test
    public void publishShowsFreeSpaceAndTemplateSizeOrTheRoutersErrorText() throws Exception {
        addRouter("secret");
        // 3 << 10 is 3072 bytes, shown below as "3 KB"; the 6000-byte image alone exceeds it, so
        // the disk at position 1 is refused.
        router.addDisk("tiny", 3 << 10);
        Dialog noSpace = publish(0, 1);
        // The integer division truncates, e.g. 6000 bytes alone would be shown as 5 KB; the whole
        // folder, .trash included, is counted.
        long size = FileUtils.sizeOfDirectory(templateFolder) / 1024;
        assertEquals(activity.getString(R.string.no_disk_space_router) + ":\n" + activity.getString(R.string.free_space) + ": 3 KB\n"
                + activity.getString(R.string.template_size) + ": " + size + " KB", message(noSpace));
        // A refused disk receives no files at all.
        assertEquals(0, new File(routerFiles, "tiny").list().length);

        // Without this menu the router answers the profile command with its error text, which the
        // dialog shows after the error label.
        router.menus.remove("ip hotspot profile");
        Dialog error = publish(0, 0);
        assertEquals(activity.getString(R.string.error) + ": bad command name profile (line 1 column 12)", message(error).trim());
        // The profile is left unchanged, yet the walled-garden entry exists, so that entry is not
        // undone when the profile step fails.
        assertNull(RouterStub.find(router.profiles, "html-directory", "disk1/template1"));
        assertNotNull(RouterStub.find(router.walledGarden, "dst-host", "portal.example"));
    }

    @Test
    public void portFieldOutOfRangeShowsItsErrorAndKeepsTheForm() throws Exception {
        // 99999999999 does not fit an int, so the form sets error_invalid_port on the field, stays
        // open and saves nothing.
        AlertDialog form = routerForm("secret", "99999999999");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.error_invalid_port), ((EditText) form.findViewById(R.id.port)).getError().toString());
        assertTrue(form.isShowing());
        assertTrue(SessionDAO.getAll().isEmpty());
    }

    @Test
    public void dialogsRecreatedBySystemCloseOrShowAgain() throws Exception {
        addRouter("secret");
        // Each dialog of the Publish tab, opened through the app and then recreated (rotation): one
        // whose listener is gone closes.
        List<String> left = new ArrayList<>();
        // Tags of the four dialogs the Publish tab can open; each is reached through the app's own
        // flow below.
        List<String> tags = Arrays.asList("fragment_login_router", "fragment_comment", "fragment_dialog_server_hotspot", "fragment_dialog_disk");
        for (String tag : tags) {
            openPublishTab();
            if (tag.equals("fragment_login_router")) {
                activity.findViewById(R.id.newButton).performClick();
                idle();
            } else if (tag.equals("fragment_comment")) {
                rowMenu(R.id.comment);
            } else {
                // With no answer the flow stops at the server dialog; answering the server with
                // {0} stops it at the disk dialog.
                choose(tag.equals("fragment_dialog_disk") ? new int[]{0} : new int[0]);
            }
            await(() -> dialog(tag) != null && dialog(tag).getDialog().isShowing());
            recreate();
            // Any dialog found again after recreation is collected; the assertion below expects
            // none.
            if (dialog(tag) != null) {
                left.add(tag);
            }
        }
        assertEquals(Collections.emptyList(), left);

        // The success dialog shows again, without its ad, and closes on OK.
        openPublishTab();
        // The success dialog is the one case that must come back after recreation and close only
        // on its OK button.
        publish(0, 0);
        recreate();
        assertTrue(dialog("fragment_dialog_success").getDialog().isShowing());
        dialog("fragment_dialog_success").getView().findViewById(R.id.ok).performClick();
        idle();
        assertNull(dialog("fragment_dialog_success"));
    }

    @Test
    public void screenRecreatedWhileTasksRunShowsNothingWhenTheyEnd() throws Exception {
        // While adding a router: it is still saved.
        AlertDialog form = routerForm("secret", "" + port);
        // The baseline is taken before the click, so the add task itself is among those awaited.
        long completed = completedTasks();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Recreates at once while the add runs; the router must still be saved once it ends.
        recreate();
        awaitTasks(completed);
        assertEquals(1, SessionDAO.getAll().size());

        // While connecting for a publish: no server choice shows.
        openPublishTab();
        // Baseline for the connect task that choose() starts and leaves without an answer.
        completed = completedTasks();
        choose();
        recreate();
        awaitTasks(completed);
        assertNull(dialog("fragment_dialog_server_hotspot"));

        // While uploading: the template is still published, and no success dialog shows.
        openPublishTab();
        // The baseline is taken after both answers, so the wait covers the upload started by the
        // disk choice.
        choose(0, 0);
        completed = completedTasks();
        recreate();
        awaitTasks(completed);
        assertTrue(new File(routerFiles, "disk1/template1/login.html").isFile());
        assertNull(dialog("fragment_dialog_success"));
    }
}
