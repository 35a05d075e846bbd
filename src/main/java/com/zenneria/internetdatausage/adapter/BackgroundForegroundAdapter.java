/*
 * Shows one card per AppInfo entry: the app's name, its background and foreground usage text, a
 * percentage bar, and an icon loaded through Picasso. RecyclerView gets a holder from
 * onCreateViewHolder, which inflates a card and caches its views. onBindViewHolder then fills that
 * holder from the list entry at the given position. On API 23 and later, tapping a card opens
 * AppUsageStatisticsActivity for that app.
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
import com.zenneria.internetdatausage.model.AppInfo;

import java.util.List;

public class BackgroundForegroundAdapter extends RecyclerView.Adapter {

    /**
     * This is the caller's list itself, not a copy. It must be non-null, and changes to it appear
     * only after the adapter is notified.
     */
    private List<AppInfo> usages;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Overwritten by every bind, so it holds the entry bound most recently, not any particular
     * visible card.
     */
    private AppInfo currentUsage;

    public BackgroundForegroundAdapter(Context context, List<AppInfo> information) {

        this.usages = information;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }



    @Override
    public int getItemCount() {
        return usages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is a single card layout, so viewType is passed along but never used.
        return createAppHolder(viewGroup, viewType);
    }

    public AppUsageViewHolder createAppHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_view_background_foreground, parent, false);
        return new AppUsageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindAppHolder((AppUsageViewHolder) viewHolder, position);
    }

    public void bindAppHolder(final AppUsageViewHolder holder, final int position) {
        currentUsage = usages.get(position);
        holder.bind(currentUsage, position);

        // Below API 23 no click listener is attached to the card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AppUsageStatisticsActivity.class);
                    // The list is read at tap time using the position captured when the card was
                    // bound. Rebinding a recycled card replaces this listener.
                    intent.putExtra("Uid", usages.get(position).getUid());
                    intent.putExtra("AppName",usages.get(position).getAppName());
                    intent.putExtra("PackageName",usages.get(position).getPackageName());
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
    class AppUsageViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameText;
        TextView backgroundText;
        TextView foregroundText;
        ProgressBar progressBar;
        TextView percentageText;

        AppUsageViewHolder(View itemView) {

            super(itemView);

            nameText = itemView.findViewById(R.id.txtApplicationName);
            backgroundText = itemView.findViewById(R.id.txtBackGroundData);
            foregroundText = itemView.findViewById(R.id.txtForegroundData);
            iconView = itemView.findViewById(R.id.imageappUsageIcon);
            progressBar = itemView.findViewById(R.id.appUsageProgressBar);
            percentageText = itemView.findViewById(R.id.appUsagePercentage);
        }
        AppInfo usage;
        int position;

        void bind(AppInfo usage, int position){
            nameText.setText(usage.getAppName());

            // Joins the label, one space and the value. For example, a label and the value 12 MB
            // become the label, a space, then 12 MB.
            backgroundText.setText(String.format("%s%s%s",context.getString(R.string.background)," ",usage.getBackgroundText()));
            foregroundText.setText(String.format("%s%s%s",context.getString(R.string.foreground)," ",usage.getForegroundText()));
            percentageText.setText(usage.getPercentageText());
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
