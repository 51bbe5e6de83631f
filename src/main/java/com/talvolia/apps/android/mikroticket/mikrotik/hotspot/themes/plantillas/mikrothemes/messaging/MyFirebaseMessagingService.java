/*
 * Turns incoming Firebase Cloud Messaging pushes into system notifications, and stores the
 * device's messaging token in the default shared preferences. onMessageReceived loads the
 * preferences into a field and hands the message to sendNotification, which runs an AsyncTask. Its
 * doInBackground reads the data map, downloads any icon or thumbnail images and picks the tap
 * target. Its onPostExecute then runs on the main thread, wires the PendingIntent, plays the
 * default notification sound and posts the notification. Fields of the anonymous task carry the
 * builder, intent, action icon and label from the background step to the posting step, while a
 * SYNC_DATA message starts a server sync for the stored account instead.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.AuthGoogleActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.SyncDataServerAsyncTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Keys of the message's data map; the TYPE value is compared against these same constants in
     * the switch below, so the types handled are URL, TEXT, APP, VIDEO and SYNC_DATA.
     */
    private static final String KEY_TYPE = "TYPE";
    private static final String KEY_TEXT = "TEXT";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_URL = "URL";
    private static final String KEY_URL_ICON = "URL_ICON";
    private static final String KEY_URL_THUMBNAIL = "URL_THUMBNAIL";
    private static final String KEY_BIG_TEXT = "BIG_TEXT";
    private static final String KEY_ACTIVITY = "ACTIVITY";

    private static final String KEY_URL_IMAGE = "IMAGE";
    private static final String KEY_URL_VIDEO = "VIDEO";

    private static final String KEY_APP = "APP";

    private static final String KEY_SYNC_DATA = "SYNC_DATA";

    /**
     * Static and incremented before each post, so successive notifications get ids 1, 2, 3 and so
     * on and none replaces an earlier one while the process lives.
     */
    private static final AtomicInteger notificationCounter = new AtomicInteger(0);
    /**
     * Assigned at the start of every onMessageReceived, before the background task reads the
     * account id from it in the SYNC_DATA case.
     */
    private SharedPreferences sharedPrefs;

    private SimpleDateFormat dateFormatMikrotik = new SimpleDateFormat("MMM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {

        // Must run before sendNotification, because the task it starts reads this field.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        sendNotification(message);
    }


    @Override
    public void onNewToken(@NonNull String token) {

        System.out.println("Message token: " + token);

        SharedPreferences.Editor editor;

        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        editor.putString("PREF_FIREBASE_TOKEN", token);

        // commit writes synchronously and replaces any token stored earlier under the same key.
        editor.commit();

    }

    /**
     * Returns at once; the notification appears later from onPostExecute, or not at all when
     * doInBackground returns false.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        System.out.println("Message data: " + remoteMessage.getData());

        new AsyncTask<Void, Void, Boolean>() {

            private Uri defaultSoundUri;

            private NotificationManager notificationManager;

            NotificationCompat.Builder notificationBuilder;

            // State handed from doInBackground to onPostExecute. type starts as TEXT, so a data
            // message without a TYPE key is handled as a text notification; intent and textAction
            // stay null unless a branch sets them, and that decides whether a tap target and an
            // action button are added.
            Intent intent = null;
            PendingIntent pendingIntent = null;
            String text = "";
            String title = "";
            String type = KEY_TEXT;
            Integer icon = null;
            String textAction = null;

            // On Android 8 and later a notification is posted to the channel with this id, read
            // from resources.
            String channelId = getString(R.string.default_notification_channel_id);

            @Override
            protected Boolean doInBackground(Void... voids) {
                HttpURLConnection connection;
                Boolean statusSync = false;
                // Sync requests and unknown types show no notification
                Boolean showNotification = true;

                defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                notificationBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId);

                notificationBuilder.setSmallIcon(R.drawable.ic_view_design);
                notificationBuilder.setColor(getResources().getColor(R.color.red));

                // Data messages take this branch; a message with an empty data map uses the
                // notification payload below.
                if (remoteMessage.getData().size() > 0) {
                    Map<String, String> data = remoteMessage.getData();

                    if (data.containsKey(KEY_TYPE)) {
                        // Trimmed and upper-cased, so a sender value of " url " matches the URL
                        // case.
                        type = data.get(KEY_TYPE).trim().toUpperCase();
                    }

                    if (data.containsKey(KEY_TEXT)) {
                        text = data.get(KEY_TEXT).trim();
                    }

                    if (data.containsKey(KEY_TITLE)) {
                        title = data.get(KEY_TITLE).trim();
                    }

                    System.out.println("TYPE: " + type);
                    notificationBuilder.setContentTitle(title);
                    notificationBuilder.setContentText(text);

                    Bitmap bitmap = null;

                    // The icon is fetched over HTTP only when URL_ICON is present; a malformed URL
                    // or failed download is printed and leaves bitmap null. The bundled round
                    // mipmap icon is used only when the key is absent.
                    if (data.containsKey(KEY_URL_ICON)) {

                        String urlIcon = data.get(KEY_URL_ICON).trim();

                        try {

                            URL url = new URL(urlIcon);
                            connection = (HttpURLConnection) url.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                            notificationBuilder.setLargeIcon(bitmap);

                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_mikrothemes_round);
                    }

                    // Runs on both paths, so after a failed download the large icon is set to
                    // null.
                    notificationBuilder.setLargeIcon(bitmap);

                    // Each case sets the style, the action icon and label, and the intent. A
                    // missing URL key leaves an empty string, and that empty value is still parsed
                    // into the ACTION_VIEW intent.
                    switch (type) {

                        // The URL key becomes the data of a view intent, and BIG_TEXT, when
                        // present, gives an expandable body.
                        case KEY_URL:

                            String urlWeb = "";
                            if (data.containsKey(KEY_URL)) {
                                urlWeb = data.get(KEY_URL).trim();
                            }

                            if (data.containsKey(KEY_BIG_TEXT)) {
                                String big_text = data.get(KEY_BIG_TEXT).trim();

                                notificationBuilder.setStyle(
                                        new NotificationCompat.BigTextStyle()
                                                .bigText(big_text)
                                );
                            }

                            icon = R.drawable.ic_web_black;
                            textAction = getString(R.string.go);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlWeb));
                            break;
                        // Targets a class of this app named by ACTIVITY; without that key intent
                        // stays null, so the notification posts with no tap target and no action
                        // button.
                        case KEY_TEXT:

                            if (data.containsKey(KEY_BIG_TEXT)) {
                                String big_text = data.get(KEY_BIG_TEXT).trim();

                                notificationBuilder.setStyle(
                                        new NotificationCompat.BigTextStyle()
                                                .bigText(big_text)
                                );
                            }

                            icon = R.drawable.ic_view_design;
                            textAction = getString(R.string.go);

                            try {

                                if ((data.containsKey(KEY_ACTIVITY))) {
                                    String strActivity = data.get(KEY_ACTIVITY).trim();

                                    // Needs the fully qualified class name; an unknown name is
                                    // caught below and also leaves intent null.
                                    Class clase = Class.forName(strActivity);

                                    intent = new Intent(MyFirebaseMessagingService.this, clase);
                                }

                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }

                            break;
                        // Points a view intent at the URL key with the download label. A thumbnail
                        // that loads replaces any BIG_TEXT style, since the builder keeps only the
                        // last style set.
                        case KEY_APP:

                            if ((data.containsKey(KEY_BIG_TEXT))) {

                                String big_text = data.get(KEY_BIG_TEXT).trim();

                                notificationBuilder.setStyle(
                                        new NotificationCompat.BigTextStyle()
                                                .bigText(big_text)
                                );
                            }

                            if ((data.containsKey(KEY_URL_THUMBNAIL))) {

                                String urlThumbnail = data.get(KEY_URL_THUMBNAIL).trim();

                                try {

                                    URL url = new URL(urlThumbnail);
                                    connection = (HttpURLConnection) url.openConnection();
                                    connection.setDoInput(true);
                                    connection.connect();
                                    Bitmap bitmapImage = BitmapFactory.decodeStream(connection.getInputStream());

                                    // The large icon stays the bitmap chosen above; the downloaded
                                    // thumbnail appears only as the big picture.
                                    notificationBuilder.setLargeIcon(bitmap);

                                    notificationBuilder.setStyle(
                                            new NotificationCompat.BigPictureStyle()
                                                    .bigPicture(bitmapImage)
                                                    .bigLargeIcon(bitmap)
                                    );

                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }

                            String urlActualizar = "";

                            if (data.containsKey(KEY_URL)) {
                                urlActualizar = data.get(KEY_URL).trim();
                            }

                            icon = R.drawable.ic_web_black;
                            textAction = getString(R.string.download);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlActualizar));

                            break;
                        // Views the URL key with the watch label. The thumbnail is always
                        // attempted: with no URL_THUMBNAIL key the empty string makes new URL
                        // throw MalformedURLException, which is caught, and the notification then
                        // has no big picture.
                        case KEY_URL_VIDEO:

                            String urlVideo = "";

                            if (data.containsKey(KEY_URL)) {
                                urlVideo = data.get(KEY_URL).trim();
                            }

                            String urlThumbnail = "";

                            if (data.containsKey(KEY_URL_THUMBNAIL)) {
                                urlThumbnail = data.get(KEY_URL_THUMBNAIL).trim();
                            }

                            try {
                                URL url = new URL(urlThumbnail);
                                connection = (HttpURLConnection) url.openConnection();
                                connection.setDoInput(true);
                                connection.connect();
                                Bitmap bitmapImage = BitmapFactory.decodeStream(connection.getInputStream());

                                notificationBuilder.setStyle(
                                        new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmapImage)
                                                .bigLargeIcon(bitmap)
                                );

                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            icon = R.drawable.ic_youtube_black;
                            textAction = getString(R.string.watch);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo));

                            break;
                        // Acts only when a positive account id is stored. For example, with id 7
                        // account 7 is loaded, its statusSync set to false and saved, and a sync
                        // task is started against the account sync endpoint.
                        case KEY_SYNC_DATA:

                            Long accountId = sharedPrefs.getLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", 0);

                            if (accountId > 0) {

                                AccountEntity accountEntity = AccountDAO.get(accountId);

                                accountEntity.setStatusSync(statusSync);

                                AccountDAO.update(accountEntity);

                                // Submitted to THREAD_POOL_EXECUTOR so it can run while this task,
                                // itself on the serial executor via execute(), is still in
                                // doInBackground; the override only defers to the parent.
                                new SyncDataServerAsyncTask(MyFirebaseMessagingService.this, accountEntity, false) {

                                    @Override
                                    protected void onPostExecute(Object o) {
                                        super.onPostExecute(o);
                                    }

                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.app.talvolia.com/mikrothemes/webservice/account/sync");
                            }

                            showNotification = statusSync;
                            break;
                        default:
                            showNotification = statusSync;
                            break;
                    }


                } else {

                    // Check if message contains a notification payload.
                    if (remoteMessage.getNotification() != null) {
                        // Notification-only payload: title and body come from the notification
                        // part when it exists.
                        notificationBuilder.setContentTitle(remoteMessage.getNotification().getTitle());
                        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
                    }

                    // A tap opens AuthGoogleActivity with CLEAR_TOP, removing activities above an
                    // existing instance; textAction stays null, so no action button is added.
                    intent = new Intent(MyFirebaseMessagingService.this, AuthGoogleActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    icon = R.drawable.ic_view_design;
                }

                return showNotification;
            }

            // Runs on the main thread with the value returned above; false drops the notification
            // and its sound.
            @Override
            protected void onPostExecute(Boolean showNotification) {

                if (showNotification) {


                    if (intent != null) {
                        // Request code 0 for every notification means intents equal under
                        // Intent.filterEquals share one PendingIntent, which FLAG_UPDATE_CURRENT
                        // refreshes. FLAG_IMMUTABLE is required when targeting Android 12 or
                        // later.
                        pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        if (textAction != null) {
                            // The same pending intent serves both the action button and a tap on
                            // the notification body.
                            notificationBuilder.addAction(icon, textAction, pendingIntent);
                        }

                        notificationBuilder.setContentIntent(pendingIntent);
                    }

                    // Plays the default notification sound directly, apart from any sound the
                    // channel itself plays.
                    RingtoneManager.getRingtone(getApplicationContext(), defaultSoundUri).play();

                    notificationManager.notify(notificationCounter.incrementAndGet(), notificationBuilder.build());
                }
            }
        }.execute();

    }

}
