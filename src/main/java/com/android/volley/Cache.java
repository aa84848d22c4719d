/*
 * The cache a RequestQueue is built with. POST responses are never cached, so an Entry holds
 * nothing.
 */
package com.android.volley;

public interface Cache
{
  public static class Entry {}
}
