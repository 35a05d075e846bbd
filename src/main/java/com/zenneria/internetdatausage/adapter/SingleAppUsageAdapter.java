/*
 * Lists PackageDetail entries as cards with the app name, one usage text, a percentage bar and an
 * icon loaded through Picasso. RecyclerView gets a holder from onCreateViewHolder, which caches
 * the card's views. onBindViewHolder then fills that holder from the entry at the given position.
 * From API 23, tapping a card opens AppUsageStatisticsActivity with the app's uid, name and
 * package name as extras.
 */
package com.zenneria.internetdatausage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenneria.internetdatausage.Activity.AppUsageStatisticsActivity;
import com.zenneria.internetdatausage.R;
import com.zenneria.internetdatausage.model.PackageDetail;

import java.util.List;

public class SingleAppUsageAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy. It must be non-null, and changes to it appear
     * only after the adapter is notified.
     */
    private List<PackageDetail > apps;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten by every bind, so it holds the entry bound most recently.
     */
    private PackageDetail currentApp;

    public SingleAppUsageAdapter(Context context, List<PackageDetail > information) {

        this.apps = information;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is a single card layout, so viewType is passed along unused.
        return createAppHolder(viewGroup,viewType);
    }

    public SingleAppUsageViewHolder createAppHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.n_app_usage_single_card_view, parent, false);
        return new SingleAppUsageViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAppHolder((SingleAppUsageViewHolder)viewHolder,position);
    }

    public void bindAppHolder(final SingleAppUsageViewHolder holder, final int position){
        currentApp = apps.get(position);
        holder.bind(currentApp,position);

        // Below API 23 no click listener is attached to the card.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppUsageStatisticsActivity.class);
                    // The list is read at tap time using the position captured at bind. Rebinding
                    // a recycled card replaces this listener.
                    intent.putExtra("Uid",apps.get(position).getUid());
                    intent.putExtra("AppName",apps.get(position).getAppName());
                    intent.putExtra("PackageName",apps.get(position).getPackageName());
                    // startActivity needs this flag when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }



    /**
     * Looks up each view once per inflated card, so rebinding a recycled card only sets values.
     */
    class SingleAppUsageViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameText,usageText;
        ProgressBar progressBar;
        TextView percentageText;

        SingleAppUsageViewHolder(View itemView) {

            super(itemView);

            nameText = itemView.findViewById(R.id.txtApplicationName);
            usageText = itemView.findViewById(R.id.txtAppUsageData);
            iconView = itemView.findViewById(R.id.imageappUsageIcon);
            progressBar = itemView.findViewById(R.id.appUsageProgressBar);
            percentageText = itemView.findViewById(R.id.appUsagePercentage);
        }
        PackageDetail usage;
        int position;

        void bind(PackageDetail usage, int position){

            nameText.setText(usage.getAppName());
            usageText.setText(usage.getUsageText());
            percentageText.setText(usage.getPercentageText());
            // The percentage goes to the bar as is. ProgressBar clamps values outside its range.
            progressBar.setProgress(usage.getPercentage());

            Picasso
                    .with(context)
                    .load(usage.getIcon())
                    .placeholder(R.drawable.ic_android_black_24dp) // image shown while loading
                    .error(R.drawable.ic_android_black_24dp) // image shown if loading fails
                    .into(iconView);
            // Keeps the bound entry and its position on the holder next to its views.
            this.position = position;
            this.usage = usage;
        }
    }
}
