// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Bold (AndroidRichEditor library, not served): makes the
// selection bold, or plain again.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Bold extends ToolItem {

    public ARE_ToolItem_Bold() {
        super("B", "Bold");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new StyleSpan(Typeface.BOLD), true);
    }
}
