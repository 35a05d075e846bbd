/*
 * Shows weekly data usage and lets the user open pie or stacked bar charts for the same period.
 * loadData runs a PeriodUsageLoadTask over DateRanges.getWeeklyRanges with interval 2, and the
 * task gets the root view and the ring progress bar. The floating button plays the reveal
 * animation on Lollipop and later, then reloads the data. The chart menu items start chart
 * activities with the same interval 2, so they match the loaded data. At most one task is tracked,
 * and onDestroy cancels it.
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

public class WeeklyDataUsageFragment extends Fragment {


	private RingProgressBar progressBar;
	private View view;
	private FloatingActionButton fab;
	private RelativeLayout contentLayout;
	/**
	 * The latest load task, or null. It is replaced on each reload and cleared in onDestroy.
	 */
	private PeriodUsageLoadTask loadTask;

	/**
	 * Skipped when getActivity() is null. Each call cancels the task before it, so onDestroy() has only
	 * the newest to cancel.
	 */
	private void loadData(View view) {

		if (getActivity() != null) {
			if (loadTask != null) loadTask.cancel(true);
			// The interval 2 here must stay equal to the "Interval" extra in
			// onOptionsItemSelected, or the charts will show a different period from the card.
			loadTask = new PeriodUsageLoadTask(view, getActivity().getApplicationContext(), progressBar,
					DateRanges.getWeeklyRanges(getContext()),2);
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_daily_data_usage, container,
				false);
		// Assigned before loadData, because the task receives this progress bar.
		progressBar = (RingProgressBar) view
				.findViewById(R.id.dataUsageMProgressBar);
		// This repeats the call made in onCreate and has no further effect.
		setHasOptionsMenu(true);

		loadData(view);

		fab = (FloatingActionButton) view
				.findViewById(R.id.datUsageMFab);
		contentLayout = (RelativeLayout) view
				.findViewById(R.id.dataUsageRootView);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The qualified name is needed because the onClick parameter, also called
					// view, hides the field.
					contentLayout = (RelativeLayout) WeeklyDataUsageFragment.this.view
							.findViewById(R.id.dataUsageRootView);
					RevealAnimator.revealLayout(contentLayout,
							contentLayout.getContext());
				}
				loadData(WeeklyDataUsageFragment.this.view);
			}
		});

		// FabAnimationHelper.attach is given the button together with the root view it belongs to.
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
		// All three chart items are made visible. The total-usage fragment hides graph, so each
		// fragment sets the state it needs.
		menu.findItem(R.id.graph).setVisible(true);
		menu.findItem(R.id.barChart).setVisible(true);
		menu.findItem(R.id.pieChart).setVisible(true);
		super.onPrepareOptionsMenu(menu);

	}

	/**
	 * Both chart screens get "Interval" 2, matching the interval passed to PeriodUsageLoadTask. The
	 * item is always passed on to super.onOptionsItemSelected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();

		Intent intent;

		if (id == R.id.pieChart) {
			intent = new Intent(getActivity(), PiChartActivity.class);
			intent.putExtra("Interval", 2);
			startActivity(intent);
		} else if (id == R.id.barChart) {
			intent = new Intent(getActivity(), StackedBarChartActivity.class);
			intent.putExtra("Interval", 2);
			startActivity(intent);
		}

		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onDestroy() {

		if(loadTask != null){
			// Cancelling and clearing the task before super.onDestroy keeps a task that is still
			// running from touching views that have been destroyed.
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onDestroy();
	}
}
