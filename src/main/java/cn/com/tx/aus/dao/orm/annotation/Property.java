/*
 * Runtime-retained field marker that carries an optional column name and a default value, both
 * strings that default to empty.
 */
package cn.com.tx.aus.dao.orm.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Property {
	String column() default "";
	String defaultValue() default "";
}
