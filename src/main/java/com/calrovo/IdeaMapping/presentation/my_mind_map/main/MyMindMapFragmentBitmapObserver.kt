/*
 * A singleton LiveData observer of Bitmap values whose onChanged body is empty.
 */
package com.calrovo.IdeaMapping.presentation.my_mind_map.main

import android.graphics.Bitmap

import androidx.lifecycle.Observer

internal object MyMindMapFragmentBitmapObserver: Observer<Bitmap> {
    override fun onChanged(bitmap : Bitmap?) {

    }

}
