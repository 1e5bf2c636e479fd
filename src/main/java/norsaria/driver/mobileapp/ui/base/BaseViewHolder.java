/*
 * Base RecyclerView view holder that keeps the view type it was created with and a total item
 * count supplied by the adapter. bindData and attached forward to the onBindData and onAttached
 * hooks. Being abstract and declaring OnClickListener, it makes each concrete subclass provide
 * onClick.
 */
package norsaria.driver.mobileapp.ui.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 앱 RecyclerView 아이템 뷰홀더의 기본 클래스
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final int m_view_type;
    /**
     * Stays 0 until the adapter calls setCount.
     */
    private int m_count = 0;

    public BaseViewHolder(View item_view, int view_type) {
        super(item_view);
        m_view_type = view_type;
    }

    public int getViewType() {
        return m_view_type;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    // 목록 전체 개수 (아이템 표시용)
    public void setCount(int count) {
        m_count = count;
    }

    public int getItemCount() {
        return m_count;
    }

    /**
     * Public entry point that the adapter calls; subclasses put their binding logic in onBindData.
     */
    public void bindData(Object data) {
        onBindData(data);
    }

    public abstract void onBindData(Object data);

    // 뷰가 화면에 붙을 때 어댑터에서 호출
    public void attached() {
        onAttached();
    }

    /**
     * Does nothing by default; subclasses override it to react when the view is attached.
     */
    public void onAttached() {
    }
}
