/*
 * Shows a dialog with one text field for entering a comment and passes the trimmed text to an
 * OnDataListener. Any text given to the constructor is shown first, with its semicolons removed.
 * The accept button is rewired in onStart, after the dialog exists, so that empty input shows a
 * field error instead of closing the dialog. Because the listener is only set through a
 * constructor, the dialog shuts itself in onCreate when it was rebuilt without one.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;

public class CommentFragment extends DialogFragment {

    /**
     * The starting text from the caller. It is replaced by the accepted value just before the
     * listener is called.
     */
    private String text;
    /**
     * Bound in getContentView. The click handler set in onStart reads it, so the view must be
     * built first, which onCreateDialog does.
     */
    private EditText comment;
    private OnDataListener mListener;

    public CommentFragment(){

    }

    public CommentFragment(String text, OnDataListener  listener){

        this.text = text;
        this.mListener = listener;
    }

    public CommentFragment(OnDataListener listener){

        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        builder.setTitle(R.string.comment)
                .setView(getContentView())
                .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Handled in onStart so the dialog stays open on invalid input
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // cancel closes the dialog without calling the listener.
                        dialog.cancel();
                    }
                });

        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog. Only after that does getButton return the positive
        // button, so its listener can be replaced here.
        super.onStart();
        // Get the alert dialog
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if(alertDialog != null) {
            // Get the button and set it's listener
            Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears any earlier error before checking again. Input made only of spaces
                    // counts as empty because it is trimmed first.
                    comment.setError(null);
                    if (TextUtils.isEmpty(comment.getText().toString().trim())) {
                        comment.requestFocus();
                        comment.setError(getString(R.string.error_field_required));

                    } else {
                        text = comment.getText().toString().trim();

                        // mListener is non-null here: onCreate closes a dialog recreated without
                        // one.
                        mListener.onDataSet(text);
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * Inflated with a null parent because the AlertDialog supplies its own container. A string
     * like "a;b; " fills the field with "ab".
     */
    private View getContentView(){
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_dialog_comment, null);
        comment = view.findViewById(R.id.comment);

        if(!TextUtils.isEmpty(text)){

            String cleanText = text.replace(";","");
            comment.setText(cleanText.trim());
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on accept.
        if (mListener == null) dismiss();



    }


    /**
     * Gets the accepted comment, which is trimmed and never empty.
     */
    public interface OnDataListener {
        public void onDataSet(String text);
    }
}
