// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Subscript (AndroidRichEditor library, not served): makes
// the selection subscript, or takes that off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.SubscriptSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Subscript extends ToolItem {

    public ARE_ToolItem_Subscript() {
        super("x\u2082", "Subscript");
    }

    @Override
    void apply(AREditText editText) {
        style(editText, new SubscriptSpan(), true);
    }
}
