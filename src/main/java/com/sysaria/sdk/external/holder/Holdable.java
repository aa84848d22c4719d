package com.sysaria.sdk.external.holder;

/**
 * Marker interface for values kept by {@link DialogController}.
 */
public interface Holdable {

}
