/*
 * Feeds stored router sessions (SessionEntity objects) to a list view through BaseAdapter, one
 * item_session row each, and offers comment, delete and edit actions from a popup menu on each
 * row. getView reuses rows through a holder kept in the view tag. It fills in brand, user, OS
 * version, IP, model, name, serial number, comment and a checked icon. Menu actions update the
 * in-memory dataset, and comment and delete also persist through SessionDAO before the list is
 * redrawn. A status of 0 disables the row and switches it to the inactive menu, and the host
 * fragment is kept so that a PublishTemplateFragment can reload its sessions after a delete.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.CommentFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.PublishTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.publish.LoginRouterDialogFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dao.SessionDAO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.entity.SessionEntity;

import java.util.ArrayList;
import java.util.List;

public class SessionsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so getCount is 0 before setSessions is called. setSessions replaces
     * the reference, and later edits here change that list.
     */
    private List<SessionEntity> dataset;
    private SharedPreferences sharedPrefs;

    //Actividad (fragment) que usa el adaptador
    private Fragment fragment;


    /**
     * The context is used for popups, dialogs and toasts, and it must be an AppCompatActivity for
     * the dialog fragments opened from the menu.
     */
    public SessionsAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        this.dataset = new ArrayList<>();

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setSessions(List<SessionEntity> dataset){
        this.dataset = dataset;
        notifyDataSetChanged();
    }

    /**
     * Rows with status 0 are disabled, while null or any other status stays enabled: null gives
     * true, 1 gives true, 2 gives true and 0 gives false. The null check runs first, so the value
     * is compared with 0 only when it is not null.
     */
    @Override
    public boolean isEnabled(int position) {
        final SessionEntity item = getItem(position);
        return item.getStatus() == null || item.getStatus() != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder holder;
        // Inflates a row and tags it with a new holder only when there is no view to reuse,
        // because a recycled convertView already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false);
            holder = new SessionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        final SessionEntity session = getItem(position);
        // Uses plain string concatenation, so a null brand, user, version, IP or model appears as
        // the text "null".
        holder.platform.setText(session.getBrand() + " | " +  session.getUser());
        holder.version.setText("Version: " + session.getVersionOS());
        holder.description.setText(session.getIp() + " | " + session.getModel());

        // Checked sessions show the green router icon and the others show the black one.
        if(session.getIsChecked()){
            holder.imageView.setImageResource(R.drawable.ic_router_wireless_green);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_router_wireless_black);
        }

        // With a serial number, the name line reads "name | serial", and otherwise it shows the
        // name alone.
        if(!TextUtils.isEmpty(session.getSerialNumber())){
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(session.getName() + " | " + session.getSerialNumber());
        }else{
            holder.name.setText(session.getName());
        }

        // A null or empty comment hides the line with GONE, so a recycled row does not keep
        // another session's comment. Otherwise the comment is shown with a ";;; " prefix.
        if(!TextUtils.isEmpty(session.getComment())){
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(";;; " + session.getComment());
        }else{
            holder.comment.setVisibility(View.GONE);
        }

        // The listener is set again on every getView, so it captures this row's session and
        // position.
        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu (context, v);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.comment:
                                // The comment dialog opens with the current comment. On a result,
                                // the entity is changed in place, saved with SessionDAO.update and
                                // the list is redrawn.
                                CommentFragment fragment = new CommentFragment(session.getComment(), new CommentFragment.OnDataListener() {
                                    @Override
                                    public void onDataSet(String result) {
                                        session.setComment(result);
                                        SessionDAO.update(session);
                                        notifyDataSetChanged();
                                        Toast.makeText(context, context.getString(R.string.update_success), Toast.LENGTH_LONG).show();

                                    }
                                });
                                fragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_comment");
                                return true;
                            case R.id.session_delete:
                                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                                builder.setMessage(R.string.delete_confirmation).setTitle(R.string.confirmation);
                                // On yes, the session is removed from the in-memory list and from
                                // storage through SessionDAO.remove before the list is redrawn.
                                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dataset.remove(session);
                                        SessionDAO.remove(session);

                                        notifyDataSetChanged();

                                        // The field is reached as SessionsAdapter.this.fragment
                                        // because the local CommentFragment named fragment,
                                        // declared earlier in this switch block, shadows it here.
                                        Toast.makeText(context, context.getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                                        //Si la actividad (fragment) es la de publicar plantilla recarga las sesiones
                                        if(SessionsAdapter.this.fragment instanceof PublishTemplateFragment){
                                            ((PublishTemplateFragment)SessionsAdapter.this.fragment).getSessions();
                                        }
                                    }
                                });
                                builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User cancelled the dialog
                                        dialog.dismiss();
                                    }
                                });

                                // Create the AlertDialog
                                AlertDialog dialog = builder.create();
                                dialog.show();
                                return true;
                            case R.id.session_edit:
                                // The edit dialog gets the session to edit. If its listener
                                // returns a SessionEntity, it replaces the item at the position
                                // captured when this row was bound; a String is shown as a toast,
                                // and null or any other type is ignored.
                                LoginRouterDialogFragment loginRouterDialogFragment = new LoginRouterDialogFragment(session, new LoginRouterDialogFragment.OnAddRouterListener() {
                                    @Override
                                    public void onAddRouterSet(Object result) {
                                        if(result != null){
                                            if(result instanceof SessionEntity){
                                                dataset.set(position, (SessionEntity) result);
                                                notifyDataSetChanged();
                                                Toast.makeText(context, context.getString(R.string.save_success), Toast.LENGTH_LONG).show();
                                            }else if(result instanceof String){
                                                Toast.makeText(context, (String)result, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                                // An empty Bundle is set as the arguments, since the session
                                // itself goes in through the constructor.
                                Bundle arguments = new Bundle();
                                loginRouterDialogFragment.setArguments(arguments);
                                // Not cancelable, so the dialog closes only through its own
                                // actions.
                                loginRouterDialogFragment.setCancelable(false);
                                loginRouterDialogFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "fragment_login_router");
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                //Si el estado es 1 (activo) seleciones menu para editar
                // A null status counts as active, as in isEnabled.
                if(session.getStatus() == null || session.getStatus() == 1){
                    popup.inflate(R.menu.menu_item_session);
                }else if(session.getStatus() == 0){ //Si el estado es 0 (inactivo) solo puede borrar la sesion
                    popup.inflate(R.menu.menu_item_session_inactive);
                }

                popup.show();
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // Row count comes from the current dataset, which is empty until setSessions is called.
        return dataset.size();
    }

    @Override
    public SessionEntity getItem(int position) {
        return dataset.get(position);
    }

    /**
     * Ids are just positions, so they change when items are removed and do not identify a session.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A static holder for one row's views, looked up once per inflated row and kept in the view's
     * tag.
     */
    private static class SessionViewHolder {
        public LinearLayout statusSync;
        public TextView name;
        public TextView platform;
        public TextView description;
        public TextView version;
        public ImageView menuImage;
        public TextView comment;
        public ImageView imageView;

        public SessionViewHolder(View view) {
            name = view.findViewById(R.id.name);
            platform = view.findViewById(R.id.platform);
            description = view.findViewById(R.id.description);
            version = view.findViewById(R.id.version);
            menuImage = view.findViewById(R.id.menuImage);
            comment = view.findViewById(R.id.comment);
            imageView  = view.findViewById(R.id.imageView);
        }
    }
}
