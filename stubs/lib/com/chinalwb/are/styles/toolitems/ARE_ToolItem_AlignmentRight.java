// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentRight (AndroidRichEditor library, not served):
// aligns the selected lines to the right.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentRight extends ToolItem {

    public ARE_ToolItem_AlignmentRight() {
        super("\u21E5", "Align right");
    }

    @Override
    void apply(AREditText editText) {
        paragraph(editText, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), false);
    }
}
