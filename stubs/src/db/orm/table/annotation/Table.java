// Stand-in for ORMLite's @DatabaseTable under a renamed package (db.orm.table.annotation): names
// the database table a bean class is stored in.
package db.orm.table.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String tableName() default "";
}
