// Stand-in for Firebase Instance ID: there is no token server. The token is a random id made once per
// process; a run may set another, or null for one not yet issued (getToken then returns null, as the
// real one does before its token arrives).
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
