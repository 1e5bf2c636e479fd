/*
 * Shows map markers in a RecyclerView, each with its name and its state 4 and state 5 counts. As a
 * ListAdapter, it works out row inserts, moves and changes by diffing each submitted list against
 * the previous one with the callback below. A tap on a row passes that row's current item to the
 * click function given to the constructor.
 */
package norsaria.driver.mobileapp.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import norsaria.driver.mobileapp.R
import norsaria.driver.mobileapp.databinding.RvItemMapMakerBinding
import norsaria.driver.mobileapp.`object`.ObjMapMakerTList

class RecycleViewTMapMarkerListAdapter(
    private val onClick: (ObjMapMakerTList.markerItem) -> Unit
): ListAdapter<ObjMapMakerTList.markerItem, RecycleViewTMapMarkerListAdapter.ViewHolder>(CustomerDiffUtil) {

    inner class ViewHolder(private val binding: RvItemMapMakerBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // A position of -1 means the row is no longer bound, for example while it is being
            // removed, so the tap is ignored.
            binding.root.setOnClickListener {
                bindingAdapterPosition.takeIf { it != -1 }?.also {
                    onClick(getItem(it))
                }
            }
        }

        fun bind(item: ObjMapMakerTList.markerItem, position: Int) = with(binding) {
            tvwMakerName.text = item.marker_name

            // Each count is inserted into a format string taken from resources through the view's
            // context.
            tvwMakerState4Count.text = String.format(tvwMakerState4Count.context.getString(R.string.state_4_count), item.state_4_count)
            tvwMakerState5Count.text = String.format(tvwMakerState5Count.context.getString(R.string.state_5_count), item.state_5_count)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RvItemMapMakerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the holder's binding position, not the position argument, for both the item and the
        // index passed to bind.
        holder.bind(getItem(holder.bindingAdapterPosition), holder.bindingAdapterPosition)
    }

    fun getContext(view: View): Context {
        return view.context
    }

    companion object {
        /**
         * Rows count as the same marker when their marker_id matches, and their contents count as
         * unchanged when the two items are equal with ==. Only rows that fail the second check are
         * rebound.
         */
        private val CustomerDiffUtil = object : DiffUtil.ItemCallback<ObjMapMakerTList.markerItem>() {
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: ObjMapMakerTList.markerItem, newItem: ObjMapMakerTList.markerItem): Boolean {
                return oldItem == newItem
            }

            override fun areItemsTheSame(oldItem: ObjMapMakerTList.markerItem, newItem: ObjMapMakerTList.markerItem): Boolean {
                return oldItem.marker_id == newItem.marker_id
            }
        }
    }
}
