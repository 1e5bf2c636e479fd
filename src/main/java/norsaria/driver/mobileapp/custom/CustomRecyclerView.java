/*
 * A RecyclerView that swaps visibility with an optional empty view based on the adapter's item
 * count. An observer on the current adapter re-checks the count on changes, inserts and removes.
 * setAdapter moves that observer from the old adapter to the new one, and both setAdapter and
 * setEmptyView re-check right away.
 */
package norsaria.driver.mobileapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {
    private View emptyView = null;

    /**
     * Only the callbacks that can change the item count are overridden; range changes and moves
     * leave the count as it was.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            onDataChanged(CustomRecyclerView.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onDataChanged(CustomRecyclerView.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onDataChanged(CustomRecyclerView.this);
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context) {
        super(context);
    }

    static void onDataChanged(CustomRecyclerView rv) {
        rv.updateEmptyState();
    }

    /**
     * Does nothing until both an empty view and an adapter are present. Visibilities are only
     * written when the empty view's state would actually flip, and the list always takes the
     * opposite state.
     */
    private void updateEmptyState() {
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            final int emptyVisibility = emptyViewVisible ? VISIBLE : GONE;

            if (emptyVisibility != emptyView.getVisibility()) {
                emptyView.setVisibility(emptyVisibility);
                setVisibility(emptyViewVisible ? GONE : VISIBLE);
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unregistered first, so its later changes can no longer toggle
        // visibility.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);

        if (adapter != null)
            adapter.registerAdapterDataObserver(observer);

        // The observer is registered after the swap, so nothing triggers it for the new adapter's
        // initial contents; this call covers that.
        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
