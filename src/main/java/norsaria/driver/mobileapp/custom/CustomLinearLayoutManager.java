/*
 * LinearLayoutManager whose one change is that a layout pass throwing IndexOutOfBoundsException is
 * logged and dropped instead of propagating; both constructors pass their arguments straight to
 * the parent.
 */
package norsaria.driver.mobileapp.custom;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 목록 데이터가 다른 스레드에서 바뀌는 도중 배치할 때 생기는 IndexOutOfBoundsException 을 막는다.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverse_layout) {
        super(context, orientation, reverse_layout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        }
        catch (IndexOutOfBoundsException e) {
            // The exception is swallowed here, so the partial layout stays as it is until the next
            // layout pass runs.
            Log.e("CustomLinearLayoutManager", e.getMessage());
        }
    }
}
