// Stand-in for com.chinalwb.are.styles.toolbar.ARE_ToolbarDefault (AndroidRichEditor library, not served): a
// horizontally scrolling row (its child 0) of tool item views; the items apply their style to its editor.
package com.chinalwb.are.styles.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

public class ARE_ToolbarDefault extends HorizontalScrollView implements IARE_Toolbar {
    private final LinearLayout items;
    private AREditText editText;

    public ARE_ToolbarDefault(Context context) {
        this(context, null);
    }

    public ARE_ToolbarDefault(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        addView(items);
        if (getBackground() == null) {
            setBackgroundColor(0xFF37474F);
        }
    }

    @Override
    public void addToolbarItem(IARE_ToolItem item) {
        items.addView(item.getView(getContext()));
    }

    @Override
    public void setEditText(AREditText editText) {
        this.editText = editText;
    }

    public AREditText getEditText() {
        return editText;
    }
}
