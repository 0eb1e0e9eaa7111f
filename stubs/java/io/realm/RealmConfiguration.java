// Stand-in for Realm's io.realm.RealmConfiguration: the name of an in-memory database and the
// classes its schema holds.
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class RealmConfiguration {
    private final String name;
    // null when no module was given: the schema then holds every model class.
    private final Set<Class<?>> classes;

    private RealmConfiguration(String name, Set<Class<?>> classes) {
        this.name = name;
        this.classes = classes;
    }

    String getName() {
        return name;
    }

    boolean hasClass(Class<?> clazz) {
        return classes == null || classes.contains(clazz);
    }

    public static class Builder {
        private String name = "default.realm";
        private Set<Class<?>> classes;

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /**
         * An in-memory database lives only as long as the process, so nothing is ever migrated and
         * the version is not kept.
         */
        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        /**
         * Nothing is ever migrated in memory (see schemaVersion), so there is nothing to delete.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            classes = new HashSet<>();
            addModule(baseModule);
            for (Object module : additionalModules) {
                addModule(module);
            }
            return this;
        }

        private void addModule(Object module) {
            RealmModule realmModule = module == null ? null : module.getClass().getAnnotation(RealmModule.class);
            if (realmModule == null) {
                throw new IllegalArgumentException(module + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            classes.addAll(Arrays.asList(realmModule.classes()));
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, classes);
        }
    }
}
