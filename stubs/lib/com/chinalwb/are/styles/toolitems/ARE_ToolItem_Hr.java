// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Hr (AndroidRichEditor library, not served): puts a
// horizontal line (<hr>) in place of the selection.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Hr extends ToolItem {

    public ARE_ToolItem_Hr() {
        super("\u2014", "Line");
    }

    @Override
    void apply(AREditText editText) {
        Drawable line = new ColorDrawable(Color.GRAY);
        line.setBounds(0, 0, editText.getResources().getDisplayMetrics().widthPixels, 2);
        SpannableString hr = new SpannableString("\uFFFC");
        hr.setSpan(new ImageSpan(line, "hr"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), hr);
    }
}
