// Stand-in for com.chinalwb.are.styles.toolitems.ARE_ToolItem_ListBullet (AndroidRichEditor library, not served): makes
// the selected lines a bulleted list, or takes that off.
package com.chinalwb.are.styles.toolitems;

import android.text.style.BulletSpan;

import com.chinalwb.are.AREditText;

public class ARE_ToolItem_ListBullet extends ToolItem {

    public ARE_ToolItem_ListBullet() {
        super("\u2022", "Bullet list");
    }

    @Override
    void apply(AREditText editText) {
        paragraph(editText, new BulletSpan(), true);
    }
}
