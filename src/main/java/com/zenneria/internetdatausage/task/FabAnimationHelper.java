package com.zenneria.internetdatausage.task;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenneria.internetdatausage.R;

/**
 * Keeps the floating reload button of a data usage tab out of the way of its list.
 */
public class FabAnimationHelper {

    /**
     * Hides the button while the view's list scrolls down and shows it again when it scrolls up.
     */
    public static void attach(final FloatingActionButton fab, View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.data_usage_recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0)
                    fab.hide();
                else if (dy < 0)
                    fab.show();
            }
        });
    }
}
