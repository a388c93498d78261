// xUtils 2 replacement (stubs/): the field annotation that ViewUtils.inject fills by reflection.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {

	/** The id of the view that the field gets. */
	int value();

}
