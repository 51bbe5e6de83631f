/*
 * Drives AuthGoogleActivity under Robolectric through a simulated Google sign-in, with a
 * WebServiceStub started for each test as the account service and the country look-up. A sign-in
 * clicks the button, answers the started picker intent with a crafted GoogleSignInAccount, then
 * idles the main looper so the activity's background work and its posted results finish. The tests
 * then compare the stub's stored account, the local account from AccountDAO, the saved account id
 * preference, shown dialogs or toasts, the Firebase user and the next started activity.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.JsonObject;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubs.WebServiceStub;

/** The launcher: Google sign-in, the account service's answers, and the country look-up. */
@RunWith(AppTestRunner.class)
public class AuthGoogleActivityTest {

    private static final String EMAIL = "ana@example.com";
    private WebServiceStub server;
    private App app;

    @Before
    public void startHost() throws Exception {
        WebServiceStub.install();
        server = new WebServiceStub();
        server.start();
        app = (App) RuntimeEnvironment.getApplication();
        // The host's part: the content provider Robolectric does not start, the permissions a user grants.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Granted up front so the activity's permission checks find them already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Async tasks run their work as they are started; their results wait for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopHost() {
        server.stop();
        App.getBoxStore().close();
    }

    /** A Google ID token (a JWT) whose payload names the user, as Firebase reads it. */
    private static String idToken(String id, String email, String name) throws Exception {
        // The sub, name and picture claims are always set; leaving out email is how the test for
        // an account without e-mail is built.
        JSONObject claims = new JSONObject().put("sub", id).put("name", name).put("picture", "https://example.com/" + id + ".png");
        if (email != null) {
            claims.put("email", email);
        }
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // The first and last segments are fixed strings; only the middle, payload segment changes
        // between calls.
        return "e30." + Base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8), flags) + ".c2ln";
    }

    /** Play services' answer to the sign-in intent: the account the user picked, with its ID token. */
    private static Intent googleAnswer(String email, String name) throws Exception {
        // The id comes from the email's hash, so one email always gets the same id; String.valueOf
        // turns a null email into "null", and the cast to long before Math.abs keeps
        // Integer.MIN_VALUE positive, as 2147483648.
        String id = String.valueOf(Math.abs((long) String.valueOf(email).hashCode()));
        JSONObject account = new JSONObject().put("id", id).put("tokenId", idToken(id, email, name)).put("email", email)
                .put("displayName", name).put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray().put("email").put("profile"));
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /** The user presses the Google button and picks the account; the app runs until it is idle. */
    static void signIn(Activity activity, String email, String name) throws Exception {
        // The button's face is its child view, which passes the click on.
        ((ViewGroup) activity.findViewById(R.id.signInButton)).getChildAt(0).performClick();
        // The click started the account picker; its intent is needed so the result can be
        // delivered against it.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // Calls the activity's onActivityResult with RESULT_OK, as if the user had chosen this
        // account.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, googleAnswer(email, name));
        // Runs the work queued on the main thread, including the results of async tasks that the
        // executor override has already run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AuthGoogleActivity launch() {
        AuthGoogleActivity activity = Robolectric.buildActivity(AuthGoogleActivity.class).setup().get();
        // Idling after setup lets start-up work finish, such as the country look-up checked in the
        // last test and the jump to the main screen for a remembered account.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static AuthGoogleActivity signIn(String email) throws Exception {
        AuthGoogleActivity activity = launch();
        signIn(activity, email, "Ana Ruiz");
        return activity;
    }

    /** The app's data is cleared, as on a new install; the service keeps the account. */
    private void newInstall() {
        // Drops intents already recorded, so started() afterwards sees only what the next sign-in
        // starts.
        shadowOf(app).clearNextStartedActivities();
        // commit() writes synchronously; removing the saved account id means the next launch shows
        // sign-in instead of moving on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        // Only the local accounts are removed; the stub still holds the account, so the next
        // sign-in meets a known one.
        App.getBoxStore().boxFor(AccountEntity.class).removeAll();
    }

    /** A location fix reaches the app. */
    private void locate() {
        Location location = new Location("gps");
        location.setLatitude(19.43);
        location.setLongitude(-99.13);
        // The sign-in sends this fix with the account; it shows up on the stub's record and, for a
        // new account, on the local one.
        app.setLastLocation(location);
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Each call consumes one recorded intent, so a second call sees the next started activity
        // or null.
        return intent != null ? intent.getComponent().getClassName() : null;
    }

    @Test
    public void signInRegistersTheAccountOpensTheMainScreenAndIsRememberedOnTheNextStart() throws Exception {
        server.putCountry("127.0.0.1", "MX", "MEX", "Mexico");
        server.setMinVersionCodeDependency(3);
        locate();

        AuthGoogleActivity activity = signIn(EMAIL);

        JsonObject held = server.getAccount(EMAIL);
        assertEquals("Ana Ruiz", held.get("firstName").getAsString());
        assertEquals("MX", held.get("countryAutoCode").getAsString());
        AccountEntity account = AccountDAO.getByEmail(EMAIL);
        assertEquals(held.get("serverId").getAsLong(), (long) account.getServerId());
        assertEquals(Integer.valueOf(3), account.getMinVersionCodeDependency());
        assertEquals(19.43, account.getLatitude(), 0);
        // The preference holds the local ObjectBox id, which the second launch below uses to go
        // straight to the main screen.
        assertEquals(account.getId(), PreferenceManager.getDefaultSharedPreferences(app).getLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", 0));
        assertEquals(MainTemplateActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        AuthGoogleActivity next = launch();
        assertEquals(MainTemplateActivity.class.getName(), started(next));
        assertTrue(next.isFinishing());
    }

    @Test
    public void signOutAndDisconnectSignOutOfFirebase() throws Exception {
        AuthGoogleActivity activity = launch();
        // Each round signs in to Firebase directly, bypassing the activity, then presses one of
        // the two buttons.
        for (int button : new int[]{R.id.signOutButton, R.id.disconnectButton}) {
            FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken("1", EMAIL, "Ana"), null));
            assertEquals(EMAIL, FirebaseAuth.getInstance().getCurrentUser().getEmail());
            activity.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
    }

    @Test
    public void anAccountWithoutEmailGetsTheServersMessageAndIsSignedOut() throws Exception {
        // A null email gives a token with no email claim; the stub rejects it with the message
        // checked below.
        AuthGoogleActivity activity = signIn(null);

        assertEquals("The account has no e-mail", latestDialogMessage());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(AccountDAO.getAll().isEmpty());
        assertNull(started(activity));
    }

    @Test
    public void aKnownAccountOnANewInstallIsStoredWithoutTheServersLocation() throws Exception {
        locate();
        signIn(EMAIL);
        newInstall();

        AuthGoogleActivity activity = signIn(EMAIL);

        // The stub kept the coordinates from the first sign-in, but the local account stored on a
        // new install has none.
        assertEquals(19.43, server.getAccount(EMAIL).get("latitude").getAsDouble(), 0);
        AccountEntity account = AccountDAO.getByEmail(EMAIL);
        assertNull(account.getLatitude());
        assertNull(account.getLongitude());
        assertEquals(server.getAccount(EMAIL).get("serverId").getAsLong(), (long) account.getServerId());
        assertEquals(account.getId(), PreferenceManager.getDefaultSharedPreferences(app).getLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", 0));
        assertEquals(MainTemplateActivity.class.getName(), started(activity));
    }

    @Test
    public void disabledAndVerifiedAccountsGetTheirWarningsAndAreSignedOut() throws Exception {
        signIn(EMAIL);
        int[][] cases = {{WebServiceStub.DISABLED, R.string.account_disabled}, {WebServiceStub.VERIFIED, R.string.account_already_registered_verified}};
        for (int[] c : cases) {
            // Cleared each round so the sign-in meets the existing account as a fresh install
            // would.
            newInstall();
            server.setState(EMAIL, c[0]);

            AuthGoogleActivity activity = signIn(EMAIL);

            assertEquals(app.getString(c[1]), latestDialogMessage());
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            assertTrue(AccountDAO.getAll().isEmpty());
            assertNull(started(activity));
        }
    }

    @Test
    public void anUnreachableServiceIsToldInAToast() throws Exception {
        // Stopped so the sign-in request cannot connect, then started again so stopHost has a
        // running server to stop.
        server.stop();
        AuthGoogleActivity activity = signIn(EMAIL);
        server.start();

        assertEquals(app.getString(R.string.failed_connect), ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(AccountDAO.getAll().isEmpty());
        assertNull(started(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ip2cAnswerSetsTheCountryOnlyWhenTheAddressIsKnown() {
        launch();
        assertNull(app.getCountryNameByIp2c());

        server.putCountry("127.0.0.1", "MX", "MEX", "Mexico");
        launch();
        assertEquals("MX", app.getCountryNameByIp2c());
    }
}
