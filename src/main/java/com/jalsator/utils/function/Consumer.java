/*
 * Callback receiving one value of type T and returning nothing.
 */
package com.jalsator.utils.function;

public interface Consumer<T> {
    void accept(T p_value);
}
