/* Stand-in for io.realm (Realm Java): the served AAR carries only device native libraries, which cannot load under
 * Robolectric. A small in-memory object store with just the members the app calls; it lives from Realm.init to the next. */
package io.realm;

public final class RealmConfiguration {
    private RealmConfiguration() {
    }

    public static final class Builder {
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
