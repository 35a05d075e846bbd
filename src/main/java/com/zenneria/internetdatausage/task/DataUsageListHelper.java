package com.zenneria.internetdatausage.task;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.adapter.DataUsageAdapter;
import com.zenneria.internetdatausage.model.DataUsageRow;

import java.text.ParseException;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Shows usage rows in the data_usage_recyclerView of a data usage tab.
 */
public class DataUsageListHelper {

    /**
     * The three checked exceptions are declared because the calling tasks catch them by name.
     */
    public static void setupRecyclerView(View view, List<DataUsageRow> rows)
            throws ExecutionException, InterruptedException, ParseException {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.data_usage_recyclerView);
        recyclerView.setAdapter(new DataUsageAdapter(view.getContext(), rows));
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
}
