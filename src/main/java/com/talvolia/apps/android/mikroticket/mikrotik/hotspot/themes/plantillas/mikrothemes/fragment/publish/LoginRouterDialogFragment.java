/*
 * Shows a full-screen form for a router connection that either adds a new session or edits the one
 * passed to the constructor. The form holds the local IP, user, password and SSH port, an optional
 * public IP and port, and a comment. setUpViews fills the form and picks the mode. onStart takes
 * over the accept button so that attemptLogin can validate without the dialog closing, and
 * attemptLogin copies a valid form into the session entity. New sessions go through runLoginTask,
 * which checks them against the router in the background, while edited ones are saved at once.
 * Both paths report to the listener as an Object.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.App;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask.LoginRouterTask;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.SSHUtils;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

public class LoginRouterDialogFragment extends DialogFragment {

    /**
     * Set by setUpViews and read by attemptLogin: ACTION_NEW when no session was passed in,
     * ACTION_EDIT otherwise.
     */
    private static int ACTION;
    private static final int ACTION_NEW = 0;
    private static final int ACTION_EDIT = 1;
    /**
     * Stored when a port field is left empty, for both the local and the public port.
     */
    private static final int PORT_DEFAULT_SSH = 22;

    private EditText ipAddress;
    private EditText username;
    private EditText password;
    private EditText port;
    private EditText ipPublic;
    private EditText portPublic;
    private EditText comment;
    private View publicPanel;

    /**
     * In edit mode this is the caller's own object, so attemptLogin's setters change it in place;
     * in new mode setUpViews creates a fresh one.
     */
    private SessionEntity sessionEntity;
    private SSHUtils sshUtils;
    private OnAddRouterListener mAddListener;
    private LoginRouterTask mAuthTask = null;

    public LoginRouterDialogFragment() {
    }

    public LoginRouterDialogFragment(SessionEntity sessionEntity, OnAddRouterListener choiceListener) {
        this.mAddListener = choiceListener;
        this.sessionEntity = sessionEntity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new MaterialAlertDialogBuilder(getActivity())
                .setTitle("Add Router")
                .setIcon(R.drawable.ic_router_wireless)
                .setView(getContentView())
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    // Never reached: onStart replaces this button's click handler, which also
                    // removes the dialog's automatic close on accept.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    private View getContentView() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_login_router, null);
        setUpViews(view);
        return view;
    }

    // The positive button is overridden so the dialog stays open until the data validates.
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The buttons exist only once the dialog is shown, which super.onStart does, so this
            // must follow it.
            Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attemptLogin();
                }
            });
        }
    }

    protected void setUpViews(View v) {

        ipAddress = v.findViewById(R.id.ip);
        username = v.findViewById(R.id.username);
        password = v.findViewById(R.id.password);
        port = v.findViewById(R.id.port);
        ipPublic = v.findViewById(R.id.ipPublic);
        portPublic = v.findViewById(R.id.portPublic);
        comment = v.findViewById(R.id.comment);
        publicPanel = v.findViewById(R.id.publicPanel);

        if (sessionEntity != null) {
            ACTION = ACTION_EDIT;
            publicPanel.setVisibility(View.VISIBLE);

            ipAddress.setText(sessionEntity.getIp());
            username.setText(sessionEntity.getUser());
            password.setText(sessionEntity.getPassword());
            // The port is concatenated into a string because setText(int) would read the number as
            // a string resource id.
            port.setText("" + sessionEntity.getPort());
            ipPublic.setText(sessionEntity.getIpPublic());
            // The public port is an Integer that may be null, which concatenation would turn into
            // the text "null".
            if (sessionEntity.getPortPublic() != null) portPublic.setText("" + sessionEntity.getPortPublic());
            comment.setText(sessionEntity.getComment());

        } else {
            ACTION = ACTION_NEW;
            // New mode hides the public fields, so they stay empty and attemptLogin stores an
            // empty public IP and port 22.
            publicPanel.setVisibility(View.GONE);
            sessionEntity = new SessionEntity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sshUtils = new SSHUtils();
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on accept.
        if (mAddListener == null) dismiss();
    }

    private boolean isPasswordValid(String password) {
        // Needs more than three characters, so "abc" fails and "abcd" passes. attemptLogin calls
        // this only for a non-empty password, so an empty one is accepted.
        return password.length() > 3;
    }

    /**
     * Accepts an empty field, which stands for port 22, or a number up to 65535: "70000" fails.
     */
    private boolean isPortValid(String port) {
        return TextUtils.isEmpty(port) || (Utils.checkPattern(port, "^[0-9]{1,5}$") && Integer.parseInt(port) <= 65535);
    }

    private void attemptLogin() {

        // Estado inicial de los componentes
        ipAddress.setError(null);
        ipPublic.setError(null);
        password.setError(null);
        port.setError(null);
        portPublic.setError(null);

        // obteniendo los valores ingresados
        String ip = ipAddress.getText().toString().trim();
        String publicIp = ipPublic.getText().toString().trim();
        String pass = password.getText().toString().trim();

        // valores de las validaciones
        boolean cancel = false;
        View focusView = null;

        // Verificación del password ingresado
        if (!TextUtils.isEmpty(pass) && !isPasswordValid(pass)) {
            password.setError(getString(R.string.error_invalid_password));
            focusView = password;
            cancel = true;
        }

        // Verificacion del IP local
        if (TextUtils.isEmpty(ip)) {
            ipAddress.setError(getString(R.string.error_field_required));
            focusView = ipAddress;
            cancel = true;
        }
        if (!Utils.checkPattern(ip, "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
            ipAddress.setError(getString(R.string.pattern_error));
            focusView = ipAddress;
            cancel = true;
        }
        // The username and comment fields are not checked at all.
        if (!isPortValid(port.getText().toString().trim())) {
            port.setError(getString(R.string.error_invalid_port));
            focusView = port;
            cancel = true;
        }

        // Verificacion del IP publica
        if (!TextUtils.isEmpty(publicIp) && !Utils.checkPattern(publicIp, "^(([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])\\.){3}([0-9]|[1-9][0-9]|1[0-9]{2}|2[0-4][0-9]|25[0-5])$")) {
            ipPublic.setError(getString(R.string.pattern_error));
            focusView = ipPublic;
            cancel = true;
        }
        if (!isPortValid(portPublic.getText().toString().trim())) {
            portPublic.setError(getString(R.string.error_invalid_port));
            focusView = portPublic;
            cancel = true;
        }

        // Each failing check overwrites focusView, so focus lands on the last failure in check
        // order. The public IP and port win over the local ones, and those win over the password.
        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {

            sessionEntity.setIp(ip);
            sessionEntity.setUser(username.getText().toString().trim());
            sessionEntity.setPassword(pass);
            // parseInt cannot fail here because a non-empty port already passed isPortValid, which
            // caps it at five digits and 65535. An empty field gives 22, so "" becomes 22 and
            // "8022" becomes 8022.
            Integer portNumber = (!TextUtils.isEmpty(port.getText().toString().trim())) ? Integer.parseInt(port.getText().toString().trim()) : PORT_DEFAULT_SSH;
            sessionEntity.setPort(portNumber);
            // The public IP is stored even when empty, while an empty public port still becomes 22
            // below.
            sessionEntity.setIpPublic(ipPublic.getText().toString().trim());
            sessionEntity.setComment(comment.getText().toString().trim());
            Integer publicPortNumber = (!TextUtils.isEmpty(portPublic.getText().toString().trim())) ? Integer.parseInt(portPublic.getText().toString().trim()) : PORT_DEFAULT_SSH;
            sessionEntity.setPortPublic(publicPortNumber);
            // Links the session to the account entity held by the App instance.
            sessionEntity.account.setTarget(((App) getActivity().getApplication()).getAccountEntity());

            // A new router is reported only after runLoginTask finishes. An edited one is saved
            // through SessionDAO and reported at once, without contacting the router.
            if (ACTION == ACTION_NEW) runLoginTask();
            else if (ACTION == ACTION_EDIT) {
                SessionDAO.update(sessionEntity);
                mAddListener.onAddRouterSet(sessionEntity);
                dismiss();
            }
        }
    }

    public void runLoginTask() {
        // Verify the credentials against the router
        mAuthTask = new LoginRouterTask(getContext(), sessionEntity, false) {
            @Override
            protected void onPostExecute(Object result) {
                // The screen was closed or recreated meanwhile, its dialogs with it.
                if (!isAdded()) return;
                super.onPostExecute(result);
                // A SessionEntity result makes the listener receive it and the dialog close. A
                // String is passed to the listener while the dialog stays open. A null result does
                // nothing.
                if (result != null) {
                    if (result instanceof SessionEntity) {
                        mAddListener.onAddRouterSet(result);
                        LoginRouterDialogFragment.this.dismiss();
                    } else if (result instanceof String) {
                        mAddListener.onAddRouterSet(result);
                    }
                }
            }
        };
        // The Void cast makes execute receive one null argument rather than a null varargs array.
        mAuthTask.execute((Void) null);
    }

    public interface OnAddRouterListener {
        /**
         * Receives a SessionEntity from either path, or a String from the login task.
         */
        void onAddRouterSet(Object result);
    }
}
