/*
 * Shows yearly data usage and opens chart screens for the same yearly interval. loadData runs a
 * PeriodUsageLoadTask with DateRanges.getYearlyRanges and interval 4, and hands it the root view
 * and the ring progress bar. Each press of the floating button plays the reveal animation on
 * Lollipop and later, then reloads. The pie and bar menu items pass "Interval" 4 to their
 * activities. Only the newest task is tracked, and onDestroy cancels it.
 */
package com.zenneria.internetdatausage.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.Activity.PiChartActivity;
import com.zenneria.internetdatausage.Activity.StackedBarChartActivity;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.FabAnimationHelper;
import com.zenneria.internetdatausage.task.PeriodUsageLoadTask;
import com.zenneria.internetdatausage.task.RevealAnimator;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

public class YearlyDataUsageFragment extends Fragment {


	private RingProgressBar progressBar;
	private FloatingActionButton fab;
	private RelativeLayout contentLayout;
	/**
	 * The current load task, or null. Each new load cancels it, and onDestroy cancels it and sets
	 * it to null.
	 */
	private PeriodUsageLoadTask loadTask;

	/**
	 * Skipped when getActivity() is null. loadTask keeps only the latest task, and that is the one onDestroy()
	 * cancels.
	 */
	private void loadData(View view) {
		if (getActivity() != null) {
			if (loadTask != null) loadTask.cancel(true);
			loadTask = new PeriodUsageLoadTask(view, getActivity().getApplicationContext(),
					progressBar, DateRanges.getYearlyRanges(getActivity().getApplicationContext()), 4);
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// The view is final because the click listener below captures it to look up the layout and
		// reload.
		final View view = inflater.inflate(R.layout.fragment_yearly_data_usage,
				container, false);
		// The progress bar must be found before loadData, because it is passed to the task.
		progressBar = (RingProgressBar) view.findViewById(R.id.dataUsageMProgressBar);

		loadData(view);

		fab = (FloatingActionButton) view
				.findViewById(R.id.datUsageMFab);
		contentLayout = (RelativeLayout) view
				.findViewById(R.id.dataUsageRootView);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The layout is found again from the captured root view on every click before
					// it is animated.
					contentLayout = (RelativeLayout) view
							.findViewById(R.id.dataUsageRootView);
					RevealAnimator.revealLayout(contentLayout,
							contentLayout.getContext());
				}
				loadData(view);
			}
		});

		// FabAnimationHelper.attach receives the button and this fragment's root view.
		FabAnimationHelper.attach(fab, view);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Shows the graph, bar chart and pie chart items, which the total-usage fragment hides.
		menu.findItem(R.id.graph).setVisible(true);
		menu.findItem(R.id.barChart).setVisible(true);
		menu.findItem(R.id.pieChart).setVisible(true);
		super.onPrepareOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		Intent intent;

		// "Interval" 4 matches the interval passed to PeriodUsageLoadTask in loadData.
		if (id == R.id.pieChart) {
			intent = new Intent(getActivity(), PiChartActivity.class);
			intent.putExtra("Interval", 4);
			startActivity(intent);
		} else if (id == R.id.barChart) {
			intent = new Intent(getActivity(), StackedBarChartActivity.class);
			intent.putExtra("Interval", 4);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroy() {

		if(loadTask != null){
			// The task is cancelled and cleared before the fragment is torn down.
			loadTask.cancel(true);
			loadTask = null;
		}

		super.onDestroy();
	}

}
