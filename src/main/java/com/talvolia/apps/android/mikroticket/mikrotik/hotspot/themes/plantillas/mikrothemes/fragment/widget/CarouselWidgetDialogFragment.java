/*
 * Runs a full-screen dialog where the user picks up to five images from the gallery, reorders them
 * by dragging, and sets margins, corner radii and a compression quality. On Save, each bitmap is
 * written to the current template's img folder, and the widget's carousel markup is built and
 * handed to the listener. getContentView first calls setUpViews, which assigns every view field,
 * and then getActions, which wires listeners and pre-fills from an "entity" argument. Gallery
 * picks come back through onActivityResult into imagesList, the list also given to the adapter.
 * saveImage deletes the files named in imagesDTOList after each write.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.ImageRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.adapter.WidgetRecyclerViewAdapter;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.ItemMoveCallback;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.custom.view.recyclerview.drag.StartDragListener;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.fragment.DesignTemplateFragment;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Image;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.ImageDTO;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Permissions;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * Acts as the adapter's StartDragListener, so a row can start a drag through touchHelper, and as
 * its FinishDragListener.
 */
public class CarouselWidgetDialogFragment extends DialogFragment implements StartDragListener, WidgetRecyclerViewAdapter.FinishDragListener {

    /**
     * saveImage picks one of these suffixes from the image's mime type, and it is appended to a
     * random file name.
     */
    public static final String EXTENSION_FILE_WEBP = ".webp";
    public static final String EXTENSION_FILE_PNG = ".png";
    public static final String EXTENSION_FILE_JPG = ".jpg";

    /**
     * An image whose width or height is over 960 px is scaled through Utils.scaleImage before
     * saving; smaller ones are written unchanged.
     */
    private static final int MAX_SIZE_IMAGE = 960;
    /**
     * The upload button refuses when the current count plus one exceeds this, so at most five
     * images can be added through it.
     */
    private static final int MAX_IMAGES = 5;

    /**
     * Passed to Utils.requestPermission when storage permission is missing.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 9;
    /**
     * Matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_CHOOSE_PHOTO = 1101;

    private Button uploadButton;
    private RecyclerView recyclerView;
    private ImageRecyclerViewAdapter mAdapter;

    /**
     * Images shown in the grid and written on Save; it is created anew in setUpViews and filled
     * from the arguments and from gallery picks.
     */
    private List<Image> imagesList;
    private EditText leftMargin, rightMargin, topMargin, bottomMargin;
    private EditText topLeftRadio, topRightRadio, bottomRightRadio, bottomLeftRadio;
    private OnSelectedWidgetListener selectedWidgetListener;

    private ItemTouchHelper touchHelper;
    private SeekBar qualitySeekBar;
    private TextView qualityValue;
    private File imgFile;
    /**
     * Images the widget had when the dialog opened; their files are deleted after new copies are
     * written, and the list is null for a new widget.
     */
    private List<ImageDTO> imagesDTOList;
    /**
     * Widget read from the arguments; when present, Save edits and returns this same object
     * instead of a new one.
     */
    private Widget entity;
    private View qualityImageLayout;
    private String oldImage;
    private TemplateView myAds;


    /**
     * The listener receives the finished Widget when Save is pressed.
     */
    public CarouselWidgetDialogFragment(OnSelectedWidgetListener selectedWidgetListener) {
        this.selectedWidgetListener = selectedWidgetListener;
    }

    public CarouselWidgetDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) through the empty constructor: the
        // listener is gone, so the dialog closes instead of failing on save.
        if (selectedWidgetListener == null) dismiss();
    }

    /**
     * The content view is built here, so all view fields are assigned and pre-filled before the
     * dialog is shown.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.widget_carousel)
                .setIcon(R.drawable.ic_carousel)
                .setView(getContentView())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // With no images, Save returns without calling the listener, and the
                        // dialog still closes as the button's default.
                        if (imagesList.size() == 0) return;

                        // Must run before the DTOs are built, because it replaces each Image's
                        // name with the new file name that the DTOs copy.
                        saveImages();

                        List<ImageDTO> imagesDTO = new ArrayList<>();

                        Widget entity;
                        if (CarouselWidgetDialogFragment.this.entity != null) {
                            entity = CarouselWidgetDialogFragment.this.entity;
                        } else {
                            entity = new Widget();
                        }

                        // DTOs follow the list's current order, which dragging may have changed.
                        for (Image image : imagesList) {
                            imagesDTO.add(new ImageDTO(image.getName(), image.getMimeType(), image.getOrder()));
                        }

                        // Blank or whitespace-only fields become 0; for example " 12 " is trimmed
                        // and parsed to 12.
                        entity.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
                        entity.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
                        entity.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
                        entity.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
                        entity.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
                        entity.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
                        entity.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
                        entity.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
                        // The same progress value saveImages just used as the compression quality
                        // is stored with the widget.
                        entity.setQuality(qualitySeekBar.getProgress());
                        // Id, order and status are set to the same fixed values on every save,
                        // whether the widget is new or edited.
                        entity.setId(0);
                        entity.setName(getString(R.string.widget_carousel));
                        entity.setType("carousel");
                        entity.setOrder(1);
                        entity.setStatus(true);
                        entity.setImages(imagesDTO);
                        // Built last because getItemHtml reads the margins, radii and images set
                        // just above.
                        entity.setContent(getItemHtml(entity));

                        selectedWidgetListener.onSelectedWidgetSet(entity);
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();
        // The window is given a white background and stretched to fill the screen in both
        // directions.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    /**
     * Inflated with no parent because the dialog hosts it; setUpViews must come before getActions,
     * whose listeners use the fields setUpViews assigns.
     */
    private View getContentView() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.widget_carousel, null);
        setUpViews(view);
        getActions();
        Utils.loadAds(getContext(), this, myAds);
        return view;
    }


    protected void setUpViews(View v) {

        uploadButton = v.findViewById(R.id.uploadButton);
        recyclerView = v.findViewById(R.id.recyclerView);

        // A fresh list each time the content view is built; the adapter receives this same list,
        // and setData is called after each change.
        imagesList = new ArrayList<>();
        mAdapter = new ImageRecyclerViewAdapter(getContext(), imagesList, this, this);
        // The touch helper routes row moves to the adapter through ItemMoveCallback, and
        // requestDrag starts those moves.
        ItemTouchHelper.Callback callback = new ItemMoveCallback(mAdapter, 1);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Images are laid out in a two-column grid.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        View radioLayout = v.findViewById(R.id.radioLayout);
        topLeftRadio = radioLayout.findViewById(R.id.topLeftRadio);
        topRightRadio = radioLayout.findViewById(R.id.topRightRadio);
        bottomRightRadio = radioLayout.findViewById(R.id.bottomRightRadio);
        bottomLeftRadio = radioLayout.findViewById(R.id.bottomLeftRadio);

        View marginLayout = v.findViewById(R.id.marginLayout);
        leftMargin = marginLayout.findViewById(R.id.leftMargin);
        rightMargin = marginLayout.findViewById(R.id.rightMargin);
        topMargin = marginLayout.findViewById(R.id.topMargin);
        bottomMargin = marginLayout.findViewById(R.id.bottomMargin);

        qualityImageLayout = v.findViewById(R.id.qualityImageLayout);
        qualitySeekBar = qualityImageLayout.findViewById(R.id.seekBar);
        qualityValue = qualityImageLayout.findViewById(R.id.value);

        myAds = v.findViewById(R.id.my_ads);
        // The ad view starts hidden before Utils.loadAds is called with it.
        myAds.setVisibility(View.GONE);
    }


    /**
     * When WRITE_EXTERNAL_STORAGE is granted, this opens a chooser for images; otherwise it only
     * requests permission, and the user must tap upload again to pick.
     */
    private void startGalleryApp() {
        if (Permissions.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.open_file)), REQUEST_CHOOSE_PHOTO);
        } else {
            Utils.requestPermission(getActivity(), REQUEST_STORAGE_PERMISSION);
        }
    }


    protected void getActions() {

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With five images, 5 + 1 > 5 shows the limit toast and no picker opens; with
                // four, the picker opens.
                if (imagesList.size() + 1 > MAX_IMAGES) {
                    Toast.makeText(getContext(), getString(R.string.maximum_number_items) + ": " + MAX_IMAGES, Toast.LENGTH_LONG).show();
                    return;
                }
                startGalleryApp();
            }
        });

        qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the numeric label in step with the seek bar, including changes made by
                // setProgress when pre-filling.
                qualityValue.setText("" + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The arguments are expected to carry a serialized Widget under "entity"; its fields
        // pre-fill the dialog for editing.
        if (getArguments() != null) {
            entity = (Widget) getArguments().getSerializable("entity");

            if (entity.getImages() != null) {
                // When editing a widget that has images, the quality control is hidden, but the
                // stored quality is still loaded, so saving compresses again at that value.
                qualityImageLayout.setVisibility(View.GONE);
                if (entity.getQuality() != null) {
                    qualitySeekBar.setProgress(entity.getQuality());
                }

                imagesDTOList = entity.getImages();
                for (ImageDTO imageDTO : imagesDTOList) {

                    Image image = new Image();

                    // Each stored name is looked up in the template's img folder, where saveImage
                    // wrote it.
                    File fileImage = new File(getPathFile(), imageDTO.getName());

                    if (fileImage.exists()) {
                        image.setBitmap(BitmapFactory.decodeFile(fileImage.getAbsolutePath()));
                    }
                    // When the file is gone or unreadable there is no bitmap to show or save again,
                    // so the image is left out.
                    if (image.getBitmap() == null) continue;

                    image.setName(imageDTO.getName());
                    image.setMimeType(imageDTO.getMimeType());
                    image.setOrder(imageDTO.getOrder());
                    imagesList.add(image);
                }
                // The adapter is refreshed once, after all readable images are added.
                mAdapter.setData(imagesList);
            }

            // Null values leave a field empty, which Save reads as 0.
            if (entity.getMarginLeft() != null) leftMargin.setText("" + entity.getMarginLeft());
            if (entity.getMarginRight() != null)
                rightMargin.setText("" + entity.getMarginRight());
            if (entity.getMarginTop() != null) topMargin.setText("" + entity.getMarginTop());
            if (entity.getMarginBottom() != null)
                bottomMargin.setText("" + entity.getMarginBottom());

            if (entity.getRadioTopLeft() != null)
                topLeftRadio.setText("" + entity.getRadioTopLeft());
            if (entity.getRadioTopRight() != null)
                topRightRadio.setText("" + entity.getRadioTopRight());
            if (entity.getRadioBottomRight() != null)
                bottomRightRadio.setText("" + entity.getRadioBottomRight());
            if (entity.getRadioBottomLeft() != null)
                bottomLeftRadio.setText("" + entity.getRadioBottomLeft());
        }
    }


    /**
     * Every image is written again as a new file, including ones loaded from the existing widget,
     * and its name is replaced with the returned file name.
     */
    public void saveImages() {

        for (Image image : imagesList) {
            String nameImage = saveImage(image, image.getBitmap());
            image.setName(nameImage);
        }
    }


    /**
     * Chooses the format from the mime type, writes the bitmap under a new random name at the seek
     * bar's quality, shows a toast, then deletes the widget's old files. checkInputs returns true
     * here, so the empty-name return is not reached.
     */
    public String saveImage(final Image image, final Bitmap originalImage) {

        if (!checkInputs()) {
            return "";
        }

        // Mime types not matched below, or none, keep these JPEG defaults.
        String ext = EXTENSION_FILE_JPG;
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

        File pathFile = getPathFile();

        // For example, "image/png" gives .png and PNG, and "image/webp" gives .webp and WEBP.
        if ("image/png".equals(image.getMimeType())) {
            ext = EXTENSION_FILE_PNG;
            compressFormat = Bitmap.CompressFormat.PNG;
        } else if ("image/jpeg".equals(image.getMimeType())
                || "image/jpg".equals(image.getMimeType())) {
            ext = EXTENSION_FILE_JPG;
            compressFormat = Bitmap.CompressFormat.JPEG;
        } else if ("image/webp".equals(image.getMimeType())) {
            ext = EXTENSION_FILE_WEBP;
            compressFormat = Bitmap.CompressFormat.WEBP;
        }

        // A new UUID on each call means a save never overwrites an existing file; the old files
        // are removed by deleteImages instead.
        String name = "image_" + UUID.randomUUID() + ext;
        Bitmap bitmap = originalImage;

        // For example, a 1920x1080 image exceeds 960 and is scaled, while an 800x600 one is saved
        // as is.
        if (originalImage.getWidth() > MAX_SIZE_IMAGE || originalImage.getHeight() > MAX_SIZE_IMAGE) {
            bitmap = Utils.scaleImage(originalImage, MAX_SIZE_IMAGE);
        }

        Utils.saveBitmap(pathFile, bitmap, compressFormat, qualitySeekBar.getProgress(), name);
        // The toast is shown once for each image written.
        Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_LONG).show();

        //delete old image
        deleteImages();

        // The returned name is what saveImages stores on the Image and what the HTML src refers
        // to.
        return name;
    }


    /**
     * Resolves the public external directory .MikroThemes/templates/<template folder>/img. The
     * folder name comes from the DesignTemplateFragment tagged "design_template_fragment", so the
     * context must be an AppCompatActivity holding that fragment.
     */
    private File getPathFile() {
        return Environment.getExternalStoragePublicDirectory("/.MikroThemes/templates/"
                + ((DesignTemplateFragment) ((AppCompatActivity) getContext()).getSupportFragmentManager().findFragmentByTag("design_template_fragment")).getTemplate().getNameFolder() + "/img");
    }


    /**
     * Handles only a successful photo pick; any other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = intent.getData();
                // The resolver's mime type is stored on the image so saveImage can choose the
                // output format.
                String mimeType = getActivity().getContentResolver().getType(uri);

                // GIF and Photoshop images are refused before any decoding.
                if ("image/gif".equals(mimeType) || "image/x-photoshop".equals(mimeType)) {
                    Toast.makeText(getContext(), getString(R.string.image_no_compatible), Toast.LENGTH_LONG).show();
                    return;
                }

                Image image = new Image();
                image.setMimeType(mimeType);
                // The bitmap is kept at full size; scaling waits until saveImage.
                image.setBitmap(MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri));
                // A file that does not decode gives no bitmap, and is refused like an incompatible type.
                if (image.getBitmap() == null) {
                    Toast.makeText(getContext(), getString(R.string.image_no_compatible), Toast.LENGTH_LONG).show();
                    return;
                }
                imagesList.add(image);

            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.image_no_compatible), Toast.LENGTH_LONG).show();
            }
            // The list is refreshed even when reading failed, in which case nothing was added.
            updateImageList();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    /**
     * Hands the current list to the adapter so the grid shows additions.
     */
    public void updateImageList() {
        mAdapter.setData(imagesList);
    }


    /**
     * An empty name or a missing file is ignored; the result of delete is not checked.
     */
    private void deleteImage(String name) {

        if (!TextUtils.isEmpty(name)) {
            File imgFile = new File(getPathFile(), name);
            if (imgFile.exists()) {
                imgFile.delete();
            }
        }
    }


    /**
     * Removes the files the widget had when the dialog opened; nothing happens for a new widget,
     * where the list is null.
     */
    private void deleteImages() {
        if (imagesDTOList != null) {
            for (ImageDTO imageDto : imagesDTOList) {
                deleteImage(imageDto.getName());
            }
        }
    }


    /**
     * Builds a Bootstrap carousel from the widget's margins, radii and images. A random number
     * ties together the carousel id, the indicator targets, the control hrefs and the two CSS
     * class names.
     */
    public static String getItemHtml(Widget entity) {
        StringBuilder html = new StringBuilder();

        // nextInt(99) gives 0 to 98, so the id ranges from 1 to 99.
        int idCarousel = new Random().nextInt((99 - 1) + 1) + 1;

        html.append("<div class=\"row\">");
        html.append("<div class=\"col-12 col-md-6 mx-auto pl-1 pr-1\">");
        html.append("<style type=\"text/css\">");
        // Margin shorthand runs top, right, bottom, left; for example top 5, right 0, bottom 5,
        // left 0 gives "margin: 5px 0px 5px 0px;".
        html.append(" .widget-carousel-image-m-" + idCarousel + " {\n margin: " + entity.getMarginTop()
                + "px " + entity.getMarginRight()
                + "px " + entity.getMarginBottom()
                + "px " + entity.getMarginLeft() + "px;");
        html.append(" }");
        // Border-radius shorthand runs top-left, top-right, bottom-right, bottom-left, marked
        // !important.
        html.append(" .widget-carousel-image-b-" + idCarousel + " {\n border-radius: " + entity.getRadioTopLeft()
                + "px " + entity.getRadioTopRight()
                + "px " + entity.getRadioBottomRight()
                + "px " + entity.getRadioBottomLeft() + "px !important;\n");
        html.append(" }");
        html.append("</style>");

        html.append("<div id=\"carousel_" + idCarousel + "\" class=\"carousel slide widget-carousel-image-m-" + idCarousel + "\" data-ride=\"carousel\">");
        html.append("<ol class=\"carousel-indicators\">");
        int countImages = 0;
        for (ImageDTO image : entity.getImages()) {
            // Indicators are numbered from 0 in list order, and only the first is active; for
            // example, three images give slide targets 0, 1 and 2.
            if (countImages == 0) {
                html.append("<li data-target=\"#carousel_" + idCarousel + "\" data-slide-to=\"0\" class=\"active\"></li>");
            } else {
                html.append("<li data-target=\"#carousel_" + idCarousel + "\" data-slide-to=\"" + countImages + "\"></li>");
            }
            countImages++;
        }
        html.append("</ol>");
        html.append(" <div class=\"carousel-inner widget-carousel-image-b-" + idCarousel + "\">");

        countImages = 0;
        // Slides follow the same list order as the indicators, so slide n matches indicator n, and
        // only the first slide starts active.
        for (ImageDTO image : entity.getImages()) {
            if (countImages == 0) {
                html.append("<div class=\"carousel-item active\">");
                // The src path is relative to the img folder that getPathFile writes into.
                html.append(" <img src=\"img/" + image.getName() + "\" class=\"d-block w-100\" alt=\"image\">");
                html.append("</div>");
            } else {
                html.append("<div class=\"carousel-item\">");
                html.append(" <img src=\"img/" + image.getName() + "\" class=\"d-block w-100\" alt=\"image\">");
                html.append("</div>");
            }
            countImages++;
        }

        html.append("</div>");
        // The previous and next controls point at the same carousel id as the indicators.
        html.append("<a class=\"carousel-control-prev\" href=\"#carousel_" + idCarousel + "\" role=\"button\"\n" +
                "                    data-slide=\"prev\">\n" +
                "                     <span class=\"carousel-control-prev-icon\" aria-hidden=\"true\"></span>\n" +
                "                     <span class=\"sr-only\">Previous</span>\n" +
                "                 </a>\n" +
                "                 <a class=\"carousel-control-next\" href=\"#carousel_" + idCarousel + "\" role=\"button\"\n" +
                "                    data-slide=\"next\">\n" +
                "                     <span class=\"carousel-control-next-icon\" aria-hidden=\"true\"></span>\n" +
                "                     <span class=\"sr-only\">Next</span>\n" +
                "                 </a>");

        html.append("</div>"); //carousel
        html.append("</div>"); //col
        html.append("</div>"); //row

        return html.toString();
    }


    /**
     * Always reports valid, so saveImage never stops at its check.
     */
    public boolean checkInputs() {

        return true;
    }

    @Override
    public void requestDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }


    @Override
    public void requestFinish() {
    }


    /**
     * Implemented by the caller to receive the finished Widget from Save.
     */
    public interface OnSelectedWidgetListener {
        void onSelectedWidgetSet(Widget entity);
    }
}
