/*
 * Collects a product's name, price and optional description in a full-screen dialog and passes the
 * filled ProductDTO to an OnAddEntityListener. A ProductDTO given to the constructor is shown for
 * editing and updated in place; with none given, a new one is created. Saving goes through
 * attemptSave, which onStart wires to the positive button, so the dialog stays open until both
 * required fields have text.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget.pricingtable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ProductDTO;

public class ProductDialogFragment extends DialogFragment {


    private OnAddEntityListener mAddListener;
    /**
     * The product shown and saved: the caller's own instance when editing, otherwise the one
     * created in setUpViews.
     */
    private ProductDTO entity;
    private EditText name;
    private EditText price;
    private EditText description;

    public ProductDialogFragment() {
    }

    public ProductDialogFragment(ProductDTO entity, OnAddEntityListener mAddListener) {
        this.mAddListener = mAddListener;
        this.entity = entity;
    }

    public interface OnAddEntityListener {
        public void onAddEntitySet(ProductDTO entity);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.add_item)
                .setIcon(R.drawable.ic_table)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    // An empty listener is still needed so the builder creates the positive
                    // button, which onStart then rebinds to attemptSave.
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })

                .create();
        return mDialog;
    }

    private View getContentView() {
        View mContentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_product, null);
        setUpViews(mContentView);
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();


        // getDialog can return null, and then the window sizing and button rebinding are skipped.
        AlertDialog d = (AlertDialog) getDialog();
        if(d != null) {
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Replaces the default click handling so the dialog stays open while validation fails
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attemptSave();
                }
            });
        }
    }

    protected void setUpViews(View mContentView) {
        name = mContentView.findViewById(R.id.title);
        price = mContentView.findViewById(R.id.price);
        description = mContentView.findViewById(R.id.description);
        // Prefills the fields for editing; Html.fromHtml turns stored <br/> tags back into line
        // breaks, reversing what attemptSave does.
        if(entity != null) {
            name.setText(entity.getName());
            price.setText(entity.getPrice());
            description.setText(Html.fromHtml(entity.getDescription()));
        } else {
            // Creating the product here gives attemptSave an object to fill in every case.
            entity  = new ProductDTO();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (mAddListener == null) dismiss();
    }


    private void attemptSave() {
        // Old errors are cleared first, so only the problems from this attempt are shown.
        name.setError(null);
        price.setError(null);

        String nameValue = name.getText().toString().trim();
        String priceValue = price.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(nameValue)) {
            name.setError(getString(R.string.error_field_required));
            focusView = name;
            cancel = true;
        }

        // Price is checked last, so when both fields are empty both show an error and focus goes
        // to the price field.
        if (TextUtils.isEmpty(priceValue)) {
            price.setError(getString(R.string.error_field_required));
            focusView = price;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            entity.setName(nameValue);
            entity.setPrice(priceValue);
            // Description is optional; after trimming, each newline becomes <br/>, so two lines a
            // and b are stored as a<br/>b.
            entity.setDescription(description.getText().toString().trim().replaceAll("\\n", "<br/>"));
            // The listener gets the same object that was edited or created, and only then does the
            // dialog close.
            mAddListener.onAddEntitySet(entity);
            dismiss();
        }
    }
}
