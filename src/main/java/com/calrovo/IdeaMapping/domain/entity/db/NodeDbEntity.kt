/*
 * Realm-stored record of one mind-map node: its on-canvas margins, its text, style choices kept
 * both as paths and as clicked list positions, a date string and a nullable selected Date, link
 * ids held as strings, and references to child nodes. Every field has a default, as a Realm model
 * needs a no-argument constructor.
 */
package com.calrovo.IdeaMapping.domain.entity.db

import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class NodeDbEntity : RealmObject() {
    var id: Int = 0
    var leftMargin: Int = 0
    var topMargin: Int = 0
    var title: String = ""
    var description: String = ""
    var textEnabled: Boolean = false
    var imagePath: String = ""
    var iconPath: String = ""
    var fontPath: String = ""
    var date: String = ""
    var color: Int = 0
    var parentNodeId: Int = 0
    var clickedIconPosition: Int = 0
    var clickedColorPosition: Int = 0
    var clickedFontPosition: Int = 0
    var selectedCalendar: Date? = null
    var descriptionVisible: Boolean = false
    var viewType: Int = 0
    var startNodeId: String = ""
    var endNodeId: String = ""
    var bind: Boolean = false
    var idForLayout: String = ""
    var dot1Id: String = ""
    var dot2Id: String = ""
    var line1Id: String = ""
    var line2Id: String = ""
    var line3Id: String = ""
    var line4Id: String = ""
    var childNodes: RealmList<ChildNodeDbEntity> = RealmList()
}
