/* Stand-in for io.realm (Realm Java): the served AAR carries only device native libraries, which cannot load under
 * Robolectric. A small in-memory object store with just the members the app calls; it lives from Realm.init to the next. */
package io.realm;

import java.util.ArrayList;

/** A to-many link of a stored object. */
public class RealmList<E> extends ArrayList<E> {
    /** Deletes every linked object from the store and empties the list. */
    public boolean deleteAllFromRealm() {
        for (E element : this) ((RealmObject) element).deleteFromRealm();
        boolean deleted = !isEmpty();
        clear();
        return deleted;
    }
}
