// Stand-in for Realm 3.x's io.realm.log.RealmLog (Realm is not served here): debug lines go to android.util.Log.
package io.realm.log;

import android.util.Log;

public final class RealmLog {

    public static void debug(String message, Object... args) {
        Log.d("REALM_JAVA", String.format(message, args));
    }
}
