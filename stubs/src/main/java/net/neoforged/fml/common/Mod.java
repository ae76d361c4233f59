/*
 * Stand-in for NeoForge's @Mod: a mod's entry class, constructed by standin.Loaders for "neoforge" when the launch's
 * side is among dist (all sides when empty). Its constructor takes any of IEventBus (the mod bus), ModContainer, Dist.
 */
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    Dist[] dist() default {};
}
