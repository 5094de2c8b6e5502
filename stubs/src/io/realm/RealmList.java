// Stand-in for Realm 3.x's io.realm.RealmList (Realm is not served here): the code only uses it as a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
