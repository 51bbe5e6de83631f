/*
 * Tests MainTemplateActivity under Robolectric, with public storage redirected to a per-test
 * temporary folder and a signed-in account stored in ObjectBox and named in the preferences before
 * each test. Helpers write template folders as the app leaves them, read each card's title and
 * date text from the grid, tap a theme in the theme dialog and poll until the editor is started,
 * and choose entries from a card's popup menu. Each test starts the activity and drives it through
 * clicks and menu items, idling the main looper in between. It then checks files on disk, the
 * template JSON read back through Utils, the shown cards, dialogs and views. After each test the
 * controller is torn down and the ObjectBox store is closed.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The main screen as the app opens it after sign-in: template list, new template from a theme, card menu, about, pro. */
@RunWith(AppTestRunner.class)
public class MainTemplateActivityTest {


    /**
     * JUnit creates a fresh folder before each test and deletes it afterwards, so templates never
     * carry over.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private ActivityController<MainTemplateActivity> controller;
    private File templates;

    @Before
    public void setUp() {
        // DeviceStorage.root is static and shared by every test; it must point here before
        // start(), so the app's ".MikroThemes" folders land in this test's folder.
        DeviceStorage.root = storage.getRoot();
        templates = new File(storage.getRoot(), ".MikroThemes/templates");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric starts no content providers by itself, so Picasso's is set up by hand before
        // the activity runs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        AccountEntity account = new AccountEntity();
        account.setEmail("ana@example.com");
        // insert returns the new id, saved under the key the activity reads for the signed-in
        // account; this email later shows up in saved templates.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", AccountDAO.insert(account)).commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Walking the lifecycle to destroy stops the activity before the store below is
            // closed.
            controller.pause().stop().destroy();
        }
        App.getBoxStore().close();
    }

    private MainTemplateActivity start() {
        controller = Robolectric.buildActivity(MainTemplateActivity.class).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A template folder as the app leaves it, with `padding` more bytes in img/. */
    private void template(String folder, String name, String date, int padding) throws IOException {
        // Only name, folder and date are set; Gson by default omits a null date from the JSON, so
        // the undated case has no date field at all.
        Template template = new Template();
        template.setNameTemplate(name);
        template.setNameFolder(folder);
        template.setDate(date);
        File dir = new File(templates, folder);
        // The list takes each card's name and date from this libs/jquery/data.json file, and a
        // rename writes back to it.
        FileUtils.writeStringToFile(new File(dir, "libs/jquery/data.json"), new Gson().toJson(template), "UTF-8");
        // The shown size follows this file: 1024 bytes show as "1 KB", 2048 as "2 KB" and 0 as "0
        // KB"; parent folders are created as needed.
        FileUtils.writeByteArrayToFile(new File(dir, "img/pad.bin"), new byte[padding]);
    }

    /** "title: date - size" of each card in the grid, in order. */
    private static List<String> cards(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // The date view carries both date and size, e.g. "Cafe: 01/02/2020 - 1 KB" for a
            // 1024-byte template.
            cards.add(((TextView) card.findViewById(R.id.title)).getText() + ": " + ((TextView) card.findViewById(R.id.date)).getText());
        }
        return cards;
    }

    /** Taps the theme at `position` in the open theme dialog and waits for the editor to be started. */
    private static Intent pickTheme(MainTemplateActivity activity, int position) throws InterruptedException {
        // Idling first commits the dialog fragment, so the tag look-up finds it.
        idle();
        DialogFragment themes = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_template_list");
        RecyclerView list = themes.getDialog().findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The editor starts only after work off the main thread, so this polls up to 200 times, 50
        // ms apart (about 10 s), idling the looper each round to run posted callbacks.
        for (int i = 0; i < 200; i++) {
            idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the editor was not opened");
    }

    /** Opens the card's menu at `card` and picks the entry at `index` (0 edit, 1 delete). */
    private static void cardMenu(Activity activity, int card, int index) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(card).findViewById(R.id.menuImage).performClick();
        idle();
        // The popup menu's items live in a ListView; performItemClick picks the entry at index,
        // passing the same number as its id.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, index, index);
        idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newTemplateFromThemeWritesItsFolderAndOpensTheEditor() throws Exception {
        MainTemplateActivity activity = start();
        // With no templates the empty-state panel shows; with templates the next test finds it
        // gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelNew).getVisibility());
        activity.findViewById(R.id.newButton).performClick();

        // The theme at position 2 gives the name built from R.string.template plus " 2", and the
        // blueDark artwork checked below.
        Intent intent = pickTheme(activity, 2);

        assertEquals(TemplateActivity.class.getName(), intent.getComponent().getClassName());
        Template opened = (Template) intent.getSerializableExtra("template");
        assertEquals("mikrothemes_hotspot_1", opened.getNameFolder());
        File folder = new File(templates, "mikrothemes_hotspot_1");
        for (String file : Arrays.asList("md5.js", "favicon.ico", "libs/jquery/jquery-3.3.1.min.js",
                "libs/boostrap/css/bootstrap.min.css", "libs/boostrap/js/bootstrap.min.js", "img/image_background_2.jpg")) {
            assertTrue(file, new File(folder, file).length() > 0);
        }
        Template saved = Utils.getTemplateFromFolderJsonFile("mikrothemes_hotspot_1");
        assertEquals(activity.getString(R.string.template) + " 2", saved.getNameTemplate());
        assertEquals("image_background_2.jpg", saved.getImageBackground());
        assertEquals(ContextCompat.getColor(activity, R.color.colorBackgroundTheme), (int) saved.getColorBackground());
        assertEquals("ana@example.com", saved.getEmail());
        // The saved date must parse with this day-first pattern, the same one a later test shows
        // the list sorting by.
        assertNotNull(Utils.getDateFromStringDate(saved.getDate(), "dd/MM/yyyy HH:mm:ss"));
        List<String> types = new ArrayList<>();
        for (Widget widget : saved.getWidgets()) {
            types.add(widget.getType());
        }
        assertEquals(Arrays.asList("image", "loginForm", "trialLink"), types);
        // theme 2's image is drawn in blueDark
        String blueDark = Integer.toHexString(ContextCompat.getColor(activity, R.color.blueDark)).substring(2);
        assertTrue(saved.getWidgets().get(0).getContent().contains("fill=\"#" + blueDark + "\""));
    }

    @Test
    public void listsTemplatesOldestFirstWithTheirSizes() throws Exception {
        // The three dates are out of folder order and two fall on one day, one second apart, so
        // sorting must use the full timestamp: Cafe, then Pool at 09:59:59, then Lobby at
        // 10:00:00.
        template("mikrothemes_hotspot_1", "Lobby", "05/03/2021 10:00:00", 2048);
        template("mikrothemes_hotspot_2", "Cafe", "01/02/2020 08:30:00", 1024);
        template("mikrothemes_hotspot_3", "Pool", "05/03/2021 09:59:59", 3072);

        MainTemplateActivity activity = start();

        assertEquals(View.GONE, activity.findViewById(R.id.panelNew).getVisibility());
        assertEquals(Arrays.asList("Cafe: 01/02/2020 - 1 KB", "Pool: 05/03/2021 - 3 KB", "Lobby: 05/03/2021 - 2 KB"), cards(activity));
    }

    @Test
    public void renamesAndDeletesFromTheCardMenu() throws Exception {
        template("mikrothemes_hotspot_1", "Lobby", "05/03/2021 10:00:00", 0);
        template("mikrothemes_hotspot_2", "Cafe", "06/03/2021 10:00:00", 0);
        MainTemplateActivity activity = start();

        // Card 0 is Lobby, the older of the two; entry 0 opens the title dialog.
        cardMenu(activity, 0, 0);
        DialogFragment title = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_widget_title");
        TextView text = title.getDialog().findViewById(R.id.textView);
        assertEquals("Lobby", text.getText().toString());
        // The spaces around the name are trimmed away on save, as the next check shows.
        text.setText(" Garden ");
        ((AlertDialog) title.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Garden", Utils.getTemplateFromFolderJsonFile("mikrothemes_hotspot_1").getNameTemplate());
        assertEquals(Arrays.asList("Garden: 05/03/2021 - 0 KB", "Cafe: 06/03/2021 - 0 KB"), cards(activity));

        // Card 1 is Cafe; delete only asks for confirmation, leaving the folder until the positive
        // button is pressed.
        cardMenu(activity, 1, 1);
        assertEquals(activity.getString(R.string.delete_confirmation),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        assertTrue(new File(templates, "mikrothemes_hotspot_2").exists());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertFalse(new File(templates, "mikrothemes_hotspot_2").exists());
        assertEquals(Arrays.asList("Garden: 05/03/2021 - 0 KB"), cards(activity));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        MainTemplateActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.about);
        idle();

        AlertDialog about = latestDialog();
        assertEquals(activity.getString(R.string.app_name),
                ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("1.0 - 1", ((TextView) about.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void proScreenShowsTheFreeOrThePaidLicenceFromThePreferences() {
        MainTemplateActivity activity = start();
        activity.findViewById(R.id.navigation_pro_advantage).performClick();
        idle();

        assertEquals(4, ((ViewPager) activity.findViewById(R.id.viewPagerAdvantage)).getAdapter().getCount());
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.layoutDotsAdvantage)).getChildCount());
        // With no purchase flag in the preferences, the screen shows the free version with 30 days
        // left.
        assertEquals(activity.getString(R.string.free_version) + ". 30 " + activity.getString(R.string.available_days),
                ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.annualPanel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.updatePurchanseButton).getVisibility());

        // a paid state, set by the test alone
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isSubscribedYearly", true).commit();
        // Leaving the pro screen and coming back makes it read the changed preference.
        activity.findViewById(R.id.navigation_template).performClick();
        idle();
        activity.findViewById(R.id.navigation_pro_advantage).performClick();
        idle();

        assertEquals(activity.getString(R.string.premium_annual_license), ((TextView) activity.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.annualPanel).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.icon).getVisibility());
        activity.findViewById(R.id.updatePurchanseButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.annualPanel).getVisibility());
        // With the yearly flag set, the annual button stays disabled while the monthly one can
        // still be pressed.
        assertFalse(activity.findViewById(R.id.subscriptionAnnualButton).isEnabled());
        assertTrue(activity.findViewById(R.id.subscriptionMonthlyButton).isEnabled());
    }

    @Test
    public void newFolderIsNumberedAfterTheHighestExistingOne() throws Exception {
        template("mikrothemes_hotspot_1", "One", "01/01/2021 00:00:00", 0);
        template("mikrothemes_hotspot_4", "Four", "02/01/2021 00:00:00", 0);
        // The unrelated "other" folder does not change the number picked.
        new File(templates, "other").mkdirs();
        MainTemplateActivity activity = start();

        shadowOf(activity).clickMenuItem(R.id.add);
        Intent intent = pickTheme(activity, 0);

        // One past the highest number, 4, giving 5; the gaps at 2 and 3 are not filled.
        assertEquals("mikrothemes_hotspot_5", ((Template) intent.getSerializableExtra("template")).getNameFolder());
        // Theme 0 is named with default_template rather than a numbered name.
        assertEquals(activity.getString(R.string.default_template), Utils.getTemplateFromFolderJsonFile("mikrothemes_hotspot_5").getNameTemplate());
    }

    @Test
    public void templatesWithoutAReadableDateComeAfterTheDatedOnes() throws Exception {
        // "2021-12-31" does not match the dd/MM/yyyy pattern, and the undated one has no date at
        // all.
        template("mikrothemes_hotspot_1", "Garbled", "2021-12-31", 0);
        template("mikrothemes_hotspot_2", "New", "31/12/2021 23:59:59", 0);
        template("mikrothemes_hotspot_3", "Old", "01/01/2020 00:00:00", 0);
        template("mikrothemes_hotspot_4", "Undated", null, 0);

        List<String> cards = cards(start());

        assertEquals(Arrays.asList("Old: 01/01/2020 - 0 KB", "New: 31/12/2021 - 0 KB"), cards.subList(0, 2));
        // The two unreadable ones only need to come last; their order between themselves is left
        // open, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Undated", "Garbled")),
                new HashSet<>(Arrays.asList(cards.get(2).split(":")[0], cards.get(3).split(":")[0])));
    }
}
