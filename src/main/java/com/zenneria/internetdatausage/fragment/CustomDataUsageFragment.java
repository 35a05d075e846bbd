/*
 * Collects a start day and an end day, checks them in validateDates(), and on the fetch button
 * builds a one-element DateRange list that DataUsageLoadTask queries off the UI thread. The task
 * reads the dual-SIM flag and SIM identifiers from the "MultipleSim" preferences. It then asks
 * NetworkStatsQuery for device totals when the "PackageId" argument is 0 or missing, or for that
 * package's usage otherwise. While the task runs, the results container is hidden and the progress
 * bar shown; onPostExecute reverses this and fills the RecyclerView through showUsageList().
 * onCreateView binds the views before wiring the pickers, since the listeners are attached to
 * those views.
 */
package com.zenneria.internetdatausage.fragment;

import android.app.DatePickerDialog;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.adapter.DualSimUsageAdapter;
import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.model.DateRange;
import com.zenneria.internetdatausage.model.TrafficTotals;
import com.zenneria.internetdatausage.model.UsageDetail;
import com.zenneria.internetdatausage.task.NetworkStatsQuery;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Lets the user pick a start and an end day, checks them, and loads usage for that one range on a
 * background task. The picked dates are kept in fields and cleared in onDestroy(), so both must be picked
 * again after that.
 */
public class CustomDataUsageFragment extends android.support.v4.app.Fragment {

    private RelativeLayout containerLayout;

    private ImageView startDateIcon ;
    private ImageView endDateIcon ;

    /**
     * Set only when the end-date icon is tapped; the dialogs opened from the other three views are
     * not kept anywhere.
     */
    private DatePickerDialog datePicker;
    private TextView startDateText;
    private TextView endDateText;
    private TextView errorText;

    private CardView errorsCard;
    /**
     * Rebuilt by each validateDates() call and shown in errorText by the fetch listener when
     * validation fails.
     */
    private StringBuilder errorBuilder;

    private ProgressBar progressBar;
    /**
     * The latest fetch task; it is cancelled before a new fetch starts and again in onDestroy().
     */
    private DataUsageLoadTask loadTask;
    private View rootView;
    private Button fetchButton;

    /**
     * Rebuilt on every valid fetch and always holds exactly one range.
     */
    private List<DateRange> usageList;
    private DateRange usageItem;

    /**
     * Null until picked, and again after onDestroy(); validateDates() treats null as not picked.
     * startDate holds 23:51 on the day before the picked day, endDate holds 23:59 on the picked
     * day.
     */
    private Calendar startDate;
    private Calendar endDate;

    /**
     * Working values used only inside the fetch click; both are set back to null once the task has
     * been started.
     */
    private Calendar fetchStart;
    private Calendar fetchEnd;

    /**
     * Formats both the labels and the range name as day, short month name and four-digit year in
     * the default locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    //region Private Methods
    private boolean validateDates() {
        // A fresh builder each call, so messages from an earlier failed check are not carried into
        // this one.
        errorBuilder= new StringBuilder();
        boolean isDatesValid = true;
        boolean isStartValid = true;
        boolean isEndValid = true;

        String errorText;

        if (startDate == null) {
            isStartValid = false;
        }

        if (endDate == null) {
            isEndValid = false;
        }

        // Each failing check appends its message and a line break, so several errors show one per
        // line in errorText.
        if (!isStartValid) {
            errorText = getResources().getString(R.string.validity_please_enter_valid_start_date);
            errorBuilder.append(errorText);

            // System.lineSeparator() needs API 19; older releases read the same value from the
            // line.separator property.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                errorBuilder.append(System.lineSeparator());
            } else {
                String separator = System.getProperty("line.separator");
                errorBuilder.append(separator);
            }
        }

        if (!isEndValid) {
            errorText = getResources().getString(R.string.validity_please_enter_valid_end_date);
            errorBuilder.append(errorText);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                errorBuilder.append(System.lineSeparator());
            } else {
                String separator = System.getProperty("line.separator");
                errorBuilder.append(separator);
            }
        }

        // Order is only checked when both dates exist. Calendar.compareTo returns -1, 0 or 1, and
        // -1 (start before end) matches no case, so it leaves isDatesValid true.
        if (startDate != null && endDate != null) {
            switch (startDate.compareTo(endDate)) {
                case 0:
                    errorText = getResources().getString(R.string.validity_start_date_and_end_date_should_not_be_equal);
                    errorBuilder.append(errorText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        errorBuilder.append(System.lineSeparator());
                    } else {
                        String separator = System.getProperty("line.separator");
                        errorBuilder.append(separator);
                    }
                    isDatesValid = false;
                    break;
                // Start later than end. For example, a start picked on the 10th is stored as the
                // 9th at 23:51 and an end picked on the 5th is the 5th at 23:59, so compareTo
                // gives 1 and the check fails.
                case 1:
                    errorText = getResources().getString(R.string.validity_end_date_should_not_be_greater_than_start_date);
                    errorBuilder.append(errorText);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        errorBuilder.append(System.lineSeparator());
                    } else {
                        String separator = System.getProperty("line.separator");
                        errorBuilder.append(separator);
                    }
                    isDatesValid = false;
                    break;
            }
        }

        // True only when both dates were picked and the order check did not fail.
        return isDatesValid && isStartValid && isEndValid;
    }

    private void setupDatePickers() {
        // Read once here, so every dialog opens on the day the view was created rather than the
        // day it is tapped.
        final Calendar today = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener startListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // A new Calendar for the current moment, so seconds and milliseconds come from the
                // time of picking; only the date, hour and minute are replaced.
                startDate = Calendar.getInstance();
                startDate.set(Calendar.YEAR, year);
                startDate.set(Calendar.MONTH, month);
                startDate.set(Calendar.DAY_OF_MONTH, day);
                startDate.set(Calendar.HOUR_OF_DAY, 0);
                startDate.set(Calendar.MINUTE, 1);
                startDateText.setText(dateFormat.format(startDate.getTime()));
                // The label shows the picked day; the stored start is moved ten minutes back
                startDate.add(Calendar.MINUTE, -10);
            }
        };

        // The label and the icon open the same start dialog with the same listener.
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), startListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        startDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), startListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        DatePickerDialog.OnDateSetListener endListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The end is put at 23:59 on the picked day, and the label shows that same day.
                endDate = Calendar.getInstance();
                endDate.set(Calendar.YEAR, year);
                endDate.set(Calendar.MONTH, month);
                endDate.set(Calendar.DAY_OF_MONTH, day);
                endDate.set(Calendar.HOUR_OF_DAY, 23);
                endDate.set(Calendar.MINUTE, 59);
                endDateText.setText(dateFormat.format(endDate.getTime()));
            }
        };

        // The end label and icon share endListener, as the start pair shares startListener.
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), endListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        endDateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other three, this dialog is stored in the datePicker field before it
                // is shown.
                datePicker = new DatePickerDialog(getActivity(), endListener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });
    }

    /**
     * Must run before setupDatePickers() and the fetch listener, which attach listeners to these
     * views.
     */
    private void bindViews(View view)
    {
        startDateText = (TextView) view.findViewById(R.id.txtViewSelectStartDate);
        progressBar = (ProgressBar) view.findViewById(R.id.dataUsageMProgressBar);
        fetchButton = (Button) view.findViewById(R.id.btnGetDataUsage);
        endDateText = (TextView) view.findViewById(R.id.txtViewSelectEndDate);
        containerLayout = (RelativeLayout) view.findViewById(R.id.containerRelativeLayout);
        errorsCard = (CardView) view.findViewById(R.id.errorsCardView);
        errorText = (TextView) view.findViewById(R.id.txtErrors);
        startDateIcon = (ImageView) view.findViewById(R.id.imageStartDateCalender);
        endDateIcon = (ImageView) view.findViewById(R.id.imageEndDateCalender);
    }

    /**
     * Static so the task can fill the list using only the view it holds weakly. Does nothing if
     * the view or its context is gone; otherwise each call sets a new adapter and a new vertical
     * layout manager, replacing any earlier ones.
     */
    private static void showUsageList(View view, List<DataUsage> items) {
        if (view != null) {
            if (view.getContext() != null) {
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.data_usage_recyclerView);
                DualSimUsageAdapter adapter = new DualSimUsageAdapter(view.getContext(), items);
                recyclerView.setAdapter(adapter);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
    }

    //endregion

    //region Lifecycle Methods

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Any exception during setup is printed and the partly wired rootView is returned; it is
        // null if inflation itself failed.
        try {
            rootView = inflater.inflate(R.layout.fragment_custom_data_usage, container, false);
            bindViews(rootView);
            setupDatePickers();

            fetchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When validation fails, the error card shows the built messages and no task
                    // is started.
                    if (validateDates()) {
                        errorsCard.setVisibility(View.GONE);
                        usageList = new ArrayList<>();
                        usageItem = new DateRange();
                        // fetchStart is a copy, so each fetch shifts the start as picked
                        fetchStart = (Calendar) startDate.clone();
                        // Together with the add below, this moves the start one hour later. For
                        // example, 23:51 on the day before becomes 00:51 on the picked day, and
                        // the end stays as picked. The name built below formats the shifted start.
                        fetchStart.add(Calendar.HOUR_OF_DAY, -1);
                        // Not cloned, so fetchEnd and endDate are the same Calendar object.
                        fetchEnd = endDate;
                        fetchStart.add(Calendar.HOUR_OF_DAY, 2);
                        usageItem.setStart(fetchStart);
                        usageItem.setEnd(fetchEnd);

                        // The name pairs the shifted start with the picked end day and is what the
                        // list shows for this range.
                        String name = dateFormat.format(fetchStart.getTime()) + " " + getResources().getString(R.string.to) + " " +
                                dateFormat.format(endDate.getTime());
                        usageItem.setName(name);
                        usageList.add(usageItem);

                        // Cancelling the earlier task first means only the latest fetch reaches
                        // onPostExecute and updates the views.
                        if (loadTask != null) loadTask.cancel(true);
                        // A missing arguments bundle and a "PackageId" of 0 both lead the task to
                        // query device totals.
                        if (getArguments() != null) {
                            loadTask = new DataUsageLoadTask(rootView, getActivity().getApplicationContext(), progressBar, usageList, getArguments().getInt("PackageId", 0));

                        } else {
                            loadTask = new DataUsageLoadTask(rootView, getActivity().getApplicationContext(), progressBar, usageList, 0);
                        }
                        loadTask.execute();
                        fetchStart = null;
                        fetchEnd = null;
                    } else {
                        errorsCard.setVisibility(View.VISIBLE);
                        errorText.setText(errorBuilder);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);}

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the graph item only if the menu contains one.
        if (menu != null) {
            if (menu.findItem(R.id.graph) != null) {
                menu.findItem(R.id.graph).setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {

        // cancel(true) keeps the task's onPostExecute from running once the fragment is gone.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        startDate = null;
        endDate = null;
        super.onDestroy();
    }
    //endregion

    //region Async Task

    private static class DataUsageLoadTask extends AsyncTask<Integer, Void, List<DataUsage>> {

        /**
         * Weak references, so a running task does not keep the view, context or progress bar
         * alive; onPostExecute skips its view work if the view has been collected.
         */
        private final WeakReference<View> viewRef;
        private final WeakReference<Context> contextRef;
        private final WeakReference<ProgressBar> progressRef;
        /**
         * The ranges to query; when packageId is not 0 only index 0 is read.
         */
        private List<DateRange> usageItems;
        /**
         * 0 selects device totals for each range; any other value is passed to
         * NetworkStatsQuery.getUsage as the package to report.
         */
        private int packageId;
        private Boolean dualSim;
        private String imsiSimOne;
        private String imsiSimTwo;
        private DataUsage currentRecord;

        private SharedPreferences prefs;

        DataUsageLoadTask(View view, Context context, ProgressBar progress, List<DateRange> usages, int packageId) {
            this.contextRef = new WeakReference<Context>(context);
            this.viewRef = new WeakReference<View>(view);
            this.progressRef = new WeakReference<ProgressBar>(progress);
            this.usageItems = usages;
            this.packageId = packageId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground: loads the preferences the background
            // step reads, hides the results container and shows the progress bar.
            prefs = contextRef.get().getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
            RelativeLayout container = (RelativeLayout) viewRef.get().findViewById(R.id.containerRelativeLayout);
            container.setVisibility(View.GONE);
            progressRef.get().setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected List<DataUsage> doInBackground(Integer... params) {
            // Missing keys give a single-SIM setup and null identifiers.
            dualSim = prefs.getBoolean("IsDualSim", false);
            imsiSimOne = prefs.getString("ImsiSimOne", null);
            imsiSimTwo = prefs.getString("ImsiSimTwo", null);

            long rx;
            long tx;

            TrafficTotals todayTrafficTotals;
            TrafficTotals simOneUsageTotal;
            TrafficTotals simTwoUsageTotals;
            NetworkStatsManager networkStatsManager = (NetworkStatsManager)contextRef.get().getSystemService(Context.NETWORK_STATS_SERVICE);
            List<DataUsage> items = new ArrayList<>();

            int i = 0;
            int count = usageItems.size();

            // Any exception ends the work early; records finished before it stay in the returned
            // list, and the record being built is dropped.
            try {
                if (packageId == 0) {
                    if (dualSim) {
                        for (; i < count; i++) {
                            currentRecord = new DataUsage();

                            // The query without an identifier fills the Wi-Fi fields; the queries
                            // with imsiSimOne and imsiSimTwo fill the SIM 1 and SIM 2 fields.
                            todayTrafficTotals = NetworkStatsQuery.queryTotals(usageItems.get(i).getStart(),usageItems.get(i).getEnd(),networkStatsManager);
                            rx = todayTrafficTotals.getRx();
                            tx = todayTrafficTotals.getTx();
                            currentRecord.setWifiReceived(rx);
                            currentRecord.setWifiSent(tx);

                            simOneUsageTotal = NetworkStatsQuery.queryTotals(usageItems.get(i).getStart(),usageItems.get(i).getEnd(),imsiSimOne,networkStatsManager);
                            rx = simOneUsageTotal.getRx();
                            tx = simOneUsageTotal.getTx();
                            currentRecord.setSim1Received(rx);
                            currentRecord.setSim1Sent(tx);

                            simTwoUsageTotals = NetworkStatsQuery.queryTotals(usageItems.get(i).getStart(),usageItems.get(i).getEnd(),imsiSimTwo,networkStatsManager);
                            rx = simTwoUsageTotals.getRx();
                            tx = simTwoUsageTotals.getTx();
                            currentRecord.setSim2Received(rx);
                            currentRecord.setSim2Sent(tx);

                            currentRecord.setName(usageItems.get(i).getName());
                            items.add(currentRecord);
                        }
                    } else {
                        // Single SIM: same queries as above, but the SIM 2 fields are never set.
                        for (; i < count; i++) {
                            currentRecord = new DataUsage();

                            todayTrafficTotals = NetworkStatsQuery.queryTotals(usageItems.get(i).getStart(),usageItems.get(i).getEnd(),networkStatsManager);
                            rx = todayTrafficTotals.getRx();
                            tx = todayTrafficTotals.getTx();
                            currentRecord.setWifiReceived(rx);
                            currentRecord.setWifiSent(tx);

                            simOneUsageTotal = NetworkStatsQuery.queryTotals(usageItems.get(i).getStart(),usageItems.get(i).getEnd(),imsiSimOne,networkStatsManager);
                            rx = simOneUsageTotal.getRx();
                            tx = simOneUsageTotal.getTx();
                            currentRecord.setSim1Received(rx);
                            currentRecord.setSim1Sent(tx);

                            currentRecord.setName(usageItems.get(i).getName());

                            items.add(currentRecord);
                        }
                    }

                } else {
                    // A single package: only the first range is queried
                    UsageDetail detail;
                    // getUsage receives a new DateRange carrying the first range's start, end and
                    // name.
                    DateRange dateRangeInfo = new DateRange();
                    dateRangeInfo.setStart(usageItems.get(0).getStart());
                    dateRangeInfo.setEnd(usageItems.get(0).getEnd());
                    dateRangeInfo.setName(usageItems.get(0).getName());

                    if (dualSim) {
                        currentRecord = new DataUsage();

                        // Each stored total adds the "other" figure to the main one; for example,
                        // 1000 from getRx and 200 from getOtherRx store 1200 as received.
                        detail = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_WIFI,dateRangeInfo,packageId,networkStatsManager,null);
                        rx = detail.getOtherRx() + detail.getRx();
                        tx = detail.getOtherTx() + detail.getTx();
                        currentRecord.setWifiReceived(rx);
                        currentRecord.setWifiSent(tx);

                        detail = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,dateRangeInfo,packageId,networkStatsManager,imsiSimOne);
                        rx = detail.getOtherRx() + detail.getRx();
                        tx = detail.getOtherTx() + detail.getTx();
                        currentRecord.setSim1Received(rx);
                        currentRecord.setSim1Sent(tx);

                        detail = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,dateRangeInfo,packageId,networkStatsManager,imsiSimTwo);
                        rx = detail.getOtherRx() + detail.getRx();
                        tx = detail.getOtherTx() + detail.getTx();
                        currentRecord.setSim2Received(rx);
                        currentRecord.setSim2Sent(tx);

                        currentRecord.setName(dateRangeInfo.getName());
                        items.add(currentRecord);
                    } else {
                        currentRecord = new DataUsage();

                        detail = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_WIFI,dateRangeInfo,packageId,networkStatsManager,null);
                        rx = detail.getOtherRx() + detail.getRx();
                        tx = detail.getOtherTx() + detail.getTx();
                        currentRecord.setWifiReceived(rx);
                        currentRecord.setWifiSent(tx);

                        detail = NetworkStatsQuery.getUsage(ConnectivityManager.TYPE_MOBILE,dateRangeInfo,packageId,networkStatsManager,imsiSimOne);
                        rx = detail.getOtherRx() + detail.getRx();
                        tx = detail.getOtherTx() + detail.getTx();
                        currentRecord.setSim1Received(rx);
                        currentRecord.setSim1Sent(tx);

                        currentRecord.setName(dateRangeInfo.getName());
                        items.add(currentRecord);
                    }}
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Empty if nothing was added, for example when an empty usageItems makes get(0) throw
            // and the exception is caught.
            return items;
        }

        @Override
        protected void onPostExecute(List<DataUsage> dataUsageList) {
            // Not called after cancellation; when the root view is still reachable it shows the
            // container, fills the list and hides the progress bar.
            if (viewRef.get() != null) {
                RelativeLayout layout = (RelativeLayout) viewRef.get().findViewById(R.id.containerRelativeLayout);
                layout.setVisibility(View.VISIBLE);
                showUsageList(viewRef.get(), dataUsageList);
                progressRef.get().setVisibility(View.GONE);
            }
            super.onPostExecute(dataUsageList);
        }
    }

    //endregion
}
