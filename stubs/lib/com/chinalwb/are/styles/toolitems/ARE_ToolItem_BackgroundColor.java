// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_BackgroundColor (AndroidRichEditor library, not served):
// sets the background colour of the selection.
package com.chinalwb.are.styles.toolitems;

import android.content.DialogInterface;
import android.text.style.BackgroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_BackgroundColor extends ToolItem {

    public ARE_ToolItem_BackgroundColor() {
        super("\u25A7", "Background color");
    }

    @Override
    void apply(AREditText editText) {
        choose(editText, COLOR_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                style(editText, new BackgroundColorSpan(COLORS[which]), false);
            }
        });
    }
}
