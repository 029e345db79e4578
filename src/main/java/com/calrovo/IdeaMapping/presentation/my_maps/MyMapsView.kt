/*
 * Lists the screen operations the presenter calls, always through a nullable reference, so no call
 * reaches a detached view.
 */
package com.calrovo.IdeaMapping.presentation.my_maps

import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity

interface MyMapsView {
    fun initView()
    fun setListMapsToAdapter(listMindMap: List<MindMapUiEntity>)
    fun showEmptyMyMapsLayout(): Unit?
    fun hideEmptyMyMapsLayout(): Unit?
    fun showAds()
    fun hideAds()
    fun showMyMapNameDialog()
    fun hideMyMapNameDialog()
    fun showRenameDialog()
    fun hideRenameDialog()
}
