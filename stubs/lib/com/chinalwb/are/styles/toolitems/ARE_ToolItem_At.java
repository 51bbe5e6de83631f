// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_At (AndroidRichEditor library, not served): puts an @ for
// a mention in place of the selection.
package com.chinalwb.are.styles.toolitems;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_At extends ToolItem {

    public ARE_ToolItem_At() {
        super("@", "Mention");
    }

    @Override
    void apply(AREditText editText) {
        editText.getText().replace(editText.getSelectionStart(), editText.getSelectionEnd(), "@");
    }
}
