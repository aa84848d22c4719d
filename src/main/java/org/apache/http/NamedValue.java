/*
 * A read-only name and value, separate from NameValuePair by type.
 */
package org.apache.http;

public interface NamedValue {

	String getName();

	String getValue();

}
