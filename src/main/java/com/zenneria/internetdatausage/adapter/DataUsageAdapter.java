/*
 * Lists DataUsageRow entries as cards with received, sent and total figures for Wi-Fi and for one
 * or two SIMs, titled by the row's name. The constructor reads the MultipleSim preferences once.
 * That single reading decides both how each card is inflated and what bind fills in, so a
 * preference change only takes effect in a new adapter. The row's getters supply the shown values
 * directly; nothing is formatted here.
 */
package com.zenneria.internetdatausage.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.DataUsageRow;

import java.util.List;

public class DataUsageAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as given and must be non-null.
     */
    private List<DataUsageRow> items;
    private LayoutInflater inflater;
    private Context context;
    private DataUsageRow currentData;
    private boolean isDualSim;
    private String simOneName;
    private String simTwoName;
    private SharedPreferences preferences;

    public DataUsageAdapter(Context context, List<DataUsageRow> information) {
        this.items = information;
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // When nothing is stored, the defaults apply: dual SIM on, with the names SIM 1 and SIM 2.
        preferences = context.getSharedPreferences("MultipleSim", Context.MODE_PRIVATE);
        isDualSim = preferences.getBoolean("IsDualSim", true);
        simOneName = preferences.getString("SimOneName", "SIM 1");
        simTwoName = preferences.getString("SimTwoName", "SIM 2");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return createDualSimHolder(viewGroup, viewType);
    }

    public DataUsageViewHolder createDualSimHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.data_usage_dual_sim_view, parent, false);
        // In single-SIM mode the SIM 2 section is hidden once, at inflation. Recycled cards keep
        // it hidden because the flag never changes.
        if (!isDualSim) {
            view.findViewById(R.id.dualSimVisibility).setVisibility(View.GONE);
        }
        return new DataUsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindDualSimHolder((DataUsageViewHolder) viewHolder, position);
    }

    public void bindDualSimHolder(DataUsageViewHolder holder, int position) {
        // This also overwrites the adapter field with the row just bound.
        currentData = items.get(position);
        holder.bind(currentData, position);
    }

    /**
     * Caches the twelve text views of a card, so binding only assigns text.
     */
    class DataUsageViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView wifiRxText;
        TextView wifiTxText;
        TextView wifiTotalText;
        TextView simOneRxText;
        TextView simOneTxText;
        TextView simOneTotalText;
        TextView simTwoRxText;
        TextView simTwoTxText;
        TextView simTwoTotalText;
        TextView simOneNameText;
        TextView simTwoNameText;

        DataUsageViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.txtDataUsageMTitle);

            wifiRxText = itemView.findViewById(R.id.txtDataUsageMWifiRx);
            wifiTxText = itemView.findViewById(R.id.txtDataUsageMWifiTx);
            wifiTotalText = itemView.findViewById(R.id.txtDataUsageMWifiTotal);

            simOneRxText = itemView.findViewById(R.id.txtDataUsageMSimOneRx);
            simOneTxText = itemView.findViewById(R.id.txtDataUsageMSimOneTx);
            simOneTotalText = itemView.findViewById(R.id.txtDataUsageMSimOneTotal);

            simTwoRxText = itemView.findViewById(R.id.txtDataUsageMSimTwoRx);
            simTwoTxText = itemView.findViewById(R.id.txtDataUsageMSimTwoTx);
            simTwoTotalText = itemView.findViewById(R.id.txtDataUsageMSimTwoTotal);

            simOneNameText = itemView.findViewById(R.id.txtDataUsageMSimOneName);
            simTwoNameText = itemView.findViewById(R.id.txtDataUsageMSimTwoName);

        }

        int position;
        DataUsageRow currentData;

        public void bind(DataUsageRow usage, int position) {
            titleText.setText(usage.getName());

            wifiRxText.setText(usage.getWifiReceived());
            wifiTxText.setText(usage.getWifiSent());
            wifiTotalText.setText(usage.getWifiTotal());

            simOneRxText.setText(usage.getSim1Received());
            simOneTxText.setText(usage.getSim1Sent());
            simOneTotalText.setText(usage.getSim1Total());

            // The SIM 1 label comes from the stored name, not from the row.
            simOneNameText.setText(simOneName);

            // The SIM 2 fields are filled only in dual mode. Otherwise they sit in the hidden
            // section and keep their layout text.
            if (isDualSim) {
                simTwoNameText.setText(simTwoName);
                simTwoRxText.setText(usage.getSim2Received());
                simTwoTxText.setText(usage.getSim2Sent());
                simTwoTotalText.setText(usage.getSim2Total());
            }

            // Keeps the bound row and its position on the holder.
            this.position = position;
            this.currentData = usage;
        }
    }

}
