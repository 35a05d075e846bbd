/*
 * Shows one app's data usage over the month range from DateRanges.getMonthEntry by giving the
 * inflated layout, its progress bar, that range and a package id to an AppUsageLoadTask.
 * onCreateView reads a cached permission flag, starts a first load, then sets the floating action
 * button to play an optional reveal and load again. Both paths go through loadUsageData, which
 * either starts a task or asks PermissionChecker for permissions. onDestroyView cancels whichever
 * task is current.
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

public class AppMonthUsageFragment extends Fragment {

    // Data members
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Cached permission result from preferences; when false, each load falls back to a live
     * PermissionChecker check.
     */
    private boolean hasPermission;
    /**
     * Re-read from the arguments on every load, 0 when "PackageId" is missing; keeps its last
     * value if there are no arguments.
     */
    private int selectedPackageId;
    private AppUsageLoadTask loadTask;
    private RelativeLayout rootView;

    private void loadUsageData(View v) {
        if (hasPermission || PermissionChecker.hasAllPermissions(getContext())) {
            if (getActivity() != null) {
                if (getArguments() != null)
                    selectedPackageId = getArguments().getInt("PackageId", 0);
                if (loadTask != null) loadTask.cancel(true);
                loadTask = new AppUsageLoadTask(v, getActivity().getApplicationContext(), progressBar, DateRanges.getMonthEntry(getActivity().getApplicationContext()), selectedPackageId);
                // Each call cancels and replaces loadTask, so onDestroyView has only the latest
                // task to cancel.
                loadTask.execute();
            }
        } else {
            // No task starts here; a later FAB tap retries, and the live check can pass then even
            // though the cached flag stays false.
            PermissionChecker.checkPermissions(getContext(), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_single_item_data_usage, container, false);

        // Assigned before the first load because the task is handed this progress bar.
        progressBar = v.findViewById(R.id.dataUsageMProgressBar);
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            // False when the key was never written, so the first load relies on the live check.
            hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);
        }

        loadUsageData(v);

        fab = v.findViewById(R.id.datUsageMFab);
        rootView = v.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reveal runs only on Lollipop and later; older releases just reload.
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
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }
}
