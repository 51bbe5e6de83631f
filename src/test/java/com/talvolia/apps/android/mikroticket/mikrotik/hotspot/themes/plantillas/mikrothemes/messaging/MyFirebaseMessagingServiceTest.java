/*
 * Tests call MyFirebaseMessagingService's callbacks directly with data messages and then inspect
 * the notifications recorded by Robolectric's shadow NotificationManager. setUp starts a web
 * service stub, makes async tasks run on the calling thread, registers the default notification
 * sound with the media player shadow, and only then builds the service, in that order. tearDown
 * stops the stub and closes the app's box store. Most tests go through receive, which idles the
 * main looper before reading notifications, so queued work is finished before any assertion. The
 * cases cover text, URL and video messages, a sync message that updates a stored account from the
 * stub, token storage, an unknown type and a notification-only payload.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AppTestRunner;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AuthGoogleActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.MainTemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.AccountDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import stubs.WebServiceStub;

/** Push messages handed to the service as Firebase delivers them; async tasks run in place. */
@RunWith(AppTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every notification the service posts is read back through this manager's shadow.
     */
    private final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
    private final WebServiceStub stub = new WebServiceStub();
    private MyFirebaseMessagingService service;

    @Before
    public void setUp() throws Exception {
        // The stub is installed and started before the service is created, so the service never
        // exists without it.
        WebServiceStub.install();
        stub.start();
        // Async tasks now run synchronously on the thread that submits them, so their work ends
        // inside onMessageReceived or the looper idle. The sound registration below gives the
        // media player shadow a 500 ms clip for the default notification URI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the device's notification sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        // create() runs the service's onCreate before any test calls it.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void tearDown() {
        stub.stop();
        App.getBoxStore().close();
    }

    /**
     * Arguments are alternating key and value pairs, so receive("TYPE", "text") adds one data
     * entry; an odd count throws at keysAndValues[i + 1]. It returns every notification posted so
     * far, not only those from this message.
     */
    private List<Notification> receive(String... keysAndValues) {
        // The builder needs a recipient address, but nothing here asserts on it.
        RemoteMessage.Builder message = new RemoteMessage.Builder("x@gcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        service.onMessageReceived(message.build());
        // Runs work posted to the main thread so notifications are posted before they are
        // collected.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(notificationManager).getAllNotifications();
    }

    /**
     * Reads back the Intent stored in the notification's PendingIntent shadow.
     */
    private static Intent intentOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void textMessageShowsNotificationThatOpensItsActivity() {
        // ACTIVITY holds the fully qualified class name that the notification is expected to open.
        List<Notification> shown = receive("TYPE", "text", "TITLE", "New themes", "TEXT", "Three new designs",
                "ACTIVITY", MainTemplateActivity.class.getName());

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("New themes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Three new designs", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("default_channel", notification.getChannelId());
        assertNotNull(notificationManager.getNotificationChannel("default_channel"));
        assertEquals(MainTemplateActivity.class.getName(), intentOf(notification).getComponent().getClassName());
        assertTrue(notification.contentIntent.isImmutable()); // required when targeting API 31+
        assertEquals("Go", notification.actions[0].title.toString());
    }

    @Test
    public void syncDataUpdatesStoredAccountFromServiceAndShowsNothing() {
        AccountEntity account = new AccountEntity();
        account.setEmail("ana@example.com");
        account.setFirstName("Ana");
        account.setStatusSync(true);
        // insert gives the entity its id, which the preference below points at.
        AccountDAO.insert(account);
        // commit() writes synchronously, so the preference exists before the message arrives.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", account.getId()).commit();
        // The stub's copy starts as the stored account's DTO and is then altered, so the message
        // should pull a name and serverId that differ from the local row.
        stub.getAccounts().put("ana@example.com", new Gson().toJsonTree(new AccountDTO(account)).getAsJsonObject());
        stub.getAccount("ana@example.com").addProperty("firstName", "Ana Maria");
        stub.getAccount("ana@example.com").addProperty("serverId", 42);

        // A sync message posts no notification; its effect is checked in the stored account
        // instead.
        assertTrue(receive("TYPE", "SYNC_DATA").isEmpty());
        AccountEntity stored = AccountDAO.get(account.getId());
        assertEquals("Ana Maria", stored.getFirstName());
        assertEquals(Long.valueOf(42), stored.getServerId());
    }

    @Test
    public void newTokenIsStored() {
        // Tokens arrive through onNewToken, not through receive.
        service.onNewToken("token-1");

        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_FIREBASE_TOKEN", null));
    }

    @Test
    public void urlAndVideoMessagesOpenTheirLinksEvenWhenPicturesFail() {
        // Both picture URLs point at missing images, and the links must still open.
        receive("TYPE", "URL", "TITLE", "Guide", "URL", "https://example.com/guide",
                "URL_ICON", "https://example.com/missing.png");
        // The first notification is still in the manager, so this call returns two.
        List<Notification> shown = receive("TYPE", "VIDEO", "TITLE", "Tutorial", "URL", "https://example.com/watch",
                "URL_THUMBNAIL", "https://example.com/missing.jpg");

        assertEquals(2, shown.size());
        for (Notification notification : shown) {
            String title = notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
            Intent intent = intentOf(notification);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // Each notification's title decides which link and button label it should carry.
            assertEquals(title.equals("Guide") ? "https://example.com/guide" : "https://example.com/watch", intent.getDataString());
            assertEquals(title.equals("Guide") ? "Go" : "Watch", notification.actions[0].title.toString());
        }
    }

    @Test
    public void unknownTypeShowsNothing() {
        // POLL is not a handled type, so nothing is posted.
        assertTrue(receive("TYPE", "POLL", "TITLE", "Vote", "TEXT", "Pick a theme").isEmpty());
    }

    @Test
    public void notificationOnlyMessageOpensStartScreen() {
        // Keys under gcm.n. are how Firebase marks a notification payload rather than plain data.
        List<Notification> shown = receive("gcm.n.e", "1", "gcm.n.title", "Hello", "gcm.n.body", "Welcome back");

        assertEquals(1, shown.size());
        assertEquals("Hello", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Welcome back", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = intentOf(shown.get(0));
        assertEquals(AuthGoogleActivity.class.getName(), intent.getComponent().getClassName());
        // Tests only the CLEAR_TOP bit, so other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
