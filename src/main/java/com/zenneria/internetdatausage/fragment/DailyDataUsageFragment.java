/*
 * Shows usage for seven daily ranges from DateRanges.getDailyRanges, loaded by a
 * PeriodUsageLoadTask with interval 1. A load runs when the view is created and again on each
 * floating-button tap, which also plays a reveal animation. The options menu shows the graph, bar
 * chart and pie chart items, and the two chart items open their activities with the same
 * "Interval" value 1. onDestroy() cancels the latest task.
 */
package com.zenneria.internetdatausage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.Activity.PiChartActivity;
import com.zenneria.internetdatausage.Activity.StackedBarChartActivity;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.FabAnimationHelper;
import com.zenneria.internetdatausage.task.PeriodUsageLoadTask;
import com.zenneria.internetdatausage.task.RevealAnimator;

import java.util.List;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class DailyDataUsageFragment extends android.support.v4.app.Fragment {

    /**
     * Handed to each task so the task can show loading progress on it.
     */
    private RingProgressBar progressRing;
    private PeriodUsageLoadTask usageTask;
    private RelativeLayout rootView;
    private FloatingActionButton fab;

    //region Private Methods

    private void loadUsage(View view){
        // Skipped when the fragment is detached, since both the ranges and the task need the
        // application context.
        if(getActivity() != null) {
            List<DateRange> ranges = DateRanges.getDailyRanges(7,getActivity().getApplicationContext());
            if (usageTask != null) usageTask.cancel(true);
            // The 1 here matches the "Interval" extra that onOptionsItemSelected sends to both
            // chart activities.
            usageTask = new PeriodUsageLoadTask(view, getActivity().getApplicationContext(), progressRing, ranges,1);
            usageTask.execute();
        }
    }
    //endregion

    //region Life Cycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_daily_data_usage, container, false);
        progressRing = (RingProgressBar) view.findViewById(R.id.dataUsageMProgressBar);

        // Loading starts before the button is wired, so the first load begins as soon as the view
        // is inflated.
        loadUsage(view);

        fab = (FloatingActionButton) view.findViewById(R.id.datUsageMFab);
        rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view1) {
                // Each tap cancels the running task and starts another; onDestroy() cancels the
                // latest.
                rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
                RevealAnimator.revealLayout(rootView,rootView.getContext());
                loadUsage(view);
            }

        });
        FabAnimationHelper.attach(fab,view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Makes the three chart items visible for this screen.
        menu.findItem(R.id.graph).setVisible(true);
        menu.findItem(R.id.barChart).setVisible(true);
        menu.findItem(R.id.pieChart).setVisible(true);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        if (i == R.id.pieChart)
        {
            Intent intent = new Intent(getActivity(), PiChartActivity.class);
            intent.putExtra("Interval", 1);
            startActivity(intent);
        }
        else if (i == R.id.barChart)
        {
            Intent intent = new Intent(getActivity(), StackedBarChartActivity.class);
            intent.putExtra("Interval", 1);
            startActivity(intent);
        }

        // Both chart branches fall through to the superclass call, whose result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (usageTask != null) {
            usageTask.cancel(true);
        }
        usageTask = null;
        super.onDestroy();
    }
    //endregion
}
