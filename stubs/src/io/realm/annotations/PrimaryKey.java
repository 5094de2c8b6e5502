// Stand-in for Realm 3.x's io.realm.annotations.PrimaryKey (Realm is not served here):
// Realm.copyToRealmOrUpdate finds the key field by this annotation.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
