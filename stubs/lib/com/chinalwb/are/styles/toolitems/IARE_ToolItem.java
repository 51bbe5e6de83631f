// Stand-in for com.chinalwb.are.styles.toolitems.IARE_ToolItem (AndroidRichEditor library, not served): a tool of the
// rich text toolbar; its view is an ImageView.
package com.chinalwb.are.styles.toolitems;

import android.content.Context;
import android.view.View;

public interface IARE_ToolItem {

    View getView(Context context);
}
