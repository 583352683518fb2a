/*
 * Single-method callback that receives one untyped object and returns nothing.
 */
package com.jalsator.utils.function;

public interface PrimitiveAction {
    public abstract void perform(Object object);
}
