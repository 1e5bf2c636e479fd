package norsaria.driver.mobileapp.ui.base;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 앱 RecyclerView 어댑터의 기본 클래스
 */
public abstract class BaseAdapter<VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
}
