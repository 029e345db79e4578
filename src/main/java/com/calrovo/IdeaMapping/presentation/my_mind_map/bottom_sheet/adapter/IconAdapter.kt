/*
 * Shows a mixed list of icon buttons and category headings in one RecyclerView, with each entry's
 * viewType choosing its layout. getItemViewType reads viewType from the IconUiEntity.
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder uses the holder's
 * itemViewType to cast it and bind it. Only icon rows report taps, as their position in the full
 * list, headings included.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.IconUiEntity

class IconAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Headings and icons share this one list, so positions passed to onItemClick count heading
     * rows too.
     */
    private var iconsList: List<IconUiEntity> = mutableListOf()

    // View types: 0 - inactive icon, 1 - active icon, 2 - category title
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {

        when (viewType) {

            0 -> return InactiveIconViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_my_mind_map_icon_inactive, parent, false)
            )
            1 -> return ActiveIconViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_my_mind_map_icon_active, parent, false)
            )
            2 -> {
                return CategoryTitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_my_mind_map_icon_text, parent, false)
                )
            }
            else -> {
                // Any unknown viewType is handled like an inactive icon, matching the else branch
                // in onBindViewHolder.
                return InactiveIconViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_my_mind_map_icon_inactive, parent, false)
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return iconsList[position].viewType
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {

        // itemViewType is the value the holder was created for, so each cast matches the holder
        // that onCreateViewHolder built.
        when (holder.itemViewType) {

            0 -> {
                val iconHolder = holder as InactiveIconViewHolder
                iconHolder.bind(iconsList[position])
                // The listener is set on the button itself. For a list [heading, active icon,
                // inactive icon], tapping the last button calls onItemClick(2).
                iconHolder.iconImage?.setOnClickListener {
                    onItemClick.invoke(position)
                }
            }
            1 -> {
                val iconHolder = holder as ActiveIconViewHolder
                iconHolder.bind(iconsList[position])
                iconHolder.iconImage?.setOnClickListener {
                    onItemClick.invoke(position)
                }
            }
            // Headings get no click listener, so they cannot be selected.
            2 -> {
                val iconHolder = holder as CategoryTitleViewHolder
                iconHolder.bind(iconsList[position])
            }
            else -> {
                val iconHolder = holder as InactiveIconViewHolder
                iconHolder.bind(iconsList[position])
                iconHolder.iconImage?.setOnClickListener {
                    onItemClick.invoke(position)
                }
            }
        }
    }

    override fun getItemCount(): Int = iconsList.size

    fun setIconsList(inputIconsList: List<IconUiEntity>) {
        iconsList = inputIconsList
        // All rows are rebound, which refreshes the positions captured by the click listeners.
        notifyDataSetChanged()
    }

    inner class InactiveIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iconImage: ImageButton? = itemView.findViewById(R.id.imageButton_item_my_mind_map_icon_inactive)

        fun bind(icon: IconUiEntity) {
            if (iconImage != null) {
                // Only inactive icons take their alpha from the entity; active icons keep the
                // layout's opacity.
                iconImage?.alpha = icon.alpha
                Glide.with(itemView.context)
                .load(icon.iconPath)
                .into(iconImage!!)
            }
        }
    }

    inner class ActiveIconViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var iconImage: ImageButton? = itemView.findViewById(R.id.imageButton_item_my_mind_map_icon_active)

        fun bind(icon: IconUiEntity) {
            if (iconImage != null) {
                Glide.with(itemView.context)
                    .load(icon.iconPath)
                    .into(iconImage!!)
            }
        }
    }

    inner class CategoryTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private var title: TextView? = itemView.findViewById(R.id.textView_item_category_name_my_mind_map_icon)

        fun bind(icon: IconUiEntity) {
            // Headings use the entity's alpha as well, so a heading can be dimmed like its icons.
            title?.alpha = icon.alpha
            title?.text = icon.categoryName
        }
    }
}
