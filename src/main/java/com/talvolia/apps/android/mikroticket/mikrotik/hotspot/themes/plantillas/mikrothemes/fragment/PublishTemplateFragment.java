/*
 * Lets the user pick one of the account's saved router connections and upload the current hotspot
 * template to a hotspot server on that router. onCreate takes the template from the arguments and
 * swaps in a saved data.json copy when one exists, then writes the login page files. onResume
 * reloads the connection list, and tapping a row stores it in sessionEntity, which the publish
 * button requires. Publishing first checks that a companion app is installed and recent enough,
 * then optionally asks for local or public IP. It then logs in over SSH in the background, lists
 * hotspot servers and disks, and chains server dialog, disk dialog, upload and result dialog over
 * that one SSH session.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jcraft.jsch.Session;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.SessionsAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.DiskRouterAsyncTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.LoginRouterTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.ServerHotspotAsyncTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.UploadTemplateHotspotRouterTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish.DiskRouterDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish.LoginRouterDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish.ServerHotspotDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.DiskDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ServerDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PublishTemplateFragment extends Fragment {
    private App app;
    private Gson gson;
    private ListView sessionslistView;
    private Button publishButton, newButton;
    /**
     * Starts as the argument template, and onCreate may replace it with the parsed data.json;
     * onViewCreated titles the screen from it and getTemplate exposes it.
     */
    private Template template;
    private TemplateView myAds;
    /**
     * Filled asynchronously by loadAdBig's listener and handed to the success dialog; it is still
     * null if no ad has loaded by then.
     */
    private UnifiedNativeAd adsBig;
    private SessionsAdapter mAdapter;
    private List<SessionEntity> sessionsList;
    private View panelNew,panelConeccions;
    /**
     * The connection row the user last tapped; null until a tap and reset to null by every
     * getSessions reload, and the publish button refuses to run while it is null.
     */
    private SessionEntity sessionEntity;
    /**
     * One SSH helper instance shared by the server and disk queries of every publish run.
     */
    private SSHUtils sshUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_template, container, false);
        // setUpViews must run before loadAds, because it is what assigns myAds.
        setUpViews(view);
        Utils.loadAds(getContext(), this, myAds);
        return view;
    }

    private void loadAdBig() {
        // Called on each publish click, so the ad request is under way while the router work runs
        // and can be ready for the success dialog.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getString(R.string.admob_ad_native_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Each loaded ad overwrites the previous one; only the latest is kept.
                adsBig = unifiedNativeAd;
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title comes from the template resolved in onCreate, which runs before this.
        getActivity().setTitle(template.getNameTemplate());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setLogo(R.drawable.ic_router_wireless_white);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items that other menu owners already added, so only this fragment's
        // publish menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_fragment_publish, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The add item opens the same new-connection dialog as newButton.
        if (id == R.id.add) {
            addNewSession();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes connections added elsewhere appear, and through
        // getSessions it also clears the current selection.
        getSessions();
    }

    private void addNewSession(){

        // The callback receives a SessionEntity on a successful save or a String message
        // otherwise; the list is reloaded in every case, even when the object is null.
        LoginRouterDialogFragment loginRouterDialogFragment = new LoginRouterDialogFragment(null, new LoginRouterDialogFragment.OnAddRouterListener() {
            @Override
            public void onAddRouterSet(Object object) {
                if(object!=null){
                    if(object instanceof SessionEntity){
                        Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_LONG).show();
                    }else if (object instanceof String){
                        Toast.makeText(getActivity(), (String) object, Toast.LENGTH_LONG).show();
                    }
                }
                getSessions();
            }

        });
        // Not cancelable, so the dialog closes only through its own buttons and the callback.
        loginRouterDialogFragment.setCancelable(false);
        loginRouterDialogFragment.show(getActivity().getSupportFragmentManager(), "fragment_login_router");
    }

    public void getSessions(){
        // Without an account nothing is queried, and the panels and adapter keep whatever they
        // showed before.
        if(app.getAccountEntity()!=null){
            sessionEntity = null; // the reloaded rows are new objects, none of them checked
            // Queries the connections of the current account, passing the constant 2 as the first
            // argument.
            this.sessionsList = SessionDAO.getByNoStatus(2,app.getAccountEntity().getId());

            // With at least one row the list panel is shown; with none, the panel inviting a new
            // connection is shown instead.
            if(sessionsList.size()>0){
                panelNew.setVisibility(View.GONE);
                panelConeccions.setVisibility(View.VISIBLE);
            }else{
                panelNew.setVisibility(View.VISIBLE);
                panelConeccions.setVisibility(View.GONE);
            }
            mAdapter.setSessions(sessionsList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        app = (App) getActivity().getApplication();
        gson =  new GsonBuilder().serializeNulls().create();
        sshUtils = new SSHUtils();
        if (getArguments() != null) {
            template = (Template) getArguments().getSerializable("template");
            // Reload the saved template data stored alongside the template files
            File file = Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/"+template.getNameFolder()+"/libs/jquery");
            JSONObject jsonObject = Utils.getJsonFromFile(file,"data.json");

            // When no JSON is obtained, the template from the arguments stays and no login files
            // are written.
            if (jsonObject != null) {
                // The whole template object is replaced by the parsed file, not merged with the
                // argument copy.
                template = gson.fromJson(jsonObject.toString(), Template.class);
                //Write Content Login Hotspot
                if (template != null) {
                    // Regenerates the hotspot login files from the resolved template; the second
                    // file gets a redirect URL that ends with the account's server id.
                    Utils.writeFileLoginHotspot(getContext(), true, template);
                    Utils.writeFileALoginHotspot(getContext(), template,"https://www.app.example/mikrothemes/public/hotspot/redirect/"+app.getAccountEntity().getServerId());
                }
            }
        }
    }

    protected void setUpViews(View view) {
        newButton  = view.findViewById(R.id.newButton);
        publishButton  = view.findViewById(R.id.publishButton);
        panelNew = view.findViewById(R.id.panelNew);
        panelConeccions = view.findViewById(R.id.panelConeccions);
        myAds = view.findViewById(R.id.my_ads);
        // The ad view starts hidden.
        myAds.setVisibility(View.GONE);
        // The adapter is given this fragment as well as the context.
        mAdapter = new SessionsAdapter(getContext(),this);
        sessionslistView = view.findViewById(R.id.listViewSessions);
        sessionslistView.setAdapter(mAdapter);
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewSession();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row must have been tapped since the last reload, because reloading nulls the
                // selection.
                if(sessionEntity==null){
                    Toast.makeText(getContext(), R.string.select_connection, Toast.LENGTH_LONG).show();
                }else{
                    // The large ad is requested before the router work starts so it can load in
                    // parallel.
                    loadAdBig();
                    retrieveServersHotspotFromRouter();
                }
            }
        });

        sessionslistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                sessionEntity = mAdapter.getItem(position);
                // The order matters: clearing every flag first and then checking the tapped row
                // leaves exactly one row checked. Re-setting the list afterwards makes the adapter
                // redraw the marks.
                uncheckedList();
                sessionEntity.setIsChecked(true);
                mAdapter.setSessions(sessionsList);
            }
        });
    }

    /**
     * Iterates sessionsList, so getSessions must already have loaded it.
     */
    public void uncheckedList() {
        for (SessionEntity session : sessionsList) {
            session.setIsChecked(false);
        }
    }

    public void retrieveServersHotspotFromRouter() {

        // Gate on the companion app. If it is missing (null PackageInfo), the user is sent to an
        // install link. If it is installed but its versionCode is below the account's minimum (for
        // example 40 against 42), the user is sent to the store page. Either way publishing stops.
        PackageInfo packageInfo = Utils.getPackageInfo(getContext(), "com.talvolia.apps.android.mikrotik.hotspot.voucher.ticket.mikroticket");
        if (packageInfo != null) {
            System.out.println("app.getAccountEntity().getMinVersionCodeDependency(): "+app.getAccountEntity().getMinVersionCodeDependency());
            if (packageInfo.versionCode < app.getAccountEntity().getMinVersionCodeDependency()) {
                getNoServersHotspotAlertDialog(getContext(), getString(R.string.warning), getString(R.string.required_update_mikroticket), getString(R.string.download), R.drawable.ic_warning_black, "market://details?id=com.talvolia.apps.android.mikrotik.hotspot.voucher.ticket.mikroticket");
                return;
            }
        } else {
            getNoServersHotspotAlertDialog(getContext(), getString(R.string.warning), getString(R.string.required_install_mikroticket), getString(R.string.download), R.drawable.ic_warning_black, "https://tickets.example/app");
            return;
        }

        // Only connections with a public IP offer a choice; all others connect through the local
        // IP.
        if(!TextUtils.isEmpty(sessionEntity.getIpPublic())){
            // Let the user choose between the local and the public IP
            getOptionsConnectToRouter();
        }else{
            runPublishTask(false);
        }
    }
    /**
     * connectPublicIp is forwarded to the login task and decides which of the connection's
     * addresses is used.
     */
    public void runPublishTask(boolean connectPublicIp) {

        AsyncTask<Void, Void, Map<String,Object>> mTask = new AsyncTask<Void, Void, Map<String,Object>>() {

            private ProgressDialog mProgressDialog;
            // Kept on the task after doInBackground so the server dialog, disk dialog and upload
            // can all reuse the same open connection.
            private Session sessionSSH;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = new ProgressDialog(getContext());
                mProgressDialog.setMessage(getString(R.string.connecting));
                mProgressDialog.setIcon(R.drawable.ic_router_wireless_black);
                mProgressDialog.setIndeterminate(false);
                mProgressDialog.setTitle(R.string.publish);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Not cancelable: the spinner stays until onPostExecute dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected Map<String, Object> doInBackground(Void... voids) {
                // Gets "servers" and "disks" lists when the login yields a connected Session, and
                // "message" when login returns a String. The map stays empty when login returns
                // null or an unconnected session.
                Map<String, Object> result = new HashMap<>();

                LoginRouterTask loginRouterTask = new LoginRouterTask(PublishTemplateFragment.this.getContext(), sessionEntity,connectPublicIp);
                Object obj = loginRouterTask.login();
                if (obj != null) {
                    if (obj instanceof Session) {
                        sessionSSH = (Session) obj;
                        // Both queries run in sequence over the same session, hotspot servers
                        // first and disks second.
                        if (sessionSSH.isConnected()) {

                            ServerHotspotAsyncTask serverHotspotAsyncTask = new ServerHotspotAsyncTask(sessionSSH, sshUtils);
                            result.put("servers", serverHotspotAsyncTask.getAll());

                            DiskRouterAsyncTask diskRouterAsyncTask = new DiskRouterAsyncTask(sessionSSH, sshUtils);
                            result.put("disks", diskRouterAsyncTask.getAll());
                        }
                    } else if (obj instanceof String) {
                        result.put("message",obj);
                    }
                }
                return result;
            }

            // Closes the task's SSH connection when there is one; it is called on every path where
            // the user backs out or no server can be used.
            public void closeSessionRouter(){
                if(sessionSSH !=null){
                    sessionSSH.disconnect();
                }
            }

            @Override
            protected void onPostExecute(Map<String, Object> result) {
                // The screen was closed or recreated meanwhile, its dialogs with it: nothing left to
                // show the choices on.
                if (!isAdded()) {
                    // Without this the connection opened in doInBackground would stay open with
                    // nothing left to use it.
                    closeSessionRouter();
                    return;
                }
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                if (result != null) {
                    if (result.containsKey("servers")) {
                        // The map value is untyped, so it is cast back to the list type stored in
                        // doInBackground.
                        ArrayList<ServerDTO> servers = (ArrayList<ServerDTO>) result.get("servers");
                        // Filters the list before anything is shown; for example statuses null,
                        // "S" and "X" leave two servers.
                        servers = getServersHotspotByStatusActive(servers);
                        // If no server survives the filter, a warning with a download link is
                        // shown and the connection is closed.
                        if (servers.size() > 0) {
                            ServerHotspotDialogFragment serverHotspotDialogFragment = new ServerHotspotDialogFragment(new ServerHotspotDialogFragment.OnAddServerListener() {
                                @Override
                                public void onAddServerSet(ServerDTO server) {
                                    if (server != null) {
                                        if (result.containsKey("disks")) {
                                            ArrayList<DiskDTO> disks = (ArrayList<DiskDTO>) result.get("disks");
                                            // With one or more disks the user chooses one. With
                                            // none, a DiskDTO named with an empty string is
                                            // published instead.
                                            if(disks.size()>0){
                                                DiskRouterDialogFragment diskRouterDialogFragment = new DiskRouterDialogFragment(new DiskRouterDialogFragment.OnAddDiskListener() {
                                                    @Override
                                                    public void onAddDiskSet(DiskDTO disk) {
                                                        if(disk != null){
                                                            // A null disk means the user backed out of the disk
                                                            // dialog, so the connection is closed rather than
                                                            // used.
                                                            publish(server,disk);
                                                        }else{
                                                            closeSessionRouter();
                                                        }
                                                    }
                                                });
                                                Bundle bundle = new Bundle();
                                                // The disk dialog reads its list from the "entities"
                                                // argument.
                                                bundle.putSerializable("entities", disks);
                                                diskRouterDialogFragment.setArguments(bundle);
                                                diskRouterDialogFragment.setCancelable(false);
                                                diskRouterDialogFragment.show(getActivity().getSupportFragmentManager(), "fragment_dialog_disk");
                                            }else{
                                                DiskDTO diskDTO =new DiskDTO();
                                                diskDTO.setName("");
                                                publish(server,diskDTO);
                                            }
                                        }

                                    } else {
                                        // A null server means the server dialog was dismissed
                                        // without a choice.
                                        closeSessionRouter();
                                    }
                                }
                            });
                            Bundle bundle = new Bundle();
                            // The server dialog reads the filtered list from the "servers"
                            // argument.
                            bundle.putSerializable("servers", servers);
                            serverHotspotDialogFragment.setArguments(bundle);
                            serverHotspotDialogFragment.setCancelable(false);
                            serverHotspotDialogFragment.show(getActivity().getSupportFragmentManager(), "fragment_dialog_server_hotspot");
                        } else {
                            getNoServersHotspotAlertDialog(getContext(), getString(R.string.warning), getString(R.string.no_exists_server_hotspot), getString(R.string.download), R.drawable.ic_warning_black, "https://tickets.example/app");
                            closeSessionRouter();
                        }

                    }else if (result.containsKey("message")) {
                        Toast.makeText(getActivity(), (String) result.get("message"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Uploads over the session opened by this task, to the chosen server and disk. The
            // subclass below only turns the task's result code into a dialog.
            public void publish(ServerDTO server,DiskDTO disk){
                UploadTemplateHotspotRouterTask mUploadTemplateHotspotRouterTask = new UploadTemplateHotspotRouterTask(getContext(), PublishTemplateFragment.this, sessionSSH, server,disk) {

                    @Override
                    protected void onPostExecute(Map<String, Object> result) {
                        // The screen was closed or recreated meanwhile, its dialogs with it.
                        if (!isAdded()) return;
                        super.onPostExecute(result);
                        // Results without a "code" entry show nothing.
                        if (result.containsKey("code")) {
                            Integer code = (Integer) result.get("code");
                            if (code == UploadTemplateHotspotRouterTask.RESPONSE_OK) {
                                PublishTemplateFragment.this.showSuccessDialog();
                            } else if (code == UploadTemplateHotspotRouterTask.RESPONSE_NO_SPACE_DISK) {
                                // These byte counts are set by the upload task only for the
                                // no-space code.
                                Long freeHddSpace = (Long) result.get("freeHddSpace");
                                Long sizeDirectory = (Long) result.get("sizeDirectory");

                                // Integer division truncates toward zero: 1536000 bytes shows as
                                // 1500 KB, and 2047 bytes shows as 1 KB.
                                Long freeHddSpaceKB = freeHddSpace / 1024;
                                Long sizeDirectoryKB = sizeDirectory / 1024;
                                Utils.getAlertDialog(PublishTemplateFragment.this.getContext(), PublishTemplateFragment.this.getString(R.string.warning), PublishTemplateFragment.this.getString(R.string.no_disk_space_router) + ":\n" + PublishTemplateFragment.this.getString(R.string.free_space) + ": " + freeHddSpaceKB + " KB\n" + PublishTemplateFragment.this.getString(R.string.template_size) + ": " + sizeDirectoryKB + " KB", R.drawable.ic_warning_black);
                            } else if (code == UploadTemplateHotspotRouterTask.RESPONSE_ERROR) {
                                // Prefers the "result" entry for the error text and falls back to
                                // "message" when "result" is absent.
                                Utils.getAlertDialog(PublishTemplateFragment.this.getContext(), PublishTemplateFragment.this.getString(R.string.publish), PublishTemplateFragment.this.getString(R.string.error) + ": " + result.get(result.containsKey("result") ? "result" : "message"), R.drawable.ic_close_black);
                            } else {
                                // Any code other than the three known ones gets a generic error
                                // dialog.
                                Utils.getAlertDialog(PublishTemplateFragment.this.getContext(), R.string.publish, R.string.error, R.drawable.ic_close_black);
                            }
                        }
                    }

                };
                // Runs on the thread pool executor rather than the default serial one, so the
                // upload does not wait behind other AsyncTasks.
                mUploadTemplateHotspotRouterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
            }
        };
        // The login and listing task also goes to the thread pool.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);

    }

    public void showSuccessDialog() {
        // The success dialog gets whatever ad has loaded so far, possibly null.
        SuccessFragment successFragment = new SuccessFragment(adsBig);
        successFragment.setCancelable(false);
        successFragment.show(getActivity().getSupportFragmentManager(), "fragment_dialog_success");
    }


    public void getOptionsConnectToRouter(){
        AlertDialog.Builder alertOptions = new AlertDialog.Builder(getContext());
        // Item index 0 is the local IP and index 1 is the public IP, matching the switch cases
        // below.
        String[] array = {
                getString(R.string.prompt_ip)+": "+sessionEntity.getIp(), getString(R.string.public_ip_address)+": "+sessionEntity.getIpPublic()
        };

        alertOptions.setTitle(R.string.connect_with);
        alertOptions.setItems(array, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only indexes 0 and 1 exist; each starts a separate publish run with the chosen
                // address.
                switch (which) {

                    case 0:
                        runPublishTask(false);
                        break;
                    case 1:
                        runPublishTask(true);
                        break;

                };
            }
        });

        alertOptions.create().show();
    }

    /**
     * Two-button warning used for the missing-app, outdated-app and no-server cases. The positive
     * button opens urlApp with ACTION_VIEW, and the negative one just cancels.
     */
    public void getNoServersHotspotAlertDialog(final Context context, String title, String message, String textPositiveBtn, int icon, final String urlApp) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(title)
                .setIcon(icon);
        builder.setPositiveButton(textPositiveBtn, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlApp));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns a new list keeping servers whose status is null or exactly "S", in their original
     * order. The input list is not changed, and an empty input gives an empty result.
     */
    public ArrayList<ServerDTO> getServersHotspotByStatusActive(ArrayList<ServerDTO> servers) {
        ArrayList<ServerDTO> actives = new ArrayList<ServerDTO>();
        for (ServerDTO item : servers) {
            if (item.getStatus() == null) {
                actives.add(item);
            } else if (item.getStatus() != null && item.getStatus().equals("S")) {
                actives.add(item);
            }
        }

        return actives;
    }

    /**
     * Returns the template as resolved in onCreate, which may be the data.json copy rather than
     * the argument.
     */
    public Template getTemplate() {
        return template;
    }
}
