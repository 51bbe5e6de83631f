/*
 * Runs the sign-in screen: it signs the user in with a Google account, exchanges that for a
 * Firebase session, posts the account to a web service, stores the returned account locally, then
 * opens MainTemplateActivity. The path is signIn, then onActivityResult, then
 * firebaseAuthWithGoogle, then UserLoginTask, then syncData, which writes the local row id under
 * PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS. On later launches launchHomeScreen reads that key and
 * skips straight to the main screen. Alongside this, the activity keeps App's last known location
 * current while it is resumed, saves the Firebase instance token in shared preferences, and
 * auto-plays an intro card carousel.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.IntroLoginPagerAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.Ip2cAsyncTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.AccountDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Permission;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.CardItem;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Logger;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.ShadowTransformer;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.webservice.RestFulUtil;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthGoogleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag for the sign-in flow; kept shorter than the class name.
     */
    private static final String TAG = "GoogleActivity";
    /**
     * Request code that links the startActivityForResult call in signIn to the branch in
     * onActivityResult.
     */
    public static final int RC_SIGN_IN = 9001;
    /**
     * Request code passed to the runtime permission request in checkPermissions.
     */
    private static final int MY_PERMISSIONS_ALL = 5;
    private TextView mStatusTextView;
    private TextView mDetailTextView;
    private TextView version;
    private SignInButton signInButton;
    protected GoogleSignInClient mGoogleSignInClient;
    protected FirebaseAuth mAuth;
    private App app;
    private Handler handler;
    private Timer timer;
    private ViewPager viewPagerAdvantage;
    private LinearLayout dotsLayout;
    private LinearLayout dotsLayoutAdvantage;
    private TextView[] dots;
    private TextView[] dotsAdvantage;
    private IntroLoginPagerAdapter mCardAdapterAdvantage;
    private ShadowTransformer mCardShadowTransformerAdvantage;
    private Runnable update;
    private Gson gson;
    private RestFulUtil restFulUtil;
    /**
     * Holds the running account upload; onPostExecute and onCancelled set it back to null.
     */
    private UserLoginTask mAuthTask = null;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Shared editor for default preferences; syncData writes the authenticated account id through
     * it.
     */
    private SharedPreferences.Editor editorPrefs;
    private SharedPreferences pref;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Activity-level dialog shown while the Firebase credential sign-in runs; UserLoginTask uses
     * its own separate dialog.
     */
    public ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Preferences must be loaded before launchHomeScreen, which reads the saved account id
        // from them.
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editorPrefs = pref.edit();
        // finish() inside launchHomeScreen does not return from onCreate, so the setup below still
        // runs before the activity is closed.
        launchHomeScreen();
        setContentView(R.layout.activity_auth_google);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        this.app = (App) getApplication();
        // Asynchronous lookup that may later set a second country value on App; the network-based
        // value on the next line is set synchronously.
        getCountryFromIp2c();
        app.setCountryName(Utils.getCountryFromNetwork(this));
        // Configure Google Sign In
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());
        mAuth = FirebaseAuth.getInstance();
        restFulUtil = new RestFulUtil();
        // serializeNulls makes every null field of the posted AccountDTO appear as JSON null
        // instead of being left out.
        gson = (new GsonBuilder()).serializeNulls().create();
        // Starts the token fetch early, so the token is usually stored before
        // firebaseAuthWithGoogle reads it back from preferences.
        getFirebaseToken();
        changeStatusBarColor();
        // Must run before any location request can succeed; if the user denies,
        // startLocationUpdates returns without requesting anything.
        checkPermissions();
        setUpViews();
        // Builds mLocationRequest and mLocationCallback, which onResume needs; onCreate always
        // runs before onResume, so they exist by then.
        createLocationRequest();
    }


    /**
     * Fetches the Firebase instance token without blocking and saves it under PREF_FIREBASE_TOKEN.
     * Nothing is written if the fetch fails, so readers of that key must accept null.
     */
    public void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Get new Instance ID token
                        String mFirebaseToken = instanceIdResult.getToken();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AuthGoogleActivity.this);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("PREF_FIREBASE_TOKEN", mFirebaseToken);
                        // commit writes synchronously, so a later read in the sign-in callback
                        // sees the token once this listener has run.
                        editor.commit();
                    }
                });
    }

    /**
     * Runs Ip2cAsyncTask and, on its result, stores a country name on App only when the map
     * reports success.
     */
    private void getCountryFromIp2c() {
        new Ip2cAsyncTask() {
            @Override
            protected void onPostExecute(HashMap<String, String> result) {
                // Only a "code" of exactly "1" counts as success; any other code, or a missing
                // key, leaves App's ip-based country unchanged.
                if(result.containsKey("code") && result.get("code").equals("1")){
                    app.setCountryNameByIp2c(result.get("countryName1"));
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Reads the account chosen in the Google sign-in screen from the returned intent.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
        }
    }

    /**
     * Turns the Google account's ID token into a Firebase credential and signs in. On success it
     * builds an AccountEntity from the Firebase user and starts UserLoginTask to upload it; on
     * failure it shows a snackbar.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        showProgressDialog();

        // The ID token exists because the client was built with requestIdToken; the access token
        // argument is not needed for Google credentials and is passed as null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, build the account from the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            AccountEntity accountEntity = new AccountEntity();
                            accountEntity.setFirstName(user.getDisplayName());
                            accountEntity.setLastName(user.getDisplayName());
                            accountEntity.setEmail(user.getEmail());
                            accountEntity.setuId(user.getUid()); // The user's ID, unique to the Firebase project.
                            // A user without a profile photo gives a null URL, so null is stored
                            // instead of calling toString.
                            accountEntity.setPhotoUrl(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                            // Null if getFirebaseToken has not finished yet.
                            accountEntity.setFirebaseToken(pref.getString("PREF_FIREBASE_TOKEN", null));
                            String countryAutoCode = Utils.getCountry(AuthGoogleActivity.this, app);
                            if(!TextUtils.isEmpty(countryAutoCode)) {
                                // A Locale with empty language and only a country code yields the
                                // country's display name in the device language, for example "MX"
                                // becoming "Mexico" on an English device.
                                Locale l = new Locale("", countryAutoCode);
                                accountEntity.setCountryAutoCode(countryAutoCode);
                                accountEntity.setCountryAutoName(l.getDisplayCountry());
                            }
                            accountEntity.setPhone(user.getPhoneNumber());
                            accountEntity.setStatus(1);
                            accountEntity.setStatusSync(false);
                            // Coordinates are only set once a fix has reached App, either from the
                            // location callback or from getLastLocation; otherwise they stay
                            // unset.
                            if (app.getLastLocation() != null) {
                                accountEntity.setLatitude(app.getLastLocation().getLatitude());
                                accountEntity.setLongitude(app.getLastLocation().getLongitude());
                            }
                            mAuthTask = new UserLoginTask(accountEntity);
                            // executeOnExecutor with the thread pool lets the upload run in
                            // parallel with other AsyncTasks rather than queuing behind them; the
                            // URL becomes params[0] in doInBackground.
                            mAuthTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://www.app.vendor.example/themes/webservice/account/create");
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            Snackbar.make(findViewById(R.id.main_layout), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                        }

                        // Runs on both success and failure; UserLoginTask's own dialog takes over
                        // once the upload starts.
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the three buttons all share this activity as their listener.
        int i = v.getId();
        if (i == R.id.signInButton) {
            signIn();
        } else if (i == R.id.signOutButton) {
            signOut();
        } else if (i == R.id.disconnectButton) {
            revokeAccess();
        }
    }

    /**
     * Stores the server's answer locally and moves on to the main screen. The "entity" field is
     * parsed into an AccountDTO, and the local account with the same email is updated if it exists
     * or inserted if it does not. In either case the row id is saved as the authenticated account.
     * A missing "entity" throws JSONException back to onPostExecute, which signs the user out.
     */
    private void syncData(final AccountEntity accountEntity, Object data, int code) throws JSONException {
        AccountDTO accountDTO = gson.fromJson(((JSONObject) data).getString("entity"), AccountDTO.class);
        // Matching by email means a second sign-in with the same address updates the earlier row
        // rather than adding a duplicate.
        AccountEntity accountSql = AccountDAO.getByEmail(accountEntity.getEmail());
        switch (code){
            // Code 1 copies every DTO field, including the server's coordinates.
            case 1:
                if(accountSql != null){
                    System.out.println("accountGlobal actualizar");
                    accountSql.setValues(accountDTO);
                    AccountDAO.update(accountSql);
                    // This id is what launchHomeScreen checks on the next start; a value of 0 or
                    // no key at all means nobody is signed in.
                    editorPrefs.putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", accountSql.getId());
                    editorPrefs.commit();
                }else{
                    System.out.println("accountGlobal insertar");
                    accountEntity.setValues(accountDTO);
                    Long idAccount = AccountDAO.insert(accountEntity);
                    editorPrefs.putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", idAccount);
                    editorPrefs.commit();
                }
                break;
            // Code 2 follows the same update-or-insert path, but clears the DTO's coordinates
            // before they are copied.
            case 2:
                if(accountSql != null){
                    accountDTO.setLatitude(null);
                    accountDTO.setLongitude(null);
                    System.out.println("accountGlobal actualizar");
                    accountSql.setValues(accountDTO);
                    AccountDAO.update(accountSql);
                    editorPrefs.putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", accountSql.getId());
                    editorPrefs.commit();
                }else{
                    accountDTO.setLatitude(null);
                    accountDTO.setLongitude(null);
                    System.out.println("accountGlobal insertar");
                    accountEntity.setValues(accountDTO);
                    Long idAccount = AccountDAO.insert(accountEntity);
                    editorPrefs.putLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", idAccount);
                    editorPrefs.commit();
                }
                break;
        }
        // Runs after either code, so a stored account always leads to the main screen and this
        // activity is removed from the back stack.
        startActivity(new Intent(this, MainTemplateActivity.class));
        finish();
    }

    /**
     * Binds views and button listeners, builds the three-card intro carousel with its dot
     * indicator, and starts a timer that advances the carousel every 3 seconds until the user
     * touches it.
     */
    private void setUpViews() {
        mStatusTextView = findViewById(R.id.status);
        mDetailTextView = findViewById(R.id.detail);
        version = findViewById(R.id.version);
        // Shows the app name, version name, version code and App.ENVIRONMENT, separated by spaces
        // and dashes.
        version.setText(getString(R.string.app_name) + " " + app.getVersionName() + " - " + app.getVersionCode() + " - " + App.ENVIRONMENT);

        // Button listeners
        findViewById(R.id.signInButton).setOnClickListener(this);
        findViewById(R.id.signOutButton).setOnClickListener(this);
        findViewById(R.id.disconnectButton).setOnClickListener(this);

        signInButton = findViewById(R.id.signInButton);
        setButtonText(signInButton, getString(R.string.sign_google));

        viewPagerAdvantage = findViewById(R.id.viewPagerAdvantage);
        dotsLayoutAdvantage = findViewById(R.id.layoutDotsAdvantage);
        // bottom dots adapter to initialize the ViewPager indicator dots
        viewPagerAdvantage.addOnPageChangeListener(viewPagerAdvantagePageChangeListener);
        // Pagers content
        mCardAdapterAdvantage = new IntroLoginPagerAdapter(this);
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_view_design, R.string.intro_design_message));
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_preview_page, R.string.intro_preview_message));
        mCardAdapterAdvantage.addCardItem(new CardItem(R.drawable.ic_router_wireless, R.string.intro_publish_message));
        mCardShadowTransformerAdvantage = new ShadowTransformer(viewPagerAdvantage, mCardAdapterAdvantage);
        viewPagerAdvantage.setAdapter(mCardAdapterAdvantage);
        viewPagerAdvantage.setPageTransformer(false, mCardShadowTransformerAdvantage);
        // With three cards and an offscreen limit of 3, every card stays in memory, so the shadow
        // and scaling effects never have to rebuild pages.
        viewPagerAdvantage.setOffscreenPageLimit(3);
        mCardShadowTransformerAdvantage.enableScaling(true);
        // Draws the initial dots, since the page change listener only fires when a page changes.
        addBottomDotsAdvantage(0);
        /***
         * Auto play/Slide images
         */
        // Create a handler to post messages to the main thread
        handler = new Handler();
        // Advances the carousel one card per run. With 3 cards, currentPage shows 0, 1, 2; on the
        // fourth run it equals the count, resets to 0, and the cycle starts over.
        update = new Runnable() {
            // The counter cycles over the cards and then restarts at 0. Each run advances the pager
            // with smooth scrolling.
            int currentPage = 0;

            public void run() {
                if (currentPage == mCardAdapterAdvantage.getCount()) {
                    currentPage= 0;
                }
                viewPagerAdvantage.setCurrentItem(currentPage++, true);
            }
        };
        // Timer runs on its own background thread, so it only posts the update through the
        // main-thread handler; ViewPager must be changed on the UI thread.
        timer = new Timer(); // This will create a new Thread
        // First post after 500 ms, then one every 3000 ms.
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(update);
            }
        }, 500, 3000);
        viewPagerAdvantage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A cancelled Timer cannot be rescheduled, so auto-play stops for the rest of this
                // activity's life after the first touch.
                AuthGoogleActivity.this.timer.cancel();
                // Returning false lets the ViewPager still handle the touch, so manual swiping
                // keeps working.
                return false;
            }
        });

    }

    /**
     * View pager change listener
     */
    ViewPager.OnPageChangeListener viewPagerAdvantagePageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Rebuilds the dot row so that the selected page's dot is the highlighted one.
            addBottomDotsAdvantage(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Requests high-accuracy updates every 30 seconds, with no faster delivery allowed, and sets
     * up a callback that copies each delivered fix into App.
     */
    public void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(30000);
        mLocationRequest.setFastestInterval(30000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                // A batch can hold several fixes; each overwrites the previous one, so App ends up
                // with the last fix in the list.
                for (Location location : locationResult.getLocations()) {
                    System.out.println("app.setLastLocation(location): " + location);
                    app.setLastLocation(location);
                }
            }
        };
    }

    /**
     * Runtime permissions exist only from API 23, so older devices skip this and rely on
     * install-time grants.
     */
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<Permission> permissions = new ArrayList<>();
            permissions.add(new Permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.files), getString(R.string.permission_files), R.drawable.ic_files_black));
            permissions.add(new Permission(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.location), getString(R.string.permission_maps), R.drawable.ic_google_maps));
            Utils.requestPermissionsWithExplanation(this, permissions, MY_PERMISSIONS_ALL);
        }
    }

    /**
     * Pulls the cached last fix once and stores it on App; the task returns null when the device
     * has no cached fix, which is skipped.
     */
    private void getLastLocation() {
        System.out.println("location: getLastLocation");
        // Continues if either fine or coarse location is granted, and returns quietly only when
        // both are denied.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<android.location.Location>() {
            @Override
            public void onSuccess(android.location.Location location) {
                if (location != null) {
                    System.out.println(" last app.setLastLocation(location): " + location);
                    app.setLastLocation(location);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so location updates only run while the screen is in the foreground.
        startLocationUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    private void stopLocationUpdates() {
        // Removing the same callback object that was registered is what stops the updates.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null Looper makes the callback run on the calling thread's looper, here the main
        // thread, so App is updated on the UI thread.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }

    /**
     * Skips the sign-in screen when a local account exists and an authenticated id was saved
     * earlier.
     */
    private void launchHomeScreen() {
        // Default 0 stands for no saved sign-in, so the check below needs a stored id above 0.
        Long idAccountAuthenticationSuccess = pref.getLong("PREF_ID_ACCOUNT_AUTHENTICATION_SUCCESS", 0);
        if (AccountDAO.getAll().size() > 0 && idAccountAuthenticationSuccess > 0) {
            startActivity(new Intent(AuthGoogleActivity.this, MainTemplateActivity.class));
            finish();
        }
    }

    /**
     * Posts the signed-in account as JSON to the given URL off the main thread, then acts on the
     * server's integer "code". Any failure makes doInBackground return null with a user-facing
     * text in message, which onPostExecute shows in a toast.
     */
    public class UserLoginTask extends AsyncTask<String, Void, Object> {
        private AccountEntity accountEntity;
        private String message;
        /**
         * Separate from the activity's dialog; it is not cancelable, so the user cannot dismiss it
         * while the upload is running.
         */
        private ProgressDialog mProgressDialog;

        UserLoginTask(AccountEntity accountEntity) {
            this.accountEntity = accountEntity;
        }

        @Override
        protected void onPreExecute() {
            System.out.println("onPreExecute+");
            mProgressDialog = new ProgressDialog(AuthGoogleActivity.this);
            mProgressDialog.setMessage(getString(R.string.synchronizing));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Object doInBackground(String... params) {
            System.out.println("doInBackground+");
            Object _respuesta = null;
            try {
                // Besides the entity fields, the DTO gets status 1, the package name, the default
                // locale's language, device info and app info.
                AccountDTO accountDTO = new AccountDTO(accountEntity);
                accountDTO.setStatus(1);
                accountDTO.setNamePackage("com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes");
                if (Locale.getDefault() != null) {
                    accountDTO.setLanguage(Locale.getDefault().toString());
                    accountDTO.setDisplayLanguage(Locale.getDefault().getDisplayLanguage());

                }
                accountDTO.setDevice(Utils.getInfoDevice(AuthGoogleActivity.this));
                accountDTO.setApplication(Utils.getInfoApp(AuthGoogleActivity.this, accountDTO));
                HashMap respuesta;
                Logger.i("rest url : " + params[0]);
                Logger.i("rest post accountEntity");
                // The returned map is read for "data", the response body, and "message", which is
                // used as the error text when the body is empty.
                respuesta = restFulUtil.postDataJson(params[0], gson.toJson(accountDTO));
                Logger.i("rest respuesta _respuesta: " + respuesta);
                if (!((String) respuesta.get("data")).equals("") && !((String) respuesta.get("data")).equals(null)) {
                    try {
                        //Se válida en el caso de que el conectar al host remoto responda una cadena que no se pueda
                        //reconocer como un array de JSON, para que no finalizé abruptamente la aplicación
                        _respuesta = new JSONObject((String) respuesta.get("data"));
                        Logger.i("rest respuesta obj code: " + ((JSONObject) _respuesta).getInt("code"));
                    } catch (JsonSyntaxException | JSONException exception) {
                        // A body that is not JSON fails like a connection, so the toast says so.
                        message = getString(R.string.failed_connect);
                    }
                } else {
                    // An empty body leaves the result null, so this message is what the toast
                    // displays.
                    message = (String) respuesta.get("message");
                }
            } catch (Exception ex) {
                // Default text; the checks below replace it with a more specific one when the
                // exception matches.
                message = getString(R.string.failed_connect);
                // A message containing "timeout" wins over the type checks that follow.
                if(ex.getMessage() != null && ex.getMessage().contains("timeout")){
                    message = getString(R.string.connection_timeout);
                }else if (ex.fillInStackTrace() instanceof ConnectException) {
                    message = getString(R.string.failed_connect);
                } else if (ex.getCause() instanceof SocketTimeoutException) {
                    message = getString(R.string.connection_timeout);
                } else if (ex.getCause() instanceof SocketException) {
                    message = getString(R.string.network_unreachable);
                } else if (ex.fillInStackTrace() instanceof SocketTimeoutException) {
                    message = getString(R.string.connection_timeout);
                }
                ex.printStackTrace();
            }
            return _respuesta;
        }

        @Override
        protected void onPostExecute(final Object data) {
            mAuthTask = null;
            mProgressDialog.dismiss();
            if (data != null) {
                try {
                    int code = ((JSONObject) data).getInt("code");
                    switch (code) {
                        case 0:
                            // Signing out on refusal clears both sessions, so the next button
                            // press starts a fresh sign-in.
                            signOut();
                            // For code 0 the dialog text comes from the server's "message" field,
                            // not from app resources.
                            Utils.getAlertDialog(AuthGoogleActivity.this,
                                    getString(R.string.error),
                                    ((JSONObject) data).getString("message"),
                                    R.drawable.ic_warning_black);
                            break;
                        case 1:
                        case 2:
                            syncData(accountEntity, data, code);
                            break;
                        case 4: //Cuenta deshabilitada
                            signOut();
                            Utils.getAlertDialog(AuthGoogleActivity.this,
                                    getString(R.string.warning),
                                    getString(R.string.account_disabled),
                                    R.drawable.ic_info_black);
                            break;
                        case 5: //Cuenta registrada y verificada
                            signOut();
                            Utils.getAlertDialog(AuthGoogleActivity.this,
                                    getString(R.string.warning),
                                    getString(R.string.account_already_registered_verified),
                                    R.drawable.ic_info_black);
                            break;
                    }
                } catch (JSONException exception) {
                    // Covers a missing "code", a missing "message" for code 0, or a missing
                    // "entity" thrown from syncData.
                    signOut();
                    exception.printStackTrace();
                }
            } else {
                // A null result means no JSON arrived, so the session is dropped and message
                // explains the network or server failure.
                signOut();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            hideProgressDialog();
        }
    }

    /**
     * Recreates one bullet TextView per card each time and colors the current one. Both color
     * arrays are indexed by the page number, so each needs at least as many entries as there are
     * cards.
     */
    private void addBottomDotsAdvantage(int currentPage) {
        dotsAdvantage = new TextView[mCardAdapterAdvantage.getCount()];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active_advantage);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive_advantage);

        // Clearing first stops the dot row from growing on each page change.
        dotsLayoutAdvantage.removeAllViews();
        for (int i = 0; i < dotsAdvantage.length; i++) {
            dotsAdvantage[i] = new TextView(this);
            dotsAdvantage[i].setText(Html.fromHtml("&#8226;"));
            dotsAdvantage[i].setTextSize(35);
            dotsAdvantage[i].setTextColor(colorsInactive[currentPage]);
            dotsLayoutAdvantage.addView(dotsAdvantage[i]);
        }

        // Guards an adapter with no cards, where indexing the empty array would throw.
        if (dotsAdvantage.length > 0)
            dotsAdvantage[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private void changeStatusBarColor() {
        // setStatusBarColor exists from Lollipop, and the bar background flag is needed for the
        // color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the background timer and drops any update already posted, so the pager is never
        // touched after the activity is destroyed.
        timer.cancel();
        handler.removeCallbacks(update);
    }
    /**
     * Sets the label of a SignInButton by writing to the first TextView child found inside it;
     * nothing changes if it has no TextView child.
     */
    public void setButtonText(SignInButton button, String buttonText) {
        // Find the TextView that is inside of the SignInButton and set its text
        for (int i = 0; i < signInButton.getChildCount(); i++) {
            View v = signInButton.getChildAt(i);

            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.setText(buttonText);
                return;
            }
        }
    }
    /**
     * The dialog is created once and then reused on every later call.
     */
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setIndeterminate(true);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
    /**
     * The result comes back through onActivityResult with RC_SIGN_IN.
     */
    public void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs out of Firebase right away and of the Google client in the background; clearing the
     * Google session means the next signIn asks for an account again instead of reusing the
     * previous one.
     */
    public void signOut() {
        // Firebase sign out
        mAuth.signOut();
        // Google sign out
        mGoogleSignInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Like signOut, but also revokes the app's Google grant, so the user has to consent again on
     * the next sign-in.
     */
    public void revokeAccess() {
        // Firebase sign out
        mAuth.signOut();
        // Google revoke access
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

}
