/*
 * Sends the stored account as JSON to the URL given as the first execute argument, after adding
 * the package name, locale, device and app info, then applies the server's reply to the local
 * database. doInBackground posts the body and parses the reply's data field into a JSONObject,
 * returning null on any failure. onPostExecute reads code; for code 1 it deserialises entity into
 * an AccountDTO and copies it onto the account found by that email. The optional spinner is shown
 * in onPreExecute and dismissed in onPostExecute or onCancelled.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.AccountDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.AccountDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.AccountEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.webservice.RestFulUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncDataServerAsyncTask extends AsyncTask<String, Void, Object> {

    private static final String TAG = "SyncDataServerAsyncTask";
    private Context context;
    private RestFulUtil restFulUtil;
    private ProgressDialog mProgressDialog;
    private Gson gson;
    private SharedPreferences pref;
    private AccountEntity accountEntity;
    private boolean showProgress;

    public SyncDataServerAsyncTask(Context context, AccountEntity accountEntity,boolean showProgress) {
        this.context = context;
        this.accountEntity = accountEntity;
        // serializeNulls makes null fields appear as JSON nulls in the posted body instead of
        // being dropped.
        this.gson = new GsonBuilder().serializeNulls().create();
        this.restFulUtil = new RestFulUtil();
        this.pref = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is created only when showProgress is true, so every dismiss checks the same
        // flag.
        if(this.showProgress){
            mProgressDialog = new ProgressDialog(this.context);
            mProgressDialog.setMessage(this.context.getString(R.string.applying_changes));
            mProgressDialog.setIcon(R.drawable.ic_cloud_sync_black);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setTitle(R.string.sync);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object result = null;
        try {
            AccountDTO accountSync = new AccountDTO(this.accountEntity);

            System.out.println("planes accountEntity.getStatusSync(): "+this.accountEntity.getStatusSync());

            accountSync.setNamePackage("com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes");
            // Language uses Locale.toString, for example en_US, while the display language is
            // named in the device's own language, for example English.
            if (Locale.getDefault() != null) {
                accountSync.setLanguage(Locale.getDefault().toString());
                accountSync.setDisplayLanguage(Locale.getDefault().getDisplayLanguage());
            }
            accountSync.setDevice(Utils.getInfoDevice(context));
            accountSync.setApplication(Utils.getInfoApp(context,accountSync));

            Log.e("rest url", "url: " + strings[0]);
            Log.e("rest post", "accountEntity: " + gson.toJson(accountSync));
            // strings[0] is required: executing without an argument throws
            // ArrayIndexOutOfBoundsException, which the outer catch turns into a null result.
            HashMap _respuesta = restFulUtil.postDataJson(strings[0], gson.toJson(accountSync));
            Log.e("rest respuesta", "_respuesta: " + _respuesta);
            // If the map has no data entry, the cast yields null and the equals call throws, which
            // the outer catch also turns into a null result.
            if (!((String) _respuesta.get("data")).equals("") && !((String) _respuesta.get("data")).equals(null)) {
                try {
                    result = new JSONObject((String) _respuesta.get("data"));
                } catch (JsonSyntaxException | JSONException e) {
                    // a malformed response leaves the result empty
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected void onPostExecute(Object result) {
        if(this.showProgress){
            mProgressDialog.dismiss();
        }
        // A reply without an integer code, or with code 1 but no entity string, throws
        // JSONException and is only printed.
        if(result!=null && result instanceof JSONObject){
            try {
                int code = ((JSONObject)result).getInt("code");
                switch (code)
                {
                    // Code 0 and any code other than 1 leave local data unchanged.
                    case 0:break;
                    case 1:
                        AccountDTO accountDTO = gson.fromJson(((JSONObject)result).getString("entity"),AccountDTO.class);
                        // The local row is matched by the email returned by the server, not by the
                        // entity passed in; if no row matches, nothing is inserted.
                        AccountEntity account = AccountDAO.getByEmail(accountDTO.getEmail());
                        if(account!=null){
                            account.setValues(accountDTO);
                            AccountDAO.update(account);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(this.showProgress){
            mProgressDialog.dismiss();
        }
    }
}
