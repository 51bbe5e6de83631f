// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentLeft (AndroidRichEditor library, not served):
// aligns the selected lines to the left.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentLeft extends ToolItem {

    public ARE_ToolItem_AlignmentLeft() {
        super("\u21E4", "Align left");
    }

    @Override
    void apply(AREditText editText) {
        paragraph(editText, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_NORMAL), false);
    }
}
