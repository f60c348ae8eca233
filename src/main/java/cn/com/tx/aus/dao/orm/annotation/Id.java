/*
 * Runtime-retained field marker for an entity's id, carrying an optional column name that defaults
 * to an empty string.
 */
package cn.com.tx.aus.dao.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
	String column() default "";
}
