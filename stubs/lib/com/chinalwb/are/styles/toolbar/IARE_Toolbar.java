// Stand-in for com.chinalwb.are.styles.toolbar.IARE_Toolbar (AndroidRichEditor library, not served): a toolbar of tool
// items that act on one AREditText.
package com.chinalwb.are.styles.toolbar;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.styles.toolitems.IARE_ToolItem;

public interface IARE_Toolbar {

    void addToolbarItem(IARE_ToolItem item);

    void setEditText(AREditText editText);
}
