/*
 * Shows a grid whose entries are the activities of getActivityClasses(). onCreate runs the shared
 * initialization and then binds an EntryAdapter. The adapter turns each package-relative name into
 * a ComponentName, labels the entry with that activity's manifest label, and on a click starts it
 * through ActivityLauncher.
 */
package com.mivorio.dev866057.app986453;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * An activity whose recycler lists the activities of getActivityClasses(), each shown by its
 * manifest label; a click starts that activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before findViewById, since initializeActivity sets the content view that holds
        // R.id.recycler.
        initializeActivity();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // 2 is only the requested span count; ColumnGridLayoutManagerTest shows it growing to 3 on
        // a wider view.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
    }

    private final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        EntryAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            // An empty anonymous holder is enough, because binding looks up text1 on the item view
            // each time.
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // E.g. entry Gallery204758 under package p becomes p.Gallery204758. It is built on
            // each bind, so the click listener captures the current entry.
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
                    getPackageName() + "." + classNames[position]);
            TextView label = (TextView) holder.itemView.findViewById(android.R.id.text1);
            try {
                PackageManager pm = getPackageManager();
                label.setText(pm.getActivityInfo(component, 0).loadLabel(pm));
            } catch (PackageManager.NameNotFoundException e) {
                // not in the manifest: show the class name
                label.setText(classNames[position]);
            }
            // Replaced on every bind, so a recycled view never starts the activity of its earlier
            // entry.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityLauncher.launch(MivorioRecyclerActivity.this,
                            new Intent().setComponent(component));
                }
            });
        }
    }
}
