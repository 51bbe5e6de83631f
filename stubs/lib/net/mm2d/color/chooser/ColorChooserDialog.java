// Stand-in for net.mm2d.color.chooser.ColorChooserDialog (color-chooser library, not served): a dialog in which the user
// picks an ARGB colour by hex text, swatches and an alpha slider. OK hands the colour to the calling fragment's Callback
// with Activity.RESULT_OK, cancelling hands back RESULT_CANCELED.
package net.mm2d.color.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ColorChooserDialog extends DialogFragment {
    public static final Companion Companion = new Companion();
    private static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA};
    private int color;
    private boolean withAlpha;
    private View preview;
    private EditText hex;
    private SeekBar alpha;

    public interface Callback {
        void onColorChooserResult(int requestCode, int resultCode, int color);
    }

    public static final class Companion {
        public void show(Fragment fragment, int requestCode, int initialColor, boolean withAlpha) {
            Bundle args = new Bundle();
            args.putInt("color", initialColor);
            args.putBoolean("alpha", withAlpha);
            ColorChooserDialog dialog = new ColorChooserDialog();
            dialog.setArguments(args);
            dialog.setTargetFragment(fragment, requestCode);
            dialog.show(fragment.getParentFragmentManager(), "ColorChooserDialog");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        withAlpha = requireArguments().getBoolean("alpha");
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(size / 2, size / 2, size / 2, 0);
        preview = new View(requireContext());
        root.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, size);
        LinearLayout swatches = new LinearLayout(requireContext());
        // Colours are picked with this fixed row and the hex field only; the library also offers
        // an HSV palette and RGB sliders.
        for (final int swatch : SWATCHES) {
            View v = new View(requireContext());
            v.setBackgroundColor(swatch);
            v.setContentDescription(String.format("#%08X", swatch));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    set(swatch, false);
                }
            });
            swatches.addView(v, new LinearLayout.LayoutParams(0, size, 1));
        }
        root.addView(swatches);
        hex = new EditText(requireContext());
        hex.setSingleLine();
        root.addView(hex);
        hex.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                try {
                    set(Color.parseColor(text.startsWith("#") ? text : "#" + text), true);
                } catch (IllegalArgumentException e) {
                    // Not a colour yet: the last valid one stays.
                }
            }
        });
        alpha = new SeekBar(requireContext());
        alpha.setMax(255);
        alpha.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    set((color & 0xFFFFFF) | (progress << 24), false);
                }
            }
            public void onStartTrackingTouch(SeekBar seekBar) { }
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });
        root.addView(alpha);
        set(savedInstanceState != null ? savedInstanceState.getInt("color") : requireArguments().getInt("color"), false);
        return new AlertDialog.Builder(requireContext())
                .setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(Activity.RESULT_OK);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deliver(Activity.RESULT_CANCELED);
                    }
                })
                .create();
    }

    private void set(int c, boolean fromText) {
        color = withAlpha ? c : c | 0xFF000000;
        preview.setBackgroundColor(color);
        alpha.setProgress(Color.alpha(color));
        if (!fromText) {
            hex.setText(withAlpha ? String.format("#%08X", color) : String.format("#%06X", color & 0xFFFFFF));
        }
    }

    private void deliver(int resultCode) {
        if (getTargetFragment() instanceof Callback) {
            ((Callback) getTargetFragment()).onColorChooserResult(getTargetRequestCode(), resultCode, color);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        deliver(Activity.RESULT_CANCELED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("color", color);
    }
}
