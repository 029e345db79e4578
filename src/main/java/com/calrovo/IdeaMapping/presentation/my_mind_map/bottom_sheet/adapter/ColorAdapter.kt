/*
 * Shows a grid of color swatches in a RecyclerView and reports taps as the tapped row's adapter
 * position through onItemClick. The whole list is swapped in with setColorsList, and every row is
 * rebound from the ColorUiEntity at its position.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.bottom_sheet.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.domain.entity.ui.ColorUiEntity

class ColorAdapter(private val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Starts empty, so getItemCount returns 0 until setColorsList is called.
     */
    private var colorsList: List<ColorUiEntity> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false)
        )
    }

    override fun onBindViewHolder(
        inputHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = colorsList[position]
        val holder = inputHolder as ViewHolder
        holder.bind(item)
        // The position is captured when the row is bound, and setColorsList rebinds every row, so
        // the captured value matches the current list.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
        }
    }

    override fun getItemCount(): Int = colorsList.size

    fun setColorsList(inputColorsList: List<ColorUiEntity>) {
        colorsList = inputColorsList
        // Invalidates every row because the old and new lists are not compared.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val innerImage: ImageView? = itemView.findViewById(R.id.imageView_inner_item_color)
        private val outerImage: ImageView? = itemView.findViewById(R.id.imageView_outer_item_color)

        fun bind(color: ColorUiEntity) {

            // The inner swatch is tinted and faded on every bind, whatever the active state.
            innerImage?.setColorFilter(color.innerColor)
            innerImage?.setAlpha(color.alpha)

            // Only the active color gets the tinted outer ring, which marks the selection.
            if (color.colorActive) {
                Log.d("TAG", "ACTIVE")
                outerImage?.setColorFilter(color.outerColor)
                outerImage?.visibility = View.VISIBLE
            } else {
                Log.d("TAG", "INACTIVE")
                // INVISIBLE rather than GONE keeps the ring's space, so active and inactive items
                // stay the same size.
                outerImage?.visibility = View.INVISIBLE

            }

        }


    }
}
