// Stand-in for Firebase Firestore's DocumentSnapshot: not the real library; see FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    /** The document's fields, or null for a document never set. */
    public Map<String, Object> getData() {
        return data;
    }
}
