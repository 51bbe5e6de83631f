// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Strikethrough (AndroidRichEditor library, not served):
// strikes the selection through, or takes that off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.StrikethroughSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Strikethrough extends ToolItem {

    public ARE_ToolItem_Strikethrough() {
        super("S", "Strikethrough");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new StrikethroughSpan(), true);
    }
}
