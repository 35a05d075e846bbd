/*
 * Renders DataUsage records as cards with Wi-Fi, SIM 1 and, in dual mode, SIM 2 figures, passing
 * raw byte counts through DataSizeFormatter.formatBytes. Totals are not read from the record; bind
 * computes each one as received plus sent before formatting. The dual-SIM flag and both SIM names
 * come from the MultipleSim preferences, read once in the constructor. They stay fixed for the
 * adapter's life and drive both the hiding of the SIM 2 section and the binding.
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
import com.zenneria.internetdatausage.model.DataUsage;
import com.zenneria.internetdatausage.task.DataSizeFormatter;

import java.util.List;

public class DualSimUsageAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list is kept as given and must be non-null.
     */
    private List<DataUsage> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Package-visible and overwritten by every bind with the last record bound. The holder keeps a
     * separate field of the same name.
     */
    DataUsage currentItem;
    private boolean isDualSim;
    private String simOneName;
    private String simTwoName;
    private SharedPreferences preferences;

    public DualSimUsageAdapter(Context context, List<DataUsage> information) {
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
        // There is only one layout, so viewType plays no part.
        return createDualSimHolder(viewGroup, viewType);
    }

    public DualSimUsageViewHolder createDualSimHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.data_usage_dual_sim_view, parent, false);
        // In single-SIM mode the SIM 2 section is hidden once, at inflation. Recycled cards keep
        // it hidden because the flag never changes.
        if (!isDualSim) {
            view.findViewById(R.id.dualSimVisibility).setVisibility(View.GONE);
        }
        return new DualSimUsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        bindDualSimHolder((DualSimUsageViewHolder) viewHolder, position);
    }

    public void bindDualSimHolder(DualSimUsageViewHolder holder, int position) {
        currentItem = items.get(position);
        holder.bind(currentItem, position);
    }

    /**
     * Caches the card's text views once, so binding only formats and assigns values.
     */
    class DualSimUsageViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, wifiRxText, wifiTxText, wifiTotalText,
                 simOneRxText, simOneTxText, simOneTotalText,
                 simTwoRxText, simTwoTxText, simTwoTotalText,
                 simOneNameText, simTwoNameText;

        DualSimUsageViewHolder(View itemView) {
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
        DataUsage currentItem;

        public void bind(DataUsage usage, int position) {
            titleText.setText(usage.getName());

            wifiRxText.setText(DataSizeFormatter.formatBytes(usage.getWifiReceived()));
            wifiTxText.setText(DataSizeFormatter.formatBytes(usage.getWifiSent()));
            // Sums before formatting: 1500 bytes received and 500 sent give formatBytes(2000), not
            // two formatted strings.
            wifiTotalText.setText(DataSizeFormatter.formatBytes(usage.getWifiReceived() + usage.getWifiSent()));

            simOneRxText.setText(DataSizeFormatter.formatBytes(usage.getSim1Received()));
            simOneTxText.setText(DataSizeFormatter.formatBytes(usage.getSim1Sent()));
            simOneTotalText.setText(DataSizeFormatter.formatBytes(usage.getSim1Received() + usage.getSim1Sent()));

            // The SIM 1 label is the stored name, not a value from the record.
            simOneNameText.setText(simOneName);

            // The SIM 2 values are formatted and set only in dual mode. Otherwise that section
            // stays hidden with its layout text.
            if (isDualSim) {
                simTwoNameText.setText(simTwoName);
                simTwoRxText.setText(DataSizeFormatter.formatBytes(usage.getSim2Received()));
                simTwoTxText.setText(DataSizeFormatter.formatBytes(usage.getSim2Sent()));
                simTwoTotalText.setText(DataSizeFormatter.formatBytes(usage.getSim2Received() + usage.getSim2Sent()));
            }

            // Keeps the bound record and its position on the holder.
            this.position = position;
            this.currentItem = usage;
        }
    }

}
