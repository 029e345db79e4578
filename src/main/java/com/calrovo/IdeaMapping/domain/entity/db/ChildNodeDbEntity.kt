/*
 * Realm-stored record that holds only an integer id, kept in a node's childNodes list.
 */
package com.calrovo.IdeaMapping.domain.entity.db

import io.realm.RealmObject

open class ChildNodeDbEntity : RealmObject() {
    var id: Int = 0
}
