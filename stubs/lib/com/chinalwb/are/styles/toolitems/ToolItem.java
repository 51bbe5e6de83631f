// Part of the stand-in for the AndroidRichEditor tool items (com.chinalwb.are, not served): the item's ImageView (its
// label drawn in code), the link to the toolbar's editor, and the span work the items share.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault;

abstract class ToolItem implements IARE_ToolItem, View.OnClickListener {
    static final String[] COLOR_NAMES = {"Black", "White", "Gray", "Red", "Green", "Blue", "Yellow", "Orange"};
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFF2E7D32, Color.BLUE, Color.YELLOW, 0xFFFF9800};
    private final String label;
    private final String name;
    private ImageView view;

    ToolItem(String label, String name) {
        this.label = label;
        this.name = name;
    }

    abstract void apply(AREditText editText);

    @Override
    public View getView(Context context) {
        if (view == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = (int) (40 * density);
            Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(16 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            new Canvas(icon).drawText(label, size / 2f, (size - paint.ascent() - paint.descent()) / 2, paint);
            view = new ImageView(context);
            view.setImageBitmap(icon);
            view.setContentDescription(name);
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            // Clicks only apply the style; the view is never marked as checked, whereas the
            // library's tool items show their on or off state as the cursor moves.
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ARE_ToolbarDefault && ((ARE_ToolbarDefault) p).getEditText() != null) {
                apply(((ARE_ToolbarDefault) p).getEditText());
                return;
            }
        }
    }

    /** Lets the user pick one of the names, then runs the listener with its index. */
    static void choose(AREditText editText, String[] names, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(editText.getContext()).setItems(names, listener).show();
    }

    /** Sets a character style on the selection; a toggle that already covers it is taken off instead. */
    static void style(AREditText editText, Object span, boolean toggle) {
        // With an empty selection nothing is set, while the library's style buttons turn the style
        // on for the text typed next.
        int start = editText.getSelectionStart(), end = editText.getSelectionEnd();
        if (start < end && !(clear(editText.getText(), start, end, span) && toggle)) {
            editText.getText().setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /** Sets a paragraph style on the whole lines the selection touches, or takes a toggle off them. */
    static void paragraph(AREditText editText, Object span, boolean toggle) {
        Editable text = editText.getText();
        int[] lines = lines(editText);
        if (lines[0] < lines[1] && !(clear(text, lines[0], lines[1], span) && toggle)) {
            text.setSpan(span, lines[0], lines[1], Spanned.SPAN_PARAGRAPH);
        }
    }

    /** Start and end (after its newline) of the lines the selection touches. */
    static int[] lines(AREditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = TextUtils.indexOf(text, '\n', Math.max(start, editText.getSelectionEnd() - 1));
        return new int[] {TextUtils.lastIndexOf(text, '\n', start - 1) + 1, end < 0 ? text.length() : end + 1};
    }

    /** Removes spans of the sample's kind from [start, end), keeping their parts outside; true if one covered it all. */
    private static boolean clear(Editable text, int start, int end, Object sample) {
        boolean covered = false;
        for (Object span : text.getSpans(start, end, sample.getClass())) {
            int from = text.getSpanStart(span), to = text.getSpanEnd(span), flags = text.getSpanFlags(span);
            if (from >= end || to <= start || (span instanceof StyleSpan
                    && ((StyleSpan) span).getStyle() != ((StyleSpan) sample).getStyle())) {
                continue;
            }
            covered |= from <= start && to >= end;
            text.removeSpan(span);
            if (from < start) {
                text.setSpan(span, from, start, flags);
            }
            if (to > end) {
                text.setSpan(from < start ? copy(span) : span, end, to, flags);
            }
        }
        return covered;
    }

    private static Object copy(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        } else if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        } else if (span instanceof BackgroundColorSpan) {
            return new BackgroundColorSpan(((BackgroundColorSpan) span).getBackgroundColor());
        } else if (span instanceof AbsoluteSizeSpan) {
            return new AbsoluteSizeSpan(((AbsoluteSizeSpan) span).getSize(), ((AbsoluteSizeSpan) span).getDip());
        } else if (span instanceof AlignmentSpan) {
            return new AlignmentSpan.Standard(((AlignmentSpan) span).getAlignment());
        }
        try {
            return span.getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
