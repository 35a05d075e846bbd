/*
 * Shows one all-time data usage card and reloads it when the floating button is pressed. loadData
 * starts a UsageRefreshTask over DateRanges.getAllTimeRanges, and the task gets the root view and
 * progress bar to fill in. On Lollipop and later, each button press first plays the reveal
 * animation on the content layout and then reloads. Only the newest task is kept, and onDestroy
 * cancels it.
 */
package com.zenneria.internetdatausage.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.RevealAnimator;
import com.zenneria.internetdatausage.task.UsageRefreshTask;

/**
 * Fragment to show single data usage card.
 */

public class TotalDataUsageFragment extends Fragment {

	private AdView adView;
	private ProgressBar progressBar;
	private View rootView;
	private FloatingActionButton fab;
	private RelativeLayout contentLayout;
	/**
	 * The task that is running now, or null. It is cancelled whenever a new load starts and again
	 * in onDestroy.
	 */
	private UsageRefreshTask loadTask;

	/**
	 * Starts a refresh only when getActivity() is non-null. Each call cancels and replaces loadTask, so
	 * only the latest task is kept for cancelling.
	 */
	private void loadData(View view) {

		if (getActivity() != null) {
			if (loadTask != null) loadTask.cancel(true);
			loadTask = new UsageRefreshTask(view, getActivity()
					.getApplicationContext(), progressBar,
					DateRanges.getAllTimeRanges(getContext()));
			loadTask.execute();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(
				R.layout.fragment_single_item_data_usage, container, false);

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.dataUsageMProgressBar);
		// progressBar must be assigned before this call, since loadData passes it into the task.
		loadData(rootView);
		fab = (FloatingActionButton) rootView
				.findViewById(R.id.datUsageMFab);
		contentLayout = (RelativeLayout) rootView
				.findViewById(R.id.dataUsageRootView);
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The content layout is looked up again on each click, so the animation always
					// targets the view inside the current rootView.
					contentLayout = (RelativeLayout) rootView
							.findViewById(R.id.dataUsageRootView);
					RevealAnimator.revealLayout(contentLayout,
							contentLayout.getContext());
				}
				// The reload runs after the reveal has started, so the card animates while the
				// task fills it again.
				loadData(rootView);
			}
		});

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call, onPrepareOptionsMenu would not be called for this fragment.
		setHasOptionsMenu(true);

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Assumes the activity's menu contains R.id.graph. The graph item is hidden because this
		// card has no graph view.
		menu.findItem(R.id.graph).setVisible(false);
		super.onPrepareOptionsMenu(menu);

	}


	@Override
	public void onDestroy() {

		// The task is cancelled before super.onDestroy so it is not left holding the destroyed
		// fragment's views.
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}


		super.onDestroy();
	}

}
