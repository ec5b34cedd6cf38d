/*
 * Keeps the rows in one list, data, and pairs each change with the narrowest RecyclerView notify
 * call. Single inserts, changes and removals notify only their rows; whole replacements notify the
 * full set. Click handlers read the adapter position when the click happens, not when the row was
 * bound, so the position stays right after inserts and removals. Child-click ids are looked up in
 * each holder's item view when bindClickListeners runs.
 */
package com.lordenor.lib.recyclerview.adapter;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses create their holders and call
 * bindClickListeners(holder, viewType) on each: a click on the row goes to the item-click
 * listener, a click on one of the views named by addChildClickViewIds goes to the child-click
 * listener (child views are only wired when a child-click listener is set at that time).
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(@NonNull BaseRecyclerAdapter<?, ?> adapter, @NonNull View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(@NonNull BaseRecyclerAdapter<?, ?> adapter, @NonNull View view, int position);
    }

    /**
     * Never null: setData swaps a null argument for an empty list.
     */
    private List<T> data = new ArrayList<>();
    /**
     * A set, so an id added twice is wired once; iteration follows the order in which ids were
     * first added.
     */
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    /** The adapter's own list; changes to it need a notify call. */
    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Uses the given list as the data (null means empty) and refreshes everything. */
    public void setData(@Nullable List<T> data) {
        // The given list is kept as it is, not copied, so later changes the caller makes to it
        // show up here and need a notify call.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /** Replaces the contents with a copy of the given items (null means none). */
    public void setNewData(Collection<T> data) {
        // Guards against passing getData() back in: clearing first would empty the very list that
        // addAll is about to copy from.
        if (data != this.data) {
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
        }
        notifyDataSetChanged();
    }

    /** The item at position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /** Puts item in place of the equal item in the list and rebinds that row. */
    public void updateItem(T item) {
        // Found with equals, so an updated copy that equals the old item replaces it; when no
        // equal item exists nothing happens.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.set(index, item);
            notifyItemChanged(index);
        }
    }

    public void addItem(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /** Removes the equal item, if present. */
    public void removeItem(T item) {
        int index = data.indexOf(item);
        if (index >= 0) {
            removeItemAt(index);
        }
    }

    public void removeItemAt(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        data.remove(position);
        // Example: removing position 1 of 5 leaves 4 items, and the next call then rebinds
        // positions 1 to 3, a count of 3.
        notifyItemRemoved(position);
        // Rows after the removed one change position.
        notifyItemRangeChanged(position, data.size() - position);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Nullable
    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    /** Ids of views inside a row whose clicks go to the child-click listener. */
    public void addChildClickViewIds(@IdRes int... viewIds) {
        for (int id : viewIds) {
            childClickViewIds.add(id);
        }
    }

    /** Wires the row and its child-click views of a newly created holder to the listeners. */
    protected void bindClickListeners(@NonNull VH holder, int viewType) {
        holder.itemView.setOnClickListener(v -> {
            // NO_POSITION means the holder no longer maps to a row, for example after its item was
            // removed, and the click is dropped.
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        // Checked once per holder: holders created before a child-click listener is set never get
        // child handlers, even if one is set later.
        if (onItemChildClickListener == null) {
            return;
        }
        for (int id : childClickViewIds) {
            View child = holder.itemView.findViewById(id);
            // Ids missing from this row's layout are skipped, so one id list can serve several
            // view types.
            if (child == null) {
                continue;
            }
            child.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                // Checked again at click time because the listener may have been set to null after
                // the wiring.
                if (position != RecyclerView.NO_POSITION && onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(this, v, position);
                }
            });
        }
    }
}
