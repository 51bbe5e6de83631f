// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_AlignmentCenter (AndroidRichEditor library, not served):
// aligns the selected lines to the center.
package com.chinalwb.are.styles.toolitems;

import android.text.Layout;
import android.text.style.AlignmentSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_AlignmentCenter extends ToolItem {

    public ARE_ToolItem_AlignmentCenter() {
        super("\u2194", "Align center");
    }

    @Override
    void apply(AREditText editText) {
        paragraph(editText, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), false);
    }
}
