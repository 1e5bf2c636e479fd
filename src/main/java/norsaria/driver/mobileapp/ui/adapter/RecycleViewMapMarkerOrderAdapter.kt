/*
 * Shows orders as map-marker rows in a RecyclerView, holding each order both in an ordered list
 * that drives row positions and in a lookup keyed by order_id, with one lock guarding both.
 * Callers add, update, remove, look up and sort orders through the adapter, and the add and remove
 * paths notify the RecyclerView of the exact position that changed. Each row holder shows the
 * departure and arrival names with distances, the requested time and the minutes left, and passes
 * taps on the two location areas to a registered listener. Whenever a row is attached, its text
 * size is set from the app settings if that setting is positive.
 */
package norsaria.driver.mobileapp.ui.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import java.util.Collections
import java.util.Comparator

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.manager.ContainerOrder
import norsaria.driver.mobileapp.`object`.ObjOrder
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.base.BaseActivity
import norsaria.driver.mobileapp.ui.base.BaseAdapter
import norsaria.driver.mobileapp.ui.base.BaseViewHolder

class RecycleViewMapMarkerOrderAdapter(
    private val m_base_activity: BaseActivity,
    dataset: ArrayList<ObjOrder>?
) :
    BaseAdapter<RecycleViewMapMarkerOrderAdapter.RecyclerItemViewHolder>() {
    /**
     * Lock shared by every method that changes or reads the list and the lookup together, so both
     * always hold the same orders.
     */
    private val m_lock_data_list = Any()
    /**
     * Display order of the rows, and the only collection that row positions index into.
     */
    private val m_data_list = ArrayList<ObjOrder>()
    /**
     * Lookup by order_id, used to find an existing order without scanning the list.
     */
    private val m_data_map = ContainerOrder()

    /**
     * Returns true only when a new order is appended. An order_id already in the lookup is updated
     * in place and returns false, with a change notice only if that order is also found in the
     * list.
     */
    fun addItem(_new_item: ObjOrder): Boolean {
        synchronized(m_lock_data_list) {
            val find_idx = m_data_map[_new_item.order_id]
            if (null != find_idx) {
                find_idx.setData(_new_item)
                val idx = m_data_list.indexOf(find_idx)
                if (-1 < idx) {
                    m_data_list[idx].setData(_new_item)
                    notifyItemChanged(idx, _new_item)
                }
            } else {
                // 새항목인가?
                m_data_list.add(m_data_list.size, _new_item)
                m_data_map.add(_new_item)
                notifyItemInserted(m_data_list.size - 1)
                return true
            }
        }
        return false
    }

    /**
     * Empties the list and the lookup together so they stay consistent.
     */
    fun clearItem() {
        synchronized(m_lock_data_list) {
            m_data_list.clear()
            m_data_map.clear()
        }
    }

    /**
     * Returns the row index that was removed, or -1 when the key is unknown or the order is not in
     * the list. The lookup entry is dropped in both cases.
     */
    fun delItem(_key: Long): Int {
        synchronized(m_lock_data_list) {
            val del_item = m_data_map[_key] ?: return -1
            m_data_map.remove(_key)
            val idx = m_data_list.indexOf(del_item)
            if (-1 < idx) {
                m_data_list.remove(del_item)
                notifyItemRemoved(idx)
                return idx
            }
        }
        return -1
    }

    /**
     * Checks for the order by its order_id but finds the row with indexOf on the passed object, so
     * the row is removed only if an equal object is in the list.
     */
    fun delItem(_del_item: ObjOrder) {
        synchronized(m_lock_data_list) {
            if (null != m_data_map[_del_item.order_id]) {
                m_data_map.remove(_del_item.order_id)
                val idx = m_data_list.indexOf(_del_item)
                if (-1 < idx) {
                    m_data_list.remove(_del_item)
                    notifyItemRemoved(idx)
                }
            }
        }
    }

    /**
     * Returns null when no order has this id.
     */
    fun getItem(_order_id: Long): ObjOrder? {
        var item: ObjOrder?
        synchronized(m_lock_data_list) {
            item = m_data_map[_order_id]
        }
        return item
    }

    /**
     * Returns null for any position outside 0 until size, so callers can pass stale positions.
     */
    fun getItemAt(position: Int): ObjOrder? {
        var obj: ObjOrder? = null
        synchronized(m_lock_data_list) {
            try {
                if (position < m_data_list.size && position >= 0) {
                    obj = m_data_list[position]
                }
            } catch (_e: ArrayIndexOutOfBoundsException) {
                //정상인데 위에문에서 걸른다
            }
        }
        return obj
    }

    override fun getItemCount(): Int {
        return m_data_list.size
    }

    /**
     * Rows whose order is missing or has order_id 0 get the footer type. For example, an order
     * with order_id 0 at position 3 gives TYPE_FOOTER.
     */
    override fun getItemViewType(position: Int): Int {
        val tmp = getItemAt(position)
        return if( null != tmp && 0L != tmp.order_id ) TYPE_ITEM else TYPE_FOOTER
    }

    fun setOnEntryClickListener(onEntryClickListener: OnEntryClickListener?) {
        m_entry_click_listener = onEntryClickListener
    }

    /**
     * Sorts in place under the lock. An empty list is left untouched.
     */
    fun sort(_compare: Comparator<ObjOrder>?) {
        synchronized(m_lock_data_list) {
            if (0 < m_data_list.size) {
                Collections.sort(m_data_list, _compare)
            }
        }
    }

    /**
     * Only item rows are bound, so footer rows keep the inflated layout as it is. The holder's
     * current adapterPosition is used instead of the position argument, and a negative value (no
     * position) skips binding.
     */
    override fun onBindViewHolder(holder: RecyclerItemViewHolder, position: Int) {
        if( holder.viewType == TYPE_ITEM ) {
            val real_pos = holder.adapterPosition
            if (0 > real_pos) return
            holder.bindData(m_data_list[real_pos])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerItemViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.rv_item_marker_list, parent, false
            )

        return RecyclerItemViewHolder(
            v,
            viewType,
            m_entry_click_listener
        )
    }

    /**
     * The size is applied in dip to the four text views on every attach, so a changed setting
     * takes effect as rows scroll in. A size of 0 or less keeps the sizes from the layout.
     */
    override fun onViewAttachedToWindow(holder: RecyclerItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (null != AppCore.getInstance()) {
            val text_size = AppCore.getInstance()!!.appDoc.mOrderNewTextSize
            if (0 < text_size) {
                holder.m_tvw_item_marker_dpt_locate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size.toFloat())
                holder.m_tvw_item_marker_arv_locate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text_size.toFloat())
                holder.m_tvw_shop_req_time.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    text_size.toFloat()
                )
                holder.m_tvw_residual_time.setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    text_size.toFloat()
                )
            }
        }
    }

    /**
     * Receives the tapped view, the row's view type and its layout position.
     */
    interface OnEntryClickListener {
        fun onEntryClick(view: View?, viewType: Int, position: Int)
    }

    class RecyclerItemViewHolder(
        _v: View,
        _viewType: Int,
        private val m_entry_click_listener: OnEntryClickListener?
    ): BaseViewHolder(_v, _viewType) {

        var m_tvw_item_marker_dpt_locate: TextView
        var m_tvw_item_marker_arv_locate: TextView
        var m_tvw_residual_time: TextView
        var m_tvw_shop_req_time: TextView
        var m_lay_dpt_locate: LinearLayout
        var m_lay_arv_locate: LinearLayout

        init {
            m_tvw_item_marker_dpt_locate = _v.findViewById(R.id.tvw_item_marker_dpt_locate)
            m_tvw_item_marker_arv_locate = _v.findViewById(R.id.tvw_item_marker_arv_locate)
            m_tvw_residual_time = _v.findViewById(R.id.tvw_residual_time)
            m_tvw_shop_req_time = _v.findViewById(R.id.tvw_shop_req_time)
            m_lay_dpt_locate = _v.findViewById(R.id.lay_dpt_locate)
            m_lay_arv_locate = _v.findViewById(R.id.lay_arv_locate)
            // The holder itself is the click target for both location areas, and only when a
            // listener was supplied.
            if (null != m_entry_click_listener) {
                m_lay_dpt_locate.setOnClickListener( this )
                m_lay_arv_locate.setOnClickListener( this )
            }
        }

        /**
         * The distance is computed only while obj.my_distance is 0 or less and is then stored on
         * the order, so later binds reuse it. The value stays -1 when the current position is
         * missing or any coordinate is exactly 0.0, which makes the next bind try again.
         */
        override fun onBindData(data: Any?) {
            val obj = data as ObjOrder
            if (null != AppCore.getInstance()) {
                if (null == AppCore.getInstance()!!.appDoc) return
                // 현재위치정보 --> 거리계산
                val my_position = AppCore.getInstance()!!.locationService.gpsItem
                // 거리계산
                if (0f >= obj.my_distance) {
                    if (null == my_position || 0.0 == my_position.crypt_x || 0.0 == my_position.crypt_y || 0.0 == obj.dpt_locate_crypt_x || 0.0 == obj.dpt_locate_crypt_y) obj.my_distance =
                        -1.0f else obj.my_distance = TsUtil.getComparePositionRange(
                        my_position.crypt_x, my_position.crypt_y,
                        obj.dpt_locate_crypt_x, obj.dpt_locate_crypt_y
                    )
                }
                val tmp_m_distance = TsUtil.formatDistanceShort(obj.my_distance)
                val tmp_order_distance = TsUtil.formatDistanceShort(obj.order_distance)
                m_tvw_item_marker_dpt_locate.text =
                    "${obj.dpt_locate_name} (${tmp_m_distance})"
                m_tvw_item_marker_arv_locate.text =
                    "${obj.arv_locate_name} (${tmp_order_distance})"

                val curr = TsUtil.getCurrentTimeStampSecond()
                // Whole minutes since date_2_ticks_sec, using integer division. For example, 1,530
                // seconds gives 25.
                val minutes = ((curr - obj.date_2_ticks_sec) / 60).toInt()

                // 요청시간에서 경과분을 뺀 남은 시간
                val limitTime = obj.shop_request_time - minutes

                m_tvw_residual_time.text =
                    when {
                        // State 6 always shows a fixed symbol, whatever the time. Otherwise values
                        // from 1 to 9 get a leading zero, and everything from -100 down shows -99.
                        // For example, 30 requested minus 25 elapsed shows "05", and 30 minus 150
                        // elapsed shows "-99".
                        ObjOrder.ORDER_STATE.STATE_6.ordinal == obj.state_cd -> "\u25A1"
                        (10 <= limitTime) -> limitTime.toString()
                        limitTime > 0 -> "0${limitTime}"
                        (-100 >= limitTime) -> "-99"
                        else -> limitTime.toString()
                    }

                val tvw_time = obj.shop_request_time
                // A negative request time hides both time views. Zero shows the "now" text, and a
                // positive value shows the number followed by the minute text.
                if( 0 > tvw_time ) {
                    m_tvw_shop_req_time.text = ""
                    m_tvw_shop_req_time.visibility = View.GONE
                    m_tvw_residual_time.visibility = View.GONE
                }else if( 0 == tvw_time ) {
                    m_tvw_shop_req_time.text = context.getString(R.string.text_now)
                    m_tvw_shop_req_time.visibility = View.VISIBLE
                    m_tvw_residual_time.visibility = View.VISIBLE
                }else{
                    m_tvw_shop_req_time.text = "$tvw_time${context.getString(R.string.text_minute)}"
                    m_tvw_shop_req_time.visibility = View.VISIBLE
                    m_tvw_residual_time.visibility = View.VISIBLE
                }
            }
        }

        override fun onClick(v: View) {
            // Reports layoutPosition, which can differ from the adapter position while updates are
            // pending.
            m_entry_click_listener?.onEntryClick(v, viewType, layoutPosition)
        }
    }

    companion object {
        /**
         * View types returned by getItemViewType and checked in onBindViewHolder.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_FOOTER = 1
    }

    /**
     * Copies the initial dataset into both the list and the lookup. A null dataset leaves the
     * adapter empty.
     */
    init {
        m_data_list.clear()
        m_data_map.clear()
        if (null != dataset) {
            m_data_list.addAll(dataset)
            m_data_map.addAll(dataset);
        }
    }

    private var m_entry_click_listener: OnEntryClickListener? = null
}
