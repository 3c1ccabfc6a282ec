/*
 * Stand-in for org.askerov.dynamicgrid.BaseDynamicGridAdapter (DynamicGrid, which no registry here serves):
 * the adapter of a DynamicGridView. It keeps its own list of the items, in the order the user dragged them
 * into, with an id per item that stays the same when the item moves.
 */
package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public abstract class BaseDynamicGridAdapter extends BaseAdapter {

    private final List<Object> mItems = new ArrayList<>();
    private final IdentityHashMap<Object, Long> mIds = new IdentityHashMap<>();

    /** columnCount: the columns of the grid (the grid itself is told with setNumColumns). */
    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        for (Object item : items) {
            mItems.add(item);
            mIds.put(item, (long) mIds.size());
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(mItems.get(position));   // every item got its id in the constructor
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /** Moves the item at from to position to; the items between shift by one. */
    void reorderItems(int from, int to) {
        mItems.add(to, mItems.remove(from));
        notifyDataSetChanged();
    }
}
