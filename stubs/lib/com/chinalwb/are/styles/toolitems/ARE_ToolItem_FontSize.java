// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_FontSize (AndroidRichEditor library, not served): sets
// the font size (dp) of the selection.
package com.chinalwb.are.styles.toolitems;

import android.content.DialogInterface;
import android.text.style.AbsoluteSizeSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_FontSize extends ToolItem {

    public ARE_ToolItem_FontSize() {
        super("Tt", "Font size");
    }

    @Override
    void apply(AREditText editText) {
        final String[] sizes = {"12", "14", "16", "18", "20", "24", "28", "32"};
        choose(editText, sizes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                style(editText, new AbsoluteSizeSpan(Integer.parseInt(sizes[which]), true), false);
            }
        });
    }
}
