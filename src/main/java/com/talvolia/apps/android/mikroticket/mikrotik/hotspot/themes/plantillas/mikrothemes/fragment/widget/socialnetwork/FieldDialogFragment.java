package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.socialnetwork;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.FieldDTO;

/**
 * Dialog that creates or edits one FieldDTO. Only the label is required; the other inputs may be
 * empty.
 */
public class FieldDialogFragment extends DialogFragment {
    public interface OnAddEntityListener {
        void onAddEntitySet(FieldDTO entity);
    }

    private FieldDTO entity;
    private OnAddEntityListener mAddListener;
    private EditText label;
    private CheckBox required;
    private EditText description;
    private EditText errorFieldRequired;

    public FieldDialogFragment() {
    }

    public FieldDialogFragment(FieldDTO entity, OnAddEntityListener mAddListener) {
        this.mAddListener = mAddListener;
        this.entity = entity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.field)
                .setIcon(R.drawable.ic_input_text)
                .setView(getContentView())
                // Add action buttons
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Handled in onStart so the dialog does not close without validating the input
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
    }

    private View getContentView() {
        @SuppressLint("InflateParams") final View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_field, null);
        setUpViews(view);
        return view;
    }

    /**
     * The positive button only exists once the dialog is shown, so its listener is replaced here.
     * Validation failures then keep the dialog open instead of auto-dismissing.
     */
    @Override
    public void onStart() {
        super.onStart();
        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null)
        {
            // Stretches the dialog window to fill the screen in both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final Button saveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptSave();
                }
            });
        }
    }

    protected void setUpViews(View view) {
        label = view.findViewById(R.id.label);
        required = view.findViewById(R.id.required);
        description = view.findViewById(R.id.description);
        errorFieldRequired = view.findViewById(R.id.errorFieldRequired);

        // When editing, the inputs are prefilled from the entity. Otherwise a new FieldDTO is
        // created, so attemptSave always has an entity to write into.
        if (entity != null) {
            label.setText(entity.getLabel());
            description.setText(entity.getDescription());
            errorFieldRequired.setText(entity.getMissingMessage());
            required.setChecked(entity.getRequired());
        } else {
            entity = new FieldDTO();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (mAddListener == null) dismiss();
    }

    /**
     * Validates the label. On success it copies every input into entity, notifies the listener and
     * dismisses; on failure it shows the error and focuses the label.
     */
    private void attemptSave() {
        // Reset errors right off
        label.setError(null);

        // Store values at the time of the attempt
        String labelText = label.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Check if the user entered a label
        if (TextUtils.isEmpty(labelText)) {
            label.setError(getString(R.string.error_field_required));
            focusView = label;
            cancel = true;
        }

        if (cancel) {
            // There was an error; focus the form field with an error
            focusView.requestFocus();
        } else {
            // The entity is updated in place, so an edited field changes the caller's object
            // directly.
            entity.setLabel(labelText);
            entity.setRequired(required.isChecked());
            entity.setMissingMessage(errorFieldRequired.getText().toString().trim());
            // Newlines become <br/> so a multi-line description keeps its breaks as HTML. For
            // example, "a\nb" becomes "a<br/>b". Trimming first removes leading and trailing
            // newlines.
            entity.setDescription(description.getText().toString().trim().replaceAll("\\n","<br/>"));
            mAddListener.onAddEntitySet(entity);
            this.dismiss();
        }
    }

}
