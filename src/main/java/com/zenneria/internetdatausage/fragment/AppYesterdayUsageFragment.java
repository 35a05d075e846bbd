/*
 * Loads one package's usage for yesterday into the shared single-item layout. onCreateView reads a
 * stored permission flag and, while attached to an activity, starts the first load; each FAB tap
 * plays a reveal and reloads. loadUsageData either requests permissions, or cancels the previous
 * AppUsageLoadTask and starts a new one. Only the newest task is kept in loadTask, for
 * onDestroyView to cancel.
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

/**
 * Yesterday-range variant of the single-package usage screen.
 */
public class AppYesterdayUsageFragment extends Fragment {

    private FloatingActionButton fab;
    private ProgressBar progressBar;
    private boolean hasPermission;
    private RelativeLayout rootView;
    /**
     * Package-private, unlike the other fields. Re-read from the "PackageId" argument on every
     * load, defaulting to 0.
     */
    int selectedPackageId;
    private AppUsageLoadTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View v = inflater.inflate(R.layout.fragment_single_item_data_usage, container, false);

        // Looked up before the first load, because the task is handed this progress bar.
        progressBar = v.findViewById(R.id.dataUsageMProgressBar);

        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            // A missing key reads as false, so the first load falls back to the live permission
            // check.
            hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);
            // Runs before fab and rootView are assigned. loadUsageData uses neither.
            loadUsageData(v);
        }

        fab = v.findViewById(R.id.datUsageMFab);
        rootView = v.findViewById(R.id.dataUsageRootView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the animation depends on the version; the reload below runs on every
                // release.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    rootView = v.findViewById(R.id.dataUsageRootView);
                    RevealAnimator.revealLayout(rootView, rootView.getContext());
                }
                loadUsageData(v);
            }
        });

        return v;
    }

    private void loadUsageData(View v) {
        // A stored true flag alone lets the load start and skips the live check.
        if (hasPermission || PermissionChecker.hasAllPermissions(getContext())) {
            if (getActivity() != null) {
                // Without arguments the previous value stays, which is 0 before any load.
                if (getArguments() != null)
                    selectedPackageId = getArguments().getInt("PackageId", 0);
                if (loadTask != null) loadTask.cancel(true);
                // The task receives the activity itself, not its application context. The range is
                // built from the application context.
                loadTask = new AppUsageLoadTask(v, getActivity(), progressBar, DateRanges.getYesterdayEntry(getActivity().getApplicationContext()), selectedPackageId);
                loadTask.execute();
            }
        } else {
            // No load starts in this branch; a later FAB tap or a newly created view runs the
            // check again.
            PermissionChecker.checkPermissions(getContext(), getActivity());
        }
    }

    @Override
    public void onDestroyView() {

        if (loadTask != null) {
            // Cancels and clears the latest task; each new load already cancelled the one before.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }
}
