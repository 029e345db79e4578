package com.calrovo.IdeaMapping.presentation

import com.calrovo.IdeaMapping.AppDriver
import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.presentation.my_mind_map.main.MyMindMapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyMapsTest {

    @Test
    fun createOpensEditorOnNewMap() {
        val app = AppDriver()
        app.createMap("Plans")
        assertTrue(app.screen is MyMindMapFragment)
        assertEquals(R.id.mainMyMindMapFragment, app.nav.currentDestination?.id)
    }
}
