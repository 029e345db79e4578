/*
 * Lists font choices as preview images loaded from the app's assets with Glide, and reports taps
 * as the row's adapter position through onItemClick. setFontsList replaces the whole list and
 * redraws every row. Each row shows either the active or the inactive preview of its FontUiEntity.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.FontUiEntity

class FontAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    
    private var fontsList: List<FontUiEntity> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_font, parent, false)
        )
    }

    override fun onBindViewHolder(
        inputHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = fontsList[position]
        val holder = inputHolder as ViewHolder
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The position is captured at bind time and stays valid because each list change
            // rebinds all rows.
            onItemClick.invoke(position)
        }
    }

    override fun getItemCount(): Int = fontsList.size

    fun setFontsList(inputFontsList: List<FontUiEntity>) {
        fontsList = inputFontsList
        // Every row is redrawn; no diffing is done between the old and new lists.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val backgroundView: ImageView? = itemView.findViewById(R.id.imageView_background_item_fonts)

        fun bind(font: FontUiEntity) {
            if (font.fontActive) Glide.with(itemView.context)
                .load("file:///android_asset/${font.fontPathActive}")
                .into( backgroundView!!)
            else Glide.with(itemView.context)
                .load("file:///android_asset/${font.fontPathInactive}")
                .into(backgroundView!!)
        }


    }
}
