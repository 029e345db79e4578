/*
 * Realm-stored record of one mind map: its name, separate year-to-minute fields, a seconds total,
 * an image path and its ordered list of node records.
 */
package com.calrovo.IdeaMapping.domain.entity.db

import io.realm.RealmList
import io.realm.RealmObject

open class MindMapDbEntity : RealmObject() {
    var name: String = ""
    var year: Int = 0
    var month: Int = 0
    var week: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var minute: Int = 0
    var sumSeconds: Int = 0
    var imagePath: String = ""
    var nodes: RealmList<NodeDbEntity> = RealmList()
}
