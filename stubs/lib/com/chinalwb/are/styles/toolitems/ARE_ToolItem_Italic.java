// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Italic (AndroidRichEditor library, not served): makes the
// selection italic, or plain again.
package com.chinalwb.are.styles.toolitems;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Italic extends ToolItem {

    public ARE_ToolItem_Italic() {
        super("I", "Italic");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new StyleSpan(Typeface.ITALIC), true);
    }
}
