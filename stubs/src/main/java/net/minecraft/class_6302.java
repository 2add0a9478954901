// Stand-in for Minecraft's GameTest annotation (intermediary class_6302): marks a game test method.
package net.minecraft;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface class_6302 {
    String method_35936() default "";
}
