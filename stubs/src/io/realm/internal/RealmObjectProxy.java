// Stand-in for Realm 3.x's io.realm.internal.RealmObjectProxy (Realm is not served here): what a generated
// proxy implements. The stand-in itself makes no proxies; its managed objects are the model objects themselves.
package io.realm.internal;

import io.realm.ProxyState;
import io.realm.RealmModel;

public interface RealmObjectProxy extends RealmModel {

    void realm$injectObjectContext();

    ProxyState<?> realmGet$proxyState();

    final class CacheData<E extends RealmModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
