// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Underline (AndroidRichEditor library, not served):
// underlines the selection, or takes the underline off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.UnderlineSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Underline extends ToolItem {

    public ARE_ToolItem_Underline() {
        super("U", "Underline");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new UnderlineSpan(), true);
    }
}
