/*
 * Follows the same flow as the daily screen, but over DateRanges.getMonthlyRanges and with
 * interval 3 for both the task and the chart activities. It reuses the daily layout, so the same
 * view ids resolve. The inflated view is kept in a field that the button listener and the final
 * return both read. The reveal animation runs only on API 21 and later, while the reload runs on
 * every tap.
 */
package com.zenneria.internetdatausage.fragment;

import android.content.Intent;
import android.os.Build;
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

public class MonthlyDataUsageFragment extends android.support.v4.app.Fragment {

    private RingProgressBar progressRing;
    private PeriodUsageLoadTask usageTask;
    private RelativeLayout rootView;
    private FloatingActionButton fab;
    /**
     * Read by the button listener and returned by onCreateView, even when setup stops part way.
     */
    private View view;
    //region Private Methods

    private void loadUsage(View view){
        if(getActivity() != null) {
            // The ranges are built with getContext(), but the task gets the application context.
            List<DateRange> ranges = DateRanges.getMonthlyRanges(getContext());
            if (usageTask != null) usageTask.cancel(true);
            // 3 matches the "Interval" extra sent to both chart activities.
            usageTask = new PeriodUsageLoadTask(view, getActivity().getApplicationContext(), progressRing, ranges,3);
            usageTask.execute();
        }

    }

    //endregion

    //region Life Cycle Methods
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        try {
            // The daily layout is reused; every id looked up below comes from it.
            view = inflater.inflate(R.layout.fragment_daily_data_usage, container, false);
            progressRing = (RingProgressBar) view.findViewById(R.id.dataUsageMProgressBar);

            loadUsage(view);

            fab = (FloatingActionButton) view.findViewById(R.id.datUsageMFab);
            rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
            fab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1) {
                    // The reveal is used only from API 21; older releases reload without it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rootView = (RelativeLayout) view.findViewById(R.id.dataUsageRootView);
                        RevealAnimator.revealLayout(rootView,rootView.getContext());
                    }
                    loadUsage(view);
                }

            });
            FabAnimationHelper.attach(fab,view);
        }
        catch (Exception exception)
        {
            // Setup errors are ignored; whatever view was inflated is returned
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Makes the graph, bar chart and pie chart items visible for this screen.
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
            // Same interval value the task uses, so the charts cover the monthly ranges.
            intent.putExtra("Interval", 3);
            startActivity(intent);
        }
        else if (i == R.id.barChart)
        {
            Intent intent = new Intent(getActivity(), StackedBarChartActivity.class);
            intent.putExtra("Interval", 3);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Cancels the latest task started by loadUsage; each tap already cancelled the one before.
        if (usageTask != null) {
            usageTask.cancel(true);
            usageTask = null;
        }
        super.onDestroy();
    }
    //endregion
}
