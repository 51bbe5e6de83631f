/*
 * Lets the user pick an image, set its size, margins, corner radii and compression quality, and
 * turns the result into an image widget with its own HTML. When "entity" is passed in the
 * arguments, getActions fills the form from that widget and loads its current file from the host
 * activity's folder. A gallery pick in onActivityResult replaces the bitmap and mime type. On
 * save, saveImage writes the bitmap under a fresh name and deletes the old file, then the button
 * handler copies the form into the widget, builds its HTML with getItemHtml and passes it to the
 * listener. imageBitmap and mimeType must both be set for a save to go through.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.R;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.TemplateActivity;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.model.dto.Widget;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Permissions;
import com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.utils.Utils;

import java.io.File;
import java.util.Random;
import java.util.UUID;

/**
 * Must be hosted by TemplateActivity, because loading, saving and deleting cast the activity to it
 * to get the image folder.
 */
public class ImageWidgetDialogFragment extends DialogFragment {

	private View qualityImageLayout;

	private Button uploadButton;

	private ImageView imageView;

	private TextView message;

	private EditText width;
	private EditText height;

	private EditText leftMargin;
	private EditText rightMargin;
	private EditText topMargin;
	private EditText bottomMargin;

	private EditText topLeftRadio;

	private EditText topRightRadio;

	private EditText bottomRightRadio;

	private EditText bottomLeftRadio;

	private Switch responsiveSwitch;

	private SeekBar qualitySeekBar;

	private TextView qualityValue;

	private Button rotate;

	/**
	 * Request code matched in onActivityResult to tell the gallery result apart from others.
	 */
	private static final int REQUEST_CHOOSE_PHOTO = 1101;

	/**
	 * Current image: decoded from the existing file, taken from a gallery pick or replaced by
	 * rotation; saveImage may swap it for a scaled copy, and deleteImage recycles and clears it.
	 */
	private Bitmap imageBitmap;
	private Uri imageUri;

	/**
	 * File name of the widget being edited; saveImage deletes this file once the new one is
	 * written.
	 */
	private String oldImage;

	/**
	 * Widget from the arguments; when set, save edits this object in place instead of creating a
	 * new one.
	 */
	private Widget entity;

	/**
	 * Pixel bound; an image wider or taller than this is scaled down before saving.
	 */
	private static final int MAX_SIZE_IMAGE = 960;

	private OnSelectedWidgetListener selectedWidgetListener;

	private static final int REQUEST_STORAGE_PERMISSION = 9;

	private File imgFile;

	public static final String EXTENSION_FILE_JPG = ".jpg";
	public static final String EXTENSION_FILE_PNG = ".png";
	public static final String EXTENSION_FILE_WEBP = ".webp";

	/**
	 * Chooses the saved file's extension and compression format; when empty, checkInputs refuses
	 * to save.
	 */
	private String mimeType;

	private TemplateView myAds;

	public ImageWidgetDialogFragment() {
	}

	/**
	 * The only way the listener gets set, so the dialog must be created through this constructor
	 * to be usable.
	 */
	public ImageWidgetDialogFragment(OnSelectedWidgetListener onSelectedWidgetListener) {
		this.selectedWidgetListener = onSelectedWidgetListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system (rotation, process restore) through the empty constructor: the
		// listener is gone, so the dialog closes instead of failing on save.
		if (selectedWidgetListener == null) dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The content view is built here, so every field is bound and filled before the dialog
		// shows.
		final AlertDialog dialog = new MaterialAlertDialogBuilder(getActivity())
				.setTitle(R.string.widget_image)
				.setIcon(R.drawable.ic_image)
				.setView(getContentView())
				.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						// An empty name means checkInputs failed; the dialog still closes, but
						// nothing is handed to the listener.
						String imageName = ImageWidgetDialogFragment.this.saveImage();
						if (imageName.isEmpty()) return;

						Widget widget;
						if (entity != null) widget = entity;
						else widget = new Widget();

						// A blank width or height is stored as null, so getItemHtml leaves that
						// CSS rule out.
						if (!TextUtils.isEmpty(width.getText().toString().trim()))
							widget.setWidth(Integer.parseInt(width.getText().toString().trim()));
						else
							widget.setWidth(null);
						if (!TextUtils.isEmpty(height.getText().toString().trim()))
							widget.setHeight(Integer.parseInt(height.getText().toString().trim()));
						else
							widget.setHeight(null);

						widget.setResponsive(responsiveSwitch.isChecked());
						// Blank margins and radii become 0, so the CSS always gets numbers; for
						// example top 10 with the rest blank gives margin: 10px 0px 0px 0px.
						widget.setMarginLeft(!TextUtils.isEmpty(leftMargin.getText().toString().trim()) ? Integer.parseInt(leftMargin.getText().toString().trim()) : 0);
						widget.setMarginRight(!TextUtils.isEmpty(rightMargin.getText().toString().trim()) ? Integer.parseInt(rightMargin.getText().toString().trim()) : 0);
						widget.setMarginTop(!TextUtils.isEmpty(topMargin.getText().toString().trim()) ? Integer.parseInt(topMargin.getText().toString().trim()) : 0);
						widget.setMarginBottom(!TextUtils.isEmpty(bottomMargin.getText().toString().trim()) ? Integer.parseInt(bottomMargin.getText().toString().trim()) : 0);
						widget.setRadioTopLeft(!TextUtils.isEmpty(topLeftRadio.getText().toString().trim()) ? Integer.parseInt(topLeftRadio.getText().toString().trim()) : 0);
						widget.setRadioTopRight(!TextUtils.isEmpty(topRightRadio.getText().toString().trim()) ? Integer.parseInt(topRightRadio.getText().toString().trim()) : 0);
						widget.setRadioBottomRight(!TextUtils.isEmpty(bottomRightRadio.getText().toString().trim()) ? Integer.parseInt(bottomRightRadio.getText().toString().trim()) : 0);
						widget.setRadioBottomLeft(!TextUtils.isEmpty(bottomLeftRadio.getText().toString().trim()) ? Integer.parseInt(bottomLeftRadio.getText().toString().trim()) : 0);
						widget.setQuality(qualitySeekBar.getProgress());

						// Id, name, type and order are set to fixed values, even when an existing
						// widget is being edited.
						widget.setId(0);
						widget.setName(getString(R.string.widget_image));
						widget.setType("image");
						widget.setOrder(2);
						widget.setStatus(true);
						widget.setFileName(imageName);

						// Built last because getItemHtml reads every field set above, including
						// the new file name.
						widget.setContent(getItemHtml(widget));
						selectedWidgetListener.onSelectedWidgetSet(widget);
					}
				})
				.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						dialogInterface.cancel();
					}
				}).create();

		dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

		// Window background and full-screen size are set after create(), on the dialog's own
		// window.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		return dialog;
	}

	/**
	 * setUpViews must run before getActions, since the listeners and the filling from arguments
	 * use the bound fields.
	 */
	private View getContentView() {
		View customView = getActivity().getLayoutInflater().inflate(R.layout.widget_image, null);
		setUpViews(customView);
		getActions();
		Utils.loadAds(getContext(),this,myAds);
		return customView;
	}

	protected void setUpViews(View customView) {
		uploadButton = customView.findViewById(R.id.uploadButton);
		imageView = customView.findViewById(R.id.imageView);
		message = customView.findViewById(R.id.message);

		View radioLayout = customView.findViewById(R.id.radioLayout);
		topLeftRadio = radioLayout.findViewById(R.id.topLeftRadio);
		topRightRadio = radioLayout.findViewById(R.id.topRightRadio);
		bottomRightRadio = radioLayout.findViewById(R.id.bottomRightRadio);
		bottomLeftRadio = radioLayout.findViewById(R.id.bottomLeftRadio);

		responsiveSwitch = customView.findViewById(R.id.resposiveSwitch);

		View sizeLayout = customView.findViewById(R.id.sizeImageLayout);
		width = sizeLayout.findViewById(R.id.widthI);
		height = sizeLayout.findViewById(R.id.heightI);

		// The size fields start in step with the switch's default state; getActions may change
		// this when editing.
		if (responsiveSwitch.isChecked()) {
			width.setEnabled(false);
			height.setEnabled(false);
		} else {
			width.setEnabled(true);
			height.setEnabled(true);
		}

		View marginLayout = customView.findViewById(R.id.marginLayout);
		leftMargin = marginLayout.findViewById(R.id.leftMargin);
		rightMargin = marginLayout.findViewById(R.id.rightMargin);
		topMargin = marginLayout.findViewById(R.id.topMargin);
		bottomMargin = marginLayout.findViewById(R.id.bottomMargin);

		qualityImageLayout = customView.findViewById(R.id.qualityImageLayout);
		qualitySeekBar = qualityImageLayout.findViewById(R.id.seekBar);
		qualityValue = qualityImageLayout.findViewById(R.id.value);
		rotate = customView.findViewById(R.id.rotate);

		myAds = customView.findViewById(R.id.my_ads);
		// The ad view starts hidden and is passed to Utils.loadAds from getContentView.
		myAds.setVisibility(View.GONE);
	}

	private void startGalleryApp() {
		// Opens the picker only with storage permission granted; otherwise it only asks for
		// permission, and the user has to tap upload again.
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
			public void onClick(View view) {
				startGalleryApp();
			}
		});

		responsiveSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					width.setEnabled(false);
					height.setEnabled(false);
				} else {
					width.setEnabled(true);
					height.setEnabled(true);
				}
			}
		});

		qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				qualityValue.setText("" + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		// Arguments present means an existing widget is being edited.
		if (getArguments() != null) {
			entity = (Widget) getArguments().getSerializable("entity");

			if (entity.getFileName() != null) {
				// The quality controls stay hidden for an image that is already saved; picking a
				// new image shows them again.
				qualityImageLayout.setVisibility(View.GONE);
				oldImage = entity.getFileName();
				if (entity.getQuality() != null) {
					qualitySeekBar.setProgress(entity.getQuality());
				}
				imgFile = new File(((TemplateActivity) getActivity()).getPathFile(), entity.getFileName());

				if (imgFile != null && imgFile.exists()) {
					mimeType = Utils.getMimeType(imgFile.getAbsolutePath());
					imageBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
					imageView.setImageBitmap(imageBitmap);
					message.setVisibility(View.VISIBLE);
					// Shows the loaded size, for example "(1200 x 800) px".
					message.setText("(" + imageBitmap.getWidth() + " x " + imageBitmap.getHeight() + ") px");
				}
			}

			if (entity.getWidth() != null) {
				width.setText("" + entity.getWidth());
			}
			if (entity.getHeight() != null) {
				height.setText("" + entity.getHeight());
			}

			// Setting the switch in code also runs its listener, but the enabled state is set here
			// as well.
			if (entity.getResponsive() != null) {
				responsiveSwitch.setChecked(entity.getResponsive());
				if(entity.getResponsive()){
					width.setEnabled(false);
					height.setEnabled(false);
				}else{
					width.setEnabled(true);
					height.setEnabled(true);
				}
			}

			if (entity.getMarginLeft() != null) {
				leftMargin.setText("" + entity.getMarginLeft());
			}
			if (entity.getMarginRight() != null) {
				rightMargin.setText("" + entity.getMarginRight());
			}
			if (entity.getMarginTop() != null) {
				topMargin.setText("" + entity.getMarginTop());
			}
			if (entity.getMarginBottom() != null) {
				bottomMargin.setText("" + entity.getMarginBottom());
			}

			if (entity.getRadioTopLeft() != null) {
				topLeftRadio.setText("" + entity.getRadioTopLeft());
			}
			if (entity.getRadioTopRight() != null) {
				topRightRadio.setText("" + entity.getRadioTopRight());
			}
			if (entity.getRadioBottomRight() != null) {
				bottomRightRadio.setText("" + entity.getRadioBottomRight());
			}
			if (entity.getRadioBottomLeft() != null) {
				bottomLeftRadio.setText("" + entity.getRadioBottomLeft());
			}
		}

		rotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				rotateImage(imageView);
			}
		});
	}

	/**
	 * Both the bitmap and a mime type are required; either one missing shows the same
	 * required-image message.
	 */
	public boolean checkInputs() {
		if (imageBitmap == null) {
			Toast.makeText(getContext(), (getString(R.string.error_field_required) + ": " + getString(R.string.image)), Toast.LENGTH_LONG).show();
			return false;
		}

		if (TextUtils.isEmpty(mimeType)) {
			Toast.makeText(getContext(), (getString(R.string.error_field_required) + ": " + getString(R.string.image)), Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Trace: a 1920x1080 PNG gets ".png", the PNG format and a scaled copy bounded by 960, is
	 * written at the seek bar's quality, and then the old file is removed. PNG is lossless, so
	 * Bitmap.compress ignores the quality for it.
	 */
	public String saveImage() {
		if (!checkInputs()) return "";

		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		File directory = ((TemplateActivity) getActivity()).getPathFile();

		// A mime type not matched below falls back to JPEG with a .jpg name.
		String complement = EXTENSION_FILE_JPG;
		if (mimeType.equals("image/png")) {
			complement = EXTENSION_FILE_PNG;
			format = Bitmap.CompressFormat.PNG;
		} else if (mimeType.equals("image/jpeg") || mimeType.equals("image/jpg")) {
			complement = EXTENSION_FILE_JPG;
			format = Bitmap.CompressFormat.JPEG;
		} else if (mimeType.equals("image/webp")) {
			complement = EXTENSION_FILE_WEBP;
			format = Bitmap.CompressFormat.WEBP;
		}

		// A random UUID gives each save a new file name, so the old file can be removed separately
		// afterwards.
		String imageName = "image_" + UUID.randomUUID() + complement;

		if (imageBitmap.getWidth() > MAX_SIZE_IMAGE || imageBitmap.getHeight() > MAX_SIZE_IMAGE) {
			imageBitmap = Utils.scaleImage(imageBitmap, MAX_SIZE_IMAGE);
		}

		Utils.saveBitmap(directory, imageBitmap, format, qualitySeekBar.getProgress(), imageName);

		Toast.makeText(getContext(), getString(R.string.save_success), Toast.LENGTH_LONG).show();

		// When editing, this also recycles and clears imageBitmap, so a second save in the same
		// dialog fails checkInputs.
		deleteImage();
		return imageName;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled pick, goes to the default handling.
		if (requestCode == REQUEST_CHOOSE_PHOTO && resultCode == Activity.RESULT_OK) {
			imageUri = data.getData();
			// The content resolver may return null for the type, and checkInputs then blocks
			// saving.
			mimeType = getActivity().getContentResolver().getType(imageUri);
			System.out.println("mimeType: " + mimeType);
			// GIF and Photoshop files are refused; the earlier bitmap and form values stay, but
			// mimeType now holds the refused type.
			if ("image/gif".equals(mimeType) || "image/x-photoshop".equals(mimeType)) {
				Toast.makeText(getContext(), getString(R.string.image_no_compatible), Toast.LENGTH_LONG).show();
			} else {
				imageView.setImageURI(imageUri);
				// The bitmap is taken from what the ImageView decoded from the URI, so no second
				// decode is done.
				BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
				if (drawable != null) {
					qualityImageLayout.setVisibility(View.VISIBLE);
					imageBitmap = drawable.getBitmap();
					// The size fields are filled with the image's pixel size, which getItemHtml
					// uses when the widget is not responsive.
					width.setText("" + imageBitmap.getWidth());
					height.setText("" + imageBitmap.getHeight());

				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home closes the whole host activity, not just the dialog.
				getActivity().finish();
				return true;
			case R.id.delete:
				// Deletes the old file only when editing, yet the success toast shows in every
				// case.
				deleteImage();
				Toast.makeText(getActivity(), getString(R.string.delete_success), Toast.LENGTH_LONG).show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Does something only when editing an existing widget; it removes the file on disk and frees
	 * the bitmap.
	 */
	private void deleteImage() {
		if (entity != null && oldImage != null) {
			File file = new File(((TemplateActivity) getActivity()).getPathFile(), oldImage);
			if (file.exists()) file.delete();
			if (imageBitmap != null) {
				imageBitmap.recycle();
				imageBitmap = null;
			}
		}
	}

	/**
	 * Outputs a grid row holding a style block and an image. The m class puts the margins on the
	 * wrapper div, and the b class puts the corner radii and, when not responsive, the fixed size
	 * on the img. For example, with id 42 and margins 5, 0, 5, 0 it writes .widget-image-m-42 {
	 * margin: 5px 0px 5px 0px; }.
	 */
	public static String getItemHtml(Widget widget) {
		StringBuilder html = new StringBuilder();

		// Random suffix keeps the CSS classes of several image widgets apart
		Random generator = new Random();
		// Gives a value from 1 to 999.
		int id = generator.nextInt(999) + 1;

		html.append("<div class=\"row\">")
				.append("<div class=\"col-12 col-md-6 mx-auto text-center pl-1 pr-1\">")
				.append("<style type=\"text/css\">")
				.append(" .widget-image-m-" + id + " {\n " +
						"margin: " + widget.getMarginTop() + "px " + widget.getMarginRight() + "px " + widget.getMarginBottom() + "px " + widget.getMarginLeft() + "px;");
		html.append(" } ").append(" .widget-image-b-" + id + " {\n" +
				" border-radius: " + widget.getRadioTopLeft() + "px " +
				widget.getRadioTopRight() + "px " +
				widget.getRadioBottomRight() + "px " +
				widget.getRadioBottomLeft() + "px !important;\n");

		// Responsive widgets get no fixed size, so the img-fluid class sizes the image alone.
		if (!widget.getResponsive()) {
			if (widget.getHeight() != null) html.append(" height: " + widget.getHeight() + "px;");
			if (widget.getWidth() != null) html.append(" width: " + widget.getWidth() + "px;");
		}

		html.append(" }")
				.append("</style>")
				.append("<div class=\"widget-image-m-" + id + "\">")
				.append("<img src=\"img/" + widget.getFileName() + "\" class=\"img-fluid widget-image-b-" + id + "\" alt=\"image\">")
				.append("</div>")
				.append("</div>")
				.append("</div>");

		return html.toString();
	}

	/**
	 * Each click turns the bitmap by another 90 degrees; the saved file keeps the rotation because
	 * saveImage writes imageBitmap.
	 */
	public void rotateImage(ImageView imageView) {
		Bitmap rotatedBitmap = Utils.rotateBitmap(imageBitmap,90.0F);

		// A null result leaves the current image unchanged.
		if (rotatedBitmap != null) {
			imageBitmap = rotatedBitmap;
			imageView.setImageBitmap(imageBitmap);
		}
	}

	/**
	 * Gets the filled widget, with its HTML content already set, when the user saves.
	 */
	public interface OnSelectedWidgetListener {
		void onSelectedWidgetSet(Widget widget);
	}
}
