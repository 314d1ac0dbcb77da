// Stand-in for BRVAH 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper), which no registry here serves.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/**
 * Picks a row type per item and the layout registered for each type.
 */
public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray layouts = new SparseIntArray();

    /** The row type of {@code t}. */
    protected abstract int getItemType(T t);

    /** Row type of {@code item}, as the adapter asks for it. */
    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The layout registered for {@code viewType}, or 0 when none is. */
    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
