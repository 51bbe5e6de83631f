/*
 * A dialog that lets the user pick, preview, save or remove a template's background image. When it
 * opens it reads the "template" argument and, if that names an existing file in the template's img
 * folder, decodes the file and shows it. Upload opens a system picker once storage permission is
 * held, and the picked image is shown with a quality slider. Save re-encodes the held bitmap into
 * that folder under a new random name, deletes the file stored before, and passes the new name to
 * the listener; delete removes the file and passes an empty string.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.DesignTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Template;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Permissions;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.UUID;

public class BackgroundImageDialogFragment extends DialogFragment {

    public static final String EXTENSION_FILE_JPG = ".jpg";
    public static final String EXTENSION_FILE_PNG = ".png";
    public static final String EXTENSION_FILE_WEBP = ".webp";

    /**
     * Longest side allowed for a saved image, in pixels; saveImage scales any bitmap wider or
     * taller than this before encoding.
     */
    private static final int MAX_SIZE_IMAGE = 960;
    /**
     * Only 1101 is matched in onActivityResult; 9 is just handed to Utils.requestPermission.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 1101;
    private static final int REQUEST_STORAGE_PERMISSION = 9;

    private OnSelectedWidgetListener selectedWidgetListener;

    private View qualityImageLayout;
    private SeekBar qualitySeekBar;
    private TextView qualityValue;

    /**
     * Comes from the stored file or from the content resolver after a pick, and decides the output
     * format and extension in saveImage.
     */
    private String mimeType;
    private Button uploadButton;
    private Button deleteButton;
    private ImageView imageView;
    private TextView message;
    /**
     * The bitmap that Save writes; null means there is nothing to save, so checkInputs rejects.
     * Both delete paths recycle it and set it to null.
     */
    private Bitmap imageBitmap;
    private Uri imageUri;
    private File imgFile;
    private Template template;
    /**
     * Name of the background file stored when the dialog opened; deleteImage removes that file
     * after a new save.
     */
    private String oldImage;

    public BackgroundImageDialogFragment() {
    }

    /**
     * The only constructor that sets the listener, which the save and delete buttons call without
     * a null check.
     */
    public BackgroundImageDialogFragment(BackgroundImageDialogFragment.OnSelectedWidgetListener selectedWidgetListener) {
        this.selectedWidgetListener = selectedWidgetListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save or delete.
        if (selectedWidgetListener == null) dismiss();
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = getContentView();

        return new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.background_image)
                .setIcon(R.drawable.ic_image)
                .setView(view)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With no image held, saveImage returns "", so the listener gets the same
                        // empty value the delete button sends.
                        String imgName = saveImage();
                        selectedWidgetListener.onSelectedWidgetSet(imgName);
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
        // No parent is passed because the dialog builder attaches the view through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_background_image, null);

        setUpViews(view);

        // Must follow setUpViews, since it adds listeners to the view fields that setUpViews
        // assigns.
        getActions();

        return view;
    }

    protected void setUpViews(View view) {
        uploadButton = view.findViewById(R.id.uploadButton);
        deleteButton = view.findViewById(R.id.deleteButton);
        imageView = view.findViewById(R.id.imageView);
        message = view.findViewById(R.id.message);
        qualityImageLayout = view.findViewById(R.id.qualityImageLayout);
        qualitySeekBar = qualityImageLayout.findViewById(R.id.seekBar);
        qualityValue = qualityImageLayout.findViewById(R.id.value);
    }

    private void startGalleryApp() {
        // The picker is launched only when permission is held; otherwise this call only asks for
        // the permission.
        if (Permissions.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent photoPicker = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            photoPicker.addCategory(Intent.CATEGORY_OPENABLE);
            photoPicker.setType("image/*");
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with REQUEST_CHOOSE_PHOTO.
            startActivityForResult(Intent.createChooser(photoPicker, getString(R.string.open_file)), REQUEST_CHOOSE_PHOTO);
        } else {
            Utils.requestPermission(getActivity(), REQUEST_STORAGE_PERMISSION);
        }
    }

    protected void getActions() {

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGalleryApp();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteImageAction();
                selectedWidgetListener.onSelectedWidgetSet("");
                Toast.makeText(getContext(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
            }
        });

        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the raw progress, the same number that saveImage passes as the compression
                // quality.
                qualityValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The slider is hidden for a stored image, which is shown as it is until a new one is
        // picked.
        if (getArguments() != null) {
            template = (Template) getArguments().getSerializable("template");
            if (!TextUtils.isEmpty(template.getImageBackground())) {
                qualityImageLayout.setVisibility(View.GONE);
                oldImage = template.getImageBackground();
                // Resolved against getPathFile, which reads the folder name from the design
                // fragment's template, not from this argument.
                imgFile = new File(getPathFile(), template.getImageBackground());
                // If the file is missing, imageBitmap stays null and Save then shows the
                // required-field message.
                if (imgFile != null && imgFile.exists()) {
                    mimeType = Utils.getMimeType(imgFile.getAbsolutePath());
                    imageBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imageView.setImageBitmap(imageBitmap);
                }
            }
        }
    }

    private void deleteImageAction() {
        // imgFile is set only when the argument named an image, so after a fresh pick with nothing
        // stored only the preview is reset.
        if (imgFile != null) {
            if (imgFile.exists()) {
                imgFile.delete();
            }
            imageView.setImageResource(R.drawable.ic_photo_size_select_actual_black);
        } else {
            imageView.setImageResource(R.drawable.ic_photo_size_select_actual_black);
        }
        
        // Once recycled and cleared, a later Save fails checkInputs.
        if (imageBitmap != null) {
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    public boolean checkInputs() {
        if (imageBitmap == null) {
            Toast.makeText(getContext(), getString(R.string.error_field_required) + ": " + getString(R.string.image), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    public String saveImage() {
        if (!checkInputs()) {
            return "";
        }

        // Example: a pick reported as "image/webp" gives WEBP and a name like
        // "image_background_<uuid>.webp"; "image/png" gives PNG and ".png".
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        File filePath = getPathFile();
        String extension = EXTENSION_FILE_JPG;

        // Any type not matched below, or none, is saved as JPEG with ".jpg".
        if ("image/png".equals(mimeType)) {
            format = Bitmap.CompressFormat.PNG;
            extension = EXTENSION_FILE_PNG;
        } else if ("image/jpeg".equals(mimeType) || "image/jpg".equals(mimeType)) {
            format = Bitmap.CompressFormat.JPEG;
        } else if ("image/webp".equals(mimeType)) {
            format = Bitmap.CompressFormat.WEBP;
            extension = EXTENSION_FILE_WEBP;
        }

        String imgName = "image_background_" + UUID.randomUUID() + extension;

        // Example: a 1920x1080 bitmap is over 960, so Utils.scaleImage is called with 960; an
        // 800x600 bitmap is saved at its own size.
        if (imageBitmap.getWidth() > MAX_SIZE_IMAGE || imageBitmap.getHeight() > MAX_SIZE_IMAGE) {
            imageBitmap = Utils.scaleImage(imageBitmap, MAX_SIZE_IMAGE);
        }
        // The quality comes from the slider; Bitmap.compress ignores it for PNG.
        Utils.saveBitmap(filePath,imageBitmap,format,qualitySeekBar.getProgress(),imgName);
        Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_LONG).show();
        // Runs after writing: it removes the old file named by oldImage and recycles the bitmap
        // just saved. The new file has its own random name, so it is not the one removed.
        deleteImage();
        return imgName;
    }

    private File getPathFile(){

        // Assumes the context is an AppCompatActivity that holds a DesignTemplateFragment under
        // this tag; otherwise the casts or getTemplate fail.
        AppCompatActivity activity = (AppCompatActivity) getContext();
        DesignTemplateFragment fragment = (DesignTemplateFragment) activity.getSupportFragmentManager().findFragmentByTag("design_template_fragment");
        Template template = fragment.getTemplate();
        // Each template keeps its images in its own img folder under the hidden
        // ".MikroThemes/templates" directory in public external storage.
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/" + template.getNameFolder() + "/img");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            // The resolver may return null, which saveImage then treats as JPEG.
            mimeType = getActivity().getContentResolver().getType(imageUri);

            System.out.println("mimeType: " + mimeType);
            // GIFs are refused before the preview changes, so any earlier bitmap and type are
            // kept.
            if ("image/gif".equals(mimeType)) {
                return;
            }
            imageView.setImageURI(imageUri);
            // The bitmap that is saved is the one setImageURI decoded for the preview, taken from
            // its drawable.
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            if (drawable != null) {
                // Shows the slider again, which was hidden when a stored image was loaded.
                qualityImageLayout.setVisibility(View.VISIBLE);
                imageBitmap = drawable.getBitmap();
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The menu delete removes only the stored file through deleteImage; home closes the whole host
     * activity.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.delete:
                deleteImage();
                Toast.makeText(getActivity(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                return true;
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void deleteImage() {
        // oldImage is set only for a non-empty stored name, so without a stored image this does
        // nothing and the bitmap is not recycled.
        if (template != null && oldImage != null) {
            File file = new File(getPathFile(), oldImage);
            if (file.exists()) {
                file.delete();
            }

            if (imageBitmap != null) {
                imageBitmap.recycle();
                imageBitmap = null;
            }
        }
    }

    /**
     * Interface for listener
     */
    public interface OnSelectedWidgetListener {
        /**
         * Receives the saved file name, or an empty string after a delete or a save with nothing
         * to save.
         */
        void onSelectedWidgetSet(String widgetValue);
    }
}
