// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Superscript (AndroidRichEditor library, not served):
// makes the selection superscript, or takes that off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.SuperscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Superscript extends ToolItem {

    public ARE_ToolItem_Superscript() {
        super("x\u00B2", "Superscript");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new SuperscriptSpan(), true);
    }
}
