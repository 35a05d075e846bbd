/*
 * Loads the ranges from DateRanges.getTodayRanges into a UsageRefreshTask when the view is created
 * and again on each floating-button tap, first cancelling any task still running. It uses the
 * single-item layout, hides the graph menu item, and cancels the latest task in onDestroy().
 */
package com.zenneria.internetdatausage.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.RevealAnimator;
import com.zenneria.internetdatausage.task.UsageRefreshTask;

import java.util.List;

public class TodayDataUsageFragment extends android.support.v4.app.Fragment {

    private ProgressBar progressBar;
    private UsageRefreshTask usageTask;
    private View view;
    private RelativeLayout rootView;
    private FloatingActionButton fab;
    private AdView adView;

    //region Private Methods

    private void loadUsage(View view){
        // Needs an attached activity for the application context; when detached, neither a load
        // nor a cancel happens.
        if(getActivity() != null) {
            List<DateRange> ranges = DateRanges.getTodayRanges(getActivity().getApplicationContext());
            if (usageTask != null) usageTask.cancel(true);
            // This task takes a plain ProgressBar and no interval value, unlike the period tasks.
            usageTask = new UsageRefreshTask(view, getActivity().getApplicationContext(), progressBar, ranges);
            usageTask.execute();
        }
    }

    //endregion

    //region Life Cycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_single_item_data_usage, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.dataUsageMProgressBar);

        loadUsage(view);

        fab = (FloatingActionButton) view.findViewById(R.id.datUsageMFab);
        rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                // The reveal runs only from API 21; the reload runs on every release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
                    RevealAnimator.revealLayout(rootView,rootView.getContext());
                }
                loadUsage(view);
            }

        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The graph item is hidden on this screen.
        menu.findItem(R.id.graph).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        if (usageTask != null) {
            usageTask.cancel(true);
            usageTask = null;
        }
        super.onDestroy();
    }
    //endregion
}
