/*
 * Shows a list of mind maps in a RecyclerView, where each entry's viewType picks one of three row
 * layouts: a date header, an active row with rename and delete controls, or an inactive row.
 * Assigning mindMapList rebinds every row; getItemViewType reads the type from the entry,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires taps to
 * the four constructor callbacks. Each callback receives the adapter position, which indexes
 * mindMapList including its header entries.
 */
package com.calrovo.IdeaMapping.presentation.my_maps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity

/**
 * Callbacks receive only a position, so the caller must resolve it against the same list it last
 * assigned to mindMapList.
 */
class MyMapsAdapter(
    private val onItemClicked: (position: Int) -> Unit,
    private val onLongClicked: (position: Int) -> Unit,
    private val onDeleteClicked: (position: Int) -> Unit,
    private val onRenameClicked: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header row: shows only dateForViewType and is never given click listeners, so tapping it
     * does nothing.
     */
    class DateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val date: TextView = itemView.findViewById(R.id.date)

        fun bind(mindMap: MindMapUiEntity) {
            date.text = mindMap.dateForViewType
        }
    }

    /**
     * rename and delete are public so onBindViewHolder can attach their own listeners; this is the
     * only row type that offers them.
     */
    class ActiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = itemView.findViewById(R.id.title)
        private val date: TextView = itemView.findViewById(R.id.date)
        private val time: TextView = itemView.findViewById(R.id.time)
        private val preview: ImageView = itemView.findViewById(R.id.preview)
        val rename: ImageView = view.findViewById(R.id.rename)
        var delete: ImageButton = itemView.findViewById(R.id.delete)

        fun bind(mindMap: MindMapUiEntity) {
            title.text = mindMap.name
            date.text = mindMap.date
            time.text = mindMap.time

            // The same placeholder drawable is shown while the image loads and also when loading
            // imagePath fails.
            Glide.with(itemView.context)
                .load(mindMap.imagePath)
                .error(R.drawable.ic_my_map_placeholder)
                .placeholder(R.drawable.ic_my_map_placeholder)
                .into(preview)
        }
    }

    /**
     * Same fields and binding as ActiveViewHolder, but without the rename and delete controls.
     */
    class InactiveViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.title)
        private val date: TextView = view.findViewById(R.id.date)
        private val time: TextView = view.findViewById(R.id.time)
        private val preview: ImageView = view.findViewById(R.id.preview)

        fun bind(mindMap: MindMapUiEntity) {
            title.text = mindMap.name
            date.text = mindMap.date
            time.text = mindMap.time

            Glide.with(itemView.context)
                .load(mindMap.imagePath)
                .error(R.drawable.ic_my_map_placeholder)
                .placeholder(R.drawable.ic_my_map_placeholder)
                .into(preview)
        }
    }

    /**
     * Each assignment calls notifyDataSetChanged, so every visible row is rebound and its
     * listeners capture the new positions, even if only one entry changed.
     */
    var mindMapList: List<MindMapUiEntity> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // View types: 0 - inactive map, 1 - active map, 2 - date header; anything else is shown as inactive
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 ->{
                val view = inflater.inflate(R.layout.item_my_maps_inactive, parent, false)
                InactiveViewHolder(view)
            }
            1 -> {
                val view = inflater.inflate(R.layout.item_my_maps_active, parent, false)
                ActiveViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_my_maps_text, parent, false)
                DateViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_my_maps_inactive, parent, false)
                InactiveViewHolder(view)
            }
        }
    }

    /**
     * The viewType stored in each entry decides the row layout; for example, a list of a header
     * with 2 followed by a map with 1 gives a DateViewHolder at position 0 and an ActiveViewHolder
     * at position 1, and tapping the map reports position 1.
     */
    override fun getItemViewType(position: Int): Int {
        return mindMapList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Switches on the holder's own type, which RecyclerView set from getItemViewType, so each
        // cast matches the class onCreateViewHolder built; unknown types reach else, where the
        // created holder was also an InactiveViewHolder.
        when (holder.itemViewType) {
            0 -> {
                val inactiveMap = (holder as InactiveViewHolder)
                inactiveMap.bind(mindMapList[position])
                // Setting a listener replaces the one from an earlier bind, so a recycled holder
                // reports its current position rather than an old one.
                inactiveMap.itemView.setOnClickListener {
                    onItemClicked(position)
                }
                inactiveMap.itemView.setOnLongClickListener {
                    onLongClicked(position)
                    // Returning true consumes the long press so it is not also handled as a click.
                    true
                }
            }
            1 -> {
                val activeMap = (holder as ActiveViewHolder)
                activeMap.bind(mindMapList[position])
                activeMap.delete.setOnClickListener {
                    onDeleteClicked(position)
                }
                activeMap.itemView.setOnClickListener {
                    onItemClicked(position)
                }
                activeMap.itemView.setOnLongClickListener {
                    onLongClicked(position)
                    true
                }
                activeMap.rename.setOnClickListener {
                    onRenameClicked(position)
                }
            }
            2 -> (holder as DateViewHolder).bind(mindMapList[position])
            else -> {
                val inactiveMap = (holder as InactiveViewHolder)
                inactiveMap.bind(mindMapList[position])
                inactiveMap.itemView.setOnClickListener {
                    onItemClicked(position)
                }
                inactiveMap.itemView.setOnLongClickListener {
                    onLongClicked(position)
                    true
                }
            }
        }
    }

    /**
     * Header entries count as items, so this is the size of mindMapList, not the number of mind
     * maps.
     */
    override fun getItemCount(): Int = mindMapList.size
}
