/*
 * Asks for a template name in an alert dialog with an input field and hands the trimmed text to
 * the listener given at construction. The field is filled from the "text" argument, and the name
 * of an "entity" template argument takes precedence when one is present. Accept reports the text
 * to the listener; close only cancels the dialog.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;

public class TitleDialogFragment extends DialogFragment{

    /**
     * Only set through the one-argument constructor; onCreate relies on it to decide whether the
     * dialog may stay open.
     */
    private OnTextListener mListener;

    private TextView textView;
    private String text;
    private Template entity;


    public TitleDialogFragment() {

    }

    public TitleDialogFragment(OnTextListener onTextListener) {
        this.mListener = onTextListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on accept.
        if (mListener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog alertDialog =  new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.template)
                .setIcon(R.drawable.ic_view_design)
                .setView(getContentView())
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Leading and trailing spaces are trimmed before the listener sees the
                        // text, so an all-blank entry arrives as an empty string.
                        mListener.onChangeTextSet(textView.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();

        return alertDialog;

    }

    private View getContentView(){

        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_text, null);

        textView = v.findViewById(R.id.textView);

        // Forces the soft keyboard open as the dialog is built, so typing can start at once.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        if(getArguments() != null){
            this.text = getArguments().getString("text");
            textView.setText(text);

            entity = (Template) getArguments().getSerializable("entity");

            if(entity != null){
                // Overrides the "text" argument set just above, so an existing template's name is
                // what gets edited.
                textView.setText(entity.getNameTemplate());
            }
        }

        return v;
    }

    /**
     * Receives the accepted text once per press of accept.
     */
    public interface OnTextListener {
        void onChangeTextSet(String text);
    }
}
