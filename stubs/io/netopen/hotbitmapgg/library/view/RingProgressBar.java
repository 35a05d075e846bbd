// Stand-in for the ring progress bar library's RingProgressBar (not served by any registry): a
// plain determinate progress bar from 0 to 100, drawn by the framework's ProgressBar.
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RingProgressBar extends ProgressBar {

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(Math.max(0, Math.min(100, progress)));
    }
}
