/*
 * Checks MindMapListWithDatesGenerator against the current calendar. Given maps in shuffled order,
 * it must list them newest first, put each under the header label of its date bucket, and insert a
 * header entry (viewType 2) only where the label changes.
 */
package com.calrovo.IdeaMapping.data

import com.calrovo.IdeaMapping.R
import com.calrovo.IdeaMapping.data.mapper.MindMapListWithDatesGenerator
import com.calrovo.IdeaMapping.domain.entity.ui.MindMapUiEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MindMapListWithDatesGeneratorTest {

    @Test
    fun eachMapGetsTheHeaderOfItsDateNewestFirst() {
        val res = RuntimeEnvironment.getApplication().resources
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now.get(Calendar.MONTH)
        val week = now.get(Calendar.WEEK_OF_MONTH)
        val day = now.get(Calendar.DAY_OF_MONTH)
        // Unset fields default to the current month and week and to day 0, which can never equal a
        // real day of month. The w = 99 and m = -5 used below also lie outside any real week or
        // month.
        fun map(name: String, y: Int, m: Int = month, w: Int = week, d: Int = 0) =
            MindMapUiEntity(name = name, year = y, month = m, week = w, day = d)
        // Newest first: each map's sumSeconds follows this order.
        val maps = listOf(
            map("future", year + 1),
            map("today", year, d = day),
            map("yesterday", year, d = day - 1),
            map("this week", year),
            map("last week", year, w = week - 1),
            map("this month", year, w = 99),
            map("last month", year, m = month - 1, w = 99),
            map("this year", year, m = -5, w = 99),
            map("last year", year - 1),
            map("older", year - 3)
        )
        // sumSeconds runs from 1000 for future down to 991 for older, and the list is shuffled
        // before the call, so the order checked can only come from the generator.
        maps.forEachIndexed { index, it -> it.sumSeconds = 1000 - index }

        val result = MindMapListWithDatesGenerator().invoke(maps.shuffled(), res)

        val label = { id: Int -> res.getString(id) }
        // Three labels depend on today. On the 1st, yesterday's d = 0 matches the defaults and
        // reads this week. In the first week, last week's w = 0 reads this month. In January
        // (MONTH 0), last month's m = -1 reads this year.
        val expected = listOf(
            "future" to "${year + 1} ${label(R.string.year)}",
            "today" to label(R.string.today),
            "yesterday" to if (day == 1) label(R.string.this_week) else label(R.string.yesterday),
            "this week" to label(R.string.this_week),
            "last week" to if (week == 1) label(R.string.this_month) else label(R.string.last_week),
            "this month" to label(R.string.this_month),
            "last month" to if (month == 0) label(R.string.this_year) else label(R.string.last_month),
            "this year" to label(R.string.this_year),
            "last year" to label(R.string.last_year),
            "older" to "${year - 3} ${label(R.string.year)}"
        )
        var header = ""
        val seen = mutableListOf<String>()
        // Header entries set the current label and every other entry is recorded as name:label, so
        // each map is checked against the header above it.
        for (entry in result) {
            if (entry.viewType == 2) header = entry.dateForViewType else seen += "${entry.name}:$header"
        }
        assertEquals(expected.map { (name, header) -> "$name:$header" }, seen)
        // A header stands only where the label changes.
        assertEquals(expected.map { it.second }.distinct().size, result.count { it.viewType == 2 })
    }
}
