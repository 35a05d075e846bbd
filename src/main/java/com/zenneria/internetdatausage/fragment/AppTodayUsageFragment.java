/*
 * Shows one app's data usage for today's range from DateRanges.getTodayEntry, using the same flow
 * as the month and week screens. onCreateView reads the cached permission flag and starts a load,
 * and the floating action button replays a reveal animation and loads again. loadUsageData cancels
 * any running AppUsageLoadTask before starting a new one, or requests permissions when neither the
 * cached flag nor the live check passes. onDestroyView cancels the current task and drops the
 * reference.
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
import com.zenneria.internetdatausage.task.PermissionChecker;
import com.zenneria.internetdatausage.task.DateRanges;
import com.zenneria.internetdatausage.task.RevealAnimator;

public class AppTodayUsageFragment extends Fragment {

    // Data Members
    private FloatingActionButton fab;
    private ProgressBar progressBar;
    /**
     * Read once in onCreateView; a false value makes every load consult PermissionChecker
     * directly.
     */
    private boolean hasPermission;
    /**
     * Taken from the "PackageId" argument on each load, falling back to 0.
     */
    private int selectedPackageId;
    private AppUsageLoadTask loadTask;
    private RelativeLayout rootView;

    private void loadUsageData(View v) {
        if (hasPermission || PermissionChecker.hasAllPermissions(getContext())) {
            if (getActivity() != null) {
                if (getArguments() != null)
                    selectedPackageId = getArguments().getInt("PackageId", 0);
                // cancel(true) on the older task lets a repeated FAB tap replace an unfinished
                // load instead of running two at once.
                if (loadTask != null) loadTask.cancel(true);
                // The today range is built from the fragment context, while the task itself gets
                // the application context.
                loadTask = new AppUsageLoadTask(v, getActivity().getApplicationContext(), progressBar, DateRanges.getTodayEntry(getContext()), selectedPackageId);
                loadTask.execute();
            }
        } else {
            // Only requests permissions here; the view gets no data until a later load succeeds.
            PermissionChecker.checkPermissions(getContext(), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_single_item_data_usage, container, false);
        try {
            // The progress bar must be found before loadUsageData, which passes it to the task.
            progressBar = v.findViewById(R.id.dataUsageMProgressBar);
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("AllPermissions", Context.MODE_PRIVATE);
            hasPermission = sharedPreferences.getBoolean("HasNetworkStatAndPhoneCallPermission", false);

            loadUsageData(v);

            fab = v.findViewById(R.id.datUsageMFab);
            rootView = v.findViewById(R.id.dataUsageRootView);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        rootView = v.findViewById(R.id.dataUsageRootView);
                        RevealAnimator.revealLayout(rootView, rootView.getContext());
                    }
                    loadUsageData(v);
                }
            });
        } catch (Exception exception) {
        }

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
