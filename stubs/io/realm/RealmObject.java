/* Stand-in for io.realm (Realm Java): the served AAR carries only device native libraries, which cannot load under
 * Robolectric. A small in-memory object store with just the members the app calls; it lives from Realm.init to the next. */
package io.realm;

public abstract class RealmObject {
    public final void deleteFromRealm() {
        Realm.objectsOf(getClass()).remove(this);
    }
}
