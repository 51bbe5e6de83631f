// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_Quote (AndroidRichEditor library, not served): makes the
// selected lines a quote, or takes that off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.QuoteSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_Quote extends ToolItem {

    public ARE_ToolItem_Quote() {
        super("\u201C", "Quote");
    }

    @Override
    void apply(AREditText editText) {
        paragraph(editText, new QuoteSpan(), true);
    }
}
