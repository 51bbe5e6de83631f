// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontColor (AndroidRichEditor library, not served): sets
// the text colour of the selection.
package com.chinalwb.are.styles.toolitems;

import android.content.DialogInterface;
import android.text.style.ForegroundColorSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontColor extends ToolItem {

    public ARE_ToolItem_FontColor() {
        super("A", "Font color");
    }

    @Override
    void apply(AREditText editText) {
        choose(editText, COLOR_NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                style(editText, new ForegroundColorSpan(COLORS[which]), false);
            }
        });
    }
}
