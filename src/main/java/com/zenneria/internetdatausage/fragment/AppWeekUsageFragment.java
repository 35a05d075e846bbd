/*
 * Shows one app's data usage over the week range from DateRanges.getWeekEntry by starting an
 * AppUsageLoadTask on the inflated layout. onCreateView reads the cached permission flag and runs
 * the first load only when the fragment has an activity, then sets the floating action button to
 * replay a reveal animation and reload. loadUsageData decides between starting a task and
 * requesting permissions. onDestroyView cancels the current task.
 */
package com.zenneria.internetdatausage.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.task.AppUsageLoadTask;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.PermissionChecker;
import com.zenneria.internetdatausage.task.RevealAnimator;

public class AppWeekUsageFragment extends Fragment {

    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Cached flag from the "AllPermissions" preferences; if false, the live permission check
     * decides each time.
     */
    private boolean hasPermission;
    /**
     * Set from the "PackageId" argument, 0 when absent, on every load.
     */
    private int selectedPackageId;
    private AppUsageLoadTask loadTask;
    private RelativeLayout rootView;

    /**
     * Takes the inflated root view because the task is built on it, not on getView().
     */
    private void loadUsageData(View v) {
        if (hasPermission || PermissionChecker.hasAllPermissions(getContext())) {
            if (getActivity() != null) {
                if (getArguments() != null)
                    selectedPackageId = getArguments().getInt("PackageId", 0);
                // Cancels any earlier task, so only the newest one is left to cancel on view
                // destruction.
                if (loadTask != null) loadTask.cancel(true);
                // The week range is recomputed on every call, so each reload asks DateRanges
                // afresh.
                loadTask = new AppUsageLoadTask(v, getActivity().getApplicationContext(), progressBar, DateRanges.getWeekEntry(getContext()), selectedPackageId);
                loadTask.execute();
            }
        } else {
            // Without permissions nothing loads; the user must trigger a new load, for example
            // with the FAB.
            PermissionChecker.checkPermissions(getContext(), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_single_item_data_usage, container, false);

        progressBar = v.findViewById(R.id.dataUsageMProgressBar);

        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);
            // The first load is made only when an activity is present, since the flag above would
            // otherwise keep its default false.
            loadUsageData(v);
        }

        fab = v.findViewById(R.id.datUsageMFab);
        rootView = v.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveal animation is limited to Lollipop and later; earlier versions reload
                // without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rootView = v.findViewById(R.id.dataUsageRootView);
                    RevealAnimator.revealLayout(rootView, rootView.getContext());
                }
                loadUsageData(v);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {

        if (loadTask != null) {
            // Cancelled before super.onDestroyView so a running load is stopped before the view it
            // was given goes away.
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroyView();
    }
}
