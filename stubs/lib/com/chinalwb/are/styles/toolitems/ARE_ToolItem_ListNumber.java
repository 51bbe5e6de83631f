// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListNumber (AndroidRichEditor library, not served):
// numbers the selected lines ("1. ", "2. " …), or takes the numbers off when all have one.
package com.chinalwb.are.styles.toolitems;

import android.text.Editable;
import android.text.TextUtils;

import com.chinalwb.are.AREditText;

import java.util.ArrayList;
import java.util.List;

public class ARE_ToolItem_ListNumber extends ToolItem {

    public ARE_ToolItem_ListNumber() {
        super("1.", "Numbered list");
    }

    @Override
    void apply(AREditText editText) {
        Editable text = editText.getText();
        int[] lines = lines(editText);
        List<Integer> starts = new ArrayList<>();
        boolean numbered = true;
        for (int p = lines[0]; p < lines[1]; ) {
            starts.add(p);
            numbered &= number(text, p) > 0;
            int end = TextUtils.indexOf(text, '\n', p);
            p = end < 0 ? lines[1] : end + 1;
        }
        for (int i = starts.size() - 1; i >= 0; i--) {
            int p = starts.get(i);
            text.delete(p, p + number(text, p));
            if (!numbered) {
                text.insert(p, (i + 1) + ". ");
            }
        }
    }

    /** Length of the "N. " number at the line start p, 0 if none. */
    private static int number(CharSequence text, int p) {
        int i = p;
        while (i < text.length() && Character.isDigit(text.charAt(i))) {
            i++;
        }
        return i > p && i + 1 < text.length() && text.charAt(i) == '.' && text.charAt(i + 1) == ' ' ? i + 2 - p : 0;
    }
}
