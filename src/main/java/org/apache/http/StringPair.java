/*
 * Read-only access to an ordered pair of strings, first then second.
 */
package org.apache.http;

public interface StringPair {

	String getFirst();

	String getSecond();

}
