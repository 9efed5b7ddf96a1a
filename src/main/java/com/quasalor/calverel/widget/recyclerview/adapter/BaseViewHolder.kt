/*
 * Base holder whose bind receives one item; both base adapters call it per position.
 */
package com.quasalor.calverel.widget.recyclerview.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(data: T)

}
