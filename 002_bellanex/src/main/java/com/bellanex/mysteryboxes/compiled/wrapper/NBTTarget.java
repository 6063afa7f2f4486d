package com.bellanex.mysteryboxes.compiled.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Interface that acts as a template for an item's NBT (used only by the NBTItem wrapper)<br>
 * Multiple @NBTTarget() annotations can be used in the same interface<br>
 * The interface must extend 'com.bellanex.mysteryboxes.compiled.wrapper.Wrapper'<br>
 * <br>
 * Example:<br>
 *     <code>@NBTTarget(value = "key", type = NBTTarget.Type.SET)<br>
 *         public void setKey(String value);<br>
 *     </code>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NBTTarget {
    /**
     * Runtime retention lets the annotation be read reflectively from interface methods. This
     * value is the NBT key that the method reads, writes or tests for.
     */
    String value();
    /**
     * Unless set, the action is inferred from the method's parameters and return type, as
     * described under AUTOMATIC.
     */
    Type type() default Type.AUTOMATIC;

    /**
     * Each constant below lists the parameters and return type its annotated method must have.
     */
    enum Type {
        /**
         * Automatically detects the type of action (get, set or has)<br>
         * If there are no parameters given, it will be GET<br>
         * If there is at least one parameter given, it will be SET<br>
         * If there are no parameters given and the NBTTarget has a Boolean as return, it will be HAS<br>
         */
        AUTOMATIC,
        /**
         * Will get an NBT value.<br>
         * You don't need a return value for this, although it is obviously recommended<br>
         * No parameter are allowed for this type<br>
         * <br>
         * Example: <code>public int getInt();</code>
         */
        GET,
        /**
         * Will set an NBT value<br>
         * You must have at least one parameter, which represents the value that gets set<br>
         * It is recommended to have a Boolean return value, although not required<br>
         * <p>
         * Example: <code>public Boolean setInt(int value);</code>
         */
        SET,
        /**
         * Will figure out if the NBT has a value<br>
         * You must have a 'Boolean' return type for this<br>
         * You can not have any parameters<br>
         * <p>
         * Example: <code>public Boolean hasInt();</code>
         */
        HAS
    }
}
