/*
 * Shows area items as a list of rows, each labelled with areaName and given a highlighted
 * background when isSelected is true. A tap reports the item at the row's current adapter position
 * through onClick. Lists passed to the adapter are diffed with nids as identity and full item
 * equality as content, so only changed rows are rebound.
 */
package norsaria.driver.mobileapp.ui.area

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.ItemAreaLocateBinding
import norsaria.driver.mobileapp.ui.area.model.Area

class LocateAreaAdapter(
    private val onClick: (Area.AreaItem) -> Unit
) : ListAdapter<Area.AreaItem, LocateAreaAdapter.ViewHolder>(LocateUserDiffUtil) {

    val View.context: Context get() = context

    inner class ViewHolder(private val binding: ItemAreaLocateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // During removal or diff animations a row can be tapped while it has no adapter
                // position (NO_POSITION, -1), and such taps are ignored so getItem never gets an
                // invalid index.
                bindingAdapterPosition.takeIf { it != DiffUtil.DiffResult.NO_POSITION }
                    ?.run { onClick(getItem(this)) }
            }
        }

        fun bind(item: Area.AreaItem, position: Int) {
            // Any value other than true, including false, uses the plain background.
            when (item.isSelected) {
                true -> {
                    binding.layItem.setBackgroundResource(R.drawable.selector_basic_button_02_selected)
                }

                else -> {
                    binding.layItem.setBackgroundResource(R.drawable.selector_basic_button_02)
                }
            }

            binding.tvwHead.text = item.areaName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemAreaLocateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is looked up by the holder's current adapter position rather than by the
        // position argument.
        val item = getItem(holder.bindingAdapterPosition)
        holder.bind(item, holder.bindingAdapterPosition)
    }

    companion object {
        /**
         * 구역 목록 비교용 DiffUtil 콜백입니다.
         * 같은 nid 이면 같은 항목으로, 값이 모두 같으면 같은 내용으로 판단합니다.
         */
        private val LocateUserDiffUtil = object : DiffUtil.ItemCallback<Area.AreaItem>() {
            override fun areItemsTheSame(
                oldItem: Area.AreaItem,
                newItem: Area.AreaItem
            ): Boolean {
                // Matching on nid lets an area whose fields changed be updated in its existing row
                // instead of being removed and inserted.
                return oldItem.nid == newItem.nid
            }

            override fun areContentsTheSame(
                oldItem: Area.AreaItem,
                newItem: Area.AreaItem
            ): Boolean {
                // AreaItem supports copy, so this compares every constructor field; an item
                // changed only from isSelected false to true counts as changed and its row is
                // rebound with the selected background.
                return (oldItem == newItem)
            }
        }
    }
}
