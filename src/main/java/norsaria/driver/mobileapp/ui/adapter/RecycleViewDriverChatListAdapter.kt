/*
 * Feeds chat messages to a RecyclerView in two layouts: a message whose chat_user_id equals the
 * logged-in driver_key uses the outgoing layout, and every other message uses the incoming layout,
 * which also shows a sender name. Items are kept both in an ordered list, which sets row
 * positions, and in a ContainerChat keyed by chat_nid for lookup. addItem, delItem and clearItem
 * change both stores together, and addItem and delItem send the matching notify call. Click
 * listeners should be set before view holders are created, because each holder takes its listener
 * once, when it is built.
 */
package norsaria.driver.mobileapp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.util.ArrayList
import java.util.Collections

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.appmain.AppCore
import norsaria.driver.mobileapp.manager.ContainerChat
import norsaria.driver.mobileapp.`object`.ObjChatList
import norsaria.driver.mobileapp.tsutility.TsUtil
import norsaria.driver.mobileapp.ui.base.BaseActivity
import norsaria.driver.mobileapp.ui.base.BaseAdapter
import norsaria.driver.mobileapp.ui.base.BaseViewHolder

class RecycleViewDriverChatListAdapter(m_base_activity: BaseActivity, dataset: ArrayList<ObjChatList.Item>?) :
    BaseAdapter<BaseViewHolder>() {

    private var CHAT_TO_SERVER = 0
    /**
     * Computed once at construction, so it stays 1 even if the var CHAT_TO_SERVER is changed
     * later.
     */
    private val CHAT_TO_CLIENT = CHAT_TO_SERVER + 1

    private val m_base_activity: BaseActivity = m_base_activity
    /**
     * The list gives display order, and the map holds the same items keyed by chat_nid so addItem
     * and delItem can find an item without scanning the list.
     */
    private var m_data_list: ArrayList<ObjChatList.Item> = ArrayList<ObjChatList.Item>()
    private var m_data_map: ContainerChat = ContainerChat()

    /**
     * Read only in onCreateViewHolder, so holders built before a listener is set keep a null
     * listener and get no click handler.
     */
    var m_entry_click_listener: OnEntryClickListener? = null
    var m_entry_my_click_listener: OnEntryMyClickListener? = null

    /**
     * Copies the given items into both stores; a null dataset leaves the adapter empty.
     */
    init {
        m_data_list.clear()
        m_data_map.clear()

        dataset?.let {
            m_data_list.addAll(it)
            m_data_map.addAll(it)
        }


    }

    interface OnEntryMyClickListener {
        fun onEntryMyClick(view: View, viewType: Int, position: Int)
    }

    interface OnEntryClickListener {
        fun onEntryClick(view: View, viewType: Int, position: Int)
    }

    /**
     * Holder for the driver's own messages; the row handles taps only if a listener was passed in
     * when the holder was created.
     */
    class ChatToServerViewHolder(_v: View, _viewType: Int, m_entry_my_click_listener: OnEntryMyClickListener?): BaseViewHolder(_v, _viewType) {
        val m_entry_my_click_listener: OnEntryMyClickListener?
        val m_tvw_chat_data: TextView
        val m_tvw_chat_time: TextView

        init {
            this.m_entry_my_click_listener = m_entry_my_click_listener
            m_tvw_chat_data = itemView.findViewById(R.id.tvw_chat_data)
            m_tvw_chat_time = itemView.findViewById(R.id.tvw_chat_time)

            m_entry_my_click_listener?.let {
                itemView.setOnClickListener(this)
            }
        }
        /**
         * Fills the message text and a time formatted from reg_date_time_tick; null data leaves
         * the views untouched, so a reused view keeps its earlier text.
         */
        override fun onBindData(_data: Any?) {
            _data?.let {
                val data = it as ObjChatList.Item
                m_tvw_chat_data.text = data.chat_data
                m_tvw_chat_time.text = TsUtil.getTimeStampToDateTime(data.reg_date_time_tick)
            }
        }
        /**
         * Passes layoutPosition, the holder's position in the current layout, together with its
         * view type.
         */
        override fun onClick(v: View?) {
            m_entry_my_click_listener?.let {
                m_entry_my_click_listener?.let {
                    it.onEntryMyClick(itemView, viewType, layoutPosition)
                }
            }
        }
    }

    /**
     * Holder for other users' messages; it works like the outgoing holder but also shows
     * chat_user_name.
     */
    class ChatToClientViewHolder(_v: View, _viewType: Int, m_entry_click_listener: OnEntryClickListener?): BaseViewHolder(_v, _viewType) {
        val m_entry_click_listener: OnEntryClickListener?
        val m_tvw_chat_data: TextView
        val m_tvw_chat_user_name: TextView
        val m_tvw_chat_time: TextView
        init  {
            this.m_entry_click_listener = m_entry_click_listener
            m_tvw_chat_data = itemView.findViewById(R.id.tvw_chat_data)
            m_tvw_chat_user_name = itemView.findViewById(R.id.tvw_chat_user_name)
            m_tvw_chat_time = itemView.findViewById(R.id.tvw_chat_time)

            m_entry_click_listener?.let {
                itemView.setOnClickListener(this)
            }
        }

        override fun onBindData(_data: Any?) {
            _data?.let {
                val data = it as ObjChatList.Item
                m_tvw_chat_data.text = data.chat_data
                m_tvw_chat_user_name.text = data.chat_user_name
                m_tvw_chat_time.text = TsUtil.getTimeStampToDateTime(data.reg_date_time_tick)
            }
        }

        override fun onClick(v: View?) {
            m_entry_click_listener?.let {
                m_entry_click_listener?.let {
                    it.onEntryClick(itemView, viewType, layoutPosition)
                }
            }
        }
    }

    fun clearItem() {
        m_data_list.clear()
        m_data_map.clear()
    }

    /**
     * A known chat_nid updates the stored item in place, refreshes its row with item as the
     * payload and returns false; a new one is appended and returns true. For example, with 3 items
     * a new message goes to position 3 and notifyItemInserted(3) is sent.
     */
    fun addItem(item: ObjChatList.Item): Boolean {
        m_data_map.get(item.chat_nid)?.let {
            it.setData(item)
            val position = m_data_list.indexOf(it)
            // If the map holds an item the list lacks, only the map copy is updated and no row is
            // refreshed.
            if(-1 < position) {
                m_data_list[position].setData(item)
                notifyItemChanged(position, item)
            }

            return false
        }

        m_data_list.add(m_data_list.size, item)
        m_data_map.add(item)
        notifyItemInserted(m_data_list.size - 1)
        return true
    }

    /**
     * Removes by chat_nid from both stores and returns the removed row's position, or -1 when the
     * key is unknown or the item is not in the list.
     */
    fun delItem(_key: Long): Int {
        val itemRemove = m_data_map.get(_key)

        if(null != itemRemove) {
            m_data_map.remove(_key)

            val position = m_data_list.indexOf(itemRemove)
            if(-1 < position) {
                m_data_list.remove(itemRemove)
                notifyItemRemoved(position)

                return position
            }
        }

        return -1
    }

    /**
     * Throws for a position outside 0 until getItemCount() rather than returning null.
     */
    fun getItem(position: Int): ObjChatList.Item? {
        return m_data_list[position]
    }

    override fun getItemCount(): Int {
        return m_data_list.size
    }

    fun getItemKey(_key: Long): ObjChatList.Item? {
        return m_data_map.get(_key)
    }

    /**
     * Returns -1 when no login info is loaded, and onCreateViewHolder then throws because -1
     * matches neither view type.
     */
    override fun getItemViewType(position: Int): Int {
        val app_core: AppCore = AppCore.getInstance()
        if(null != app_core.appDoc && null != app_core.appDoc.mLoginInfoHttp) {
            if(m_data_list[position].chat_user_id == app_core.appDoc.mLoginInfoHttp.driver_key)
                return CHAT_TO_SERVER

            return CHAT_TO_CLIENT
        }

        return -1
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val app_core: AppCore = AppCore.getInstance()
        if(null == app_core.appDoc || null == app_core.appDoc.mLoginInfoHttp)
            return

        // Uses the holder's current adapterPosition in place of the passed-in position.
        val position = holder.adapterPosition
        // position 값이 -1이면 NO_POSITION을 의미한다. 이 경우에는 종료.
        if (position < 0) {
            return
        }

        val itemData = m_data_list[position]
        holder.bindData(itemData)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if(CHAT_TO_SERVER == viewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_chat_data_to_server, parent, false)
            return ChatToServerViewHolder(view, viewType, m_entry_my_click_listener )
        }

        if(CHAT_TO_CLIENT == viewType) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_item_chat_data_to_clinet, parent, false)
            return ChatToClientViewHolder(view, viewType, m_entry_click_listener )
        }

        throw RuntimeException("알 수 없는 뷰 타입 에러")
    }

    fun setOnEntryClickListener(onEntryClickListener: OnEntryClickListener) {
        m_entry_click_listener = onEntryClickListener
    }

    fun setOnEntryMyClickListener(onEntryMyClickListener: OnEntryMyClickListener) {
        m_entry_my_click_listener = onEntryMyClickListener
    }

    /**
     * Reorders by ObjChatList.SortNid and redraws every row, since any position may change; the
     * map needs no update because it is keyed, not ordered.
     */
    public fun sortList() {
        Collections.sort(m_data_list, ObjChatList.SortNid)
        notifyDataSetChanged()
    }
}
