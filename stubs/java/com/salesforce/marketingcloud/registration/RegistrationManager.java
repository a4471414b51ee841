// Stand-in for com.salesforce.marketingcloud.registration.RegistrationManager (Marketing Cloud
// SDK, not served here): the contact key and tags of this device's registration.
package com.salesforce.marketingcloud.registration;

import java.util.HashSet;
import java.util.Set;

public class RegistrationManager {
    private String contactKey;
    private final Set<String> tags = new HashSet<>();

    public synchronized String getContactKey() {
        return contactKey;
    }

    public synchronized Set<String> getTags() {
        return new HashSet<>(tags);
    }

    public Editor edit() {
        return new Editor();
    }

    /** Collects changes; commit applies them all at once. */
    public class Editor {
        private String newContactKey;
        private final Set<String> added = new HashSet<>();
        private final Set<String> removed = new HashSet<>();

        public Editor setContactKey(String contactKey) {
            newContactKey = contactKey;
            return this;
        }

        public Editor addTag(String tag) {
            added.add(tag);
            removed.remove(tag);
            return this;
        }

        public Editor removeTag(String tag) {
            removed.add(tag);
            added.remove(tag);
            return this;
        }

        public boolean commit() {
            synchronized (RegistrationManager.this) {
                if (newContactKey != null) {
                    contactKey = newContactKey;
                }
                tags.addAll(added);
                tags.removeAll(removed);
            }
            return true;
        }
    }
}
