/*
 * Stand-in for the RealmRecyclerViewAdapter of Realm's Android adapters 1.x (not served, and
 * Realm's native core cannot run on a JVM): a RecyclerView adapter over Realm results that
 * redraws its rows when the results change, where autoUpdate is on.
 */
package io.realm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {

    private final OrderedRealmCollection<T> adapterData;
    private final boolean autoUpdate;
    private final RealmChangeListener<RealmResults<T>> listener = new RealmChangeListener<RealmResults<T>>() {
        @Override
        public void onChange(RealmResults<T> results) {
            notifyDataSetChanged();
        }
    };

    public RealmRecyclerViewAdapter(Context context, OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && adapterData instanceof RealmResults) {
            ((RealmResults<T>) adapterData).removeChangeListener(listener);
        }
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public T getItem(int index) {
        return adapterData == null ? null : adapterData.get(index);
    }

    @Override
    public int getItemCount() {
        return adapterData == null ? 0 : adapterData.size();
    }
}
