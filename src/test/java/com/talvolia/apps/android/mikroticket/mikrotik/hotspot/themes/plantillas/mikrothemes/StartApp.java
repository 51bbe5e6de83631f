package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.WebServiceStub;

/**
 * Starts the app in its host, Robolectric, from the launcher activity, with the web service stand-in running, and saves
 * what shows as PNG files in target/screenshots. Google's account picker answers with -Daccount. Not part of the suite:
 * mvn -q test -Dtest=StartApp -Daccount=me@example.com
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screenshots = new File("screenshots");

    @Test
    public void start() throws Exception {
        String account = System.getProperty("account");
        if (account == null) {
            throw new IllegalArgumentException("Give the Google account to sign in with: -Daccount=me@example.com");
        }
        WebServiceStub.install();
        WebServiceStub server = new WebServiceStub();
        server.start();
        App app = (App) RuntimeEnvironment.getApplication();
        // The host's part: the content providers, and the device's storage in a folder of target/.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        File storage = new File("device-storage").getAbsoluteFile();
        DeviceStorage.root = storage;
        screenshots.mkdirs();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity login = start(launch);
        runFor(1000);
        screenshot(login, "1-login");

        // The user accepts the explanation, and grants the permissions asked for.
        Dialog explanation = ShadowDialog.getLatestDialog();
        if (explanation != null && explanation.isShowing()) {
            explanation.findViewById(android.R.id.button1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
            shadowOf(app).grantPermissions(request.requestedPermissions);
            login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
            runFor(3500);
            screenshot(login, "2-login-permissions-granted");
        }

        // The user presses the Google button; Google's account picker answers with the account.
        AuthGoogleActivityTest.signIn(login, account, account.replaceAll("@.*", ""));
        runUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        System.out.println("The service holds the accounts " + server.getAccounts().keySet() + "; next screen: " + next);
        if (next != null) {
            Activity main = start(next);
            runFor(2000);
            screenshot(main, "3-main");
        } else {
            screenshot(login, "3-not-signed-in");
        }
        System.out.println("Screenshots: " + screenshots.getAbsolutePath());
        server.stop();
        App.getBoxStore().close();
    }

    /** Starts the activity an intent names, as Android would. */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        runUntil(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper (its clock with the wall clock) while the app's background work goes on. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and over it the dialogs showing, into a PNG. */
    private void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.getWindow().getDecorView();
            if (dialog.isShowing() && window.getWidth() > 0) {
                canvas.drawColor(Color.argb(150, 0, 0, 0));
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(screenshots, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
