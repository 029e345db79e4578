/* Stand-in for io.realm (Realm Java): the served AAR carries only device native libraries, which cannot load under
 * Robolectric. A small in-memory object store with just the members the app calls; it lives from Realm.init to the next. */
package io.realm;

import java.util.AbstractList;

/** Live results: they follow later creations and deletions of their class. */
public final class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Class<E> clazz;

    RealmResults(Class<E> clazz) {
        this.clazz = clazz;
    }

    @Override
    public E get(int index) {
        return clazz.cast(Realm.objectsOf(clazz).get(index));
    }

    @Override
    public int size() {
        return Realm.objectsOf(clazz).size();
    }
}
