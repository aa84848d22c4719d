/*
 * Holds at most one Holdable value; setValue replaces it and clear sets it to null.
 */
package com.sysaria.sdk.external.holder;

public class DialogController<T extends Holdable> {

    private T value;

    public void setValue(T value) {
        this.value = value;
    }

    public void clear() {
        this.value = null;
    }

    public T getValue() {
        return this.value;
    }
}
