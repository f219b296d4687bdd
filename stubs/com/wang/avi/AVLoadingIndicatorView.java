// Stand-in for com.wang.avi.AVLoadingIndicatorView (library 2.1.3), because the library is not
// served for a support-library app. A platform ProgressBar spinner; show() makes it visible.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
