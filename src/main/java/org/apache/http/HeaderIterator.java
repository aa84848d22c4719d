/*
 * Marks an Iterator as iterating headers; adds no methods itself.
 */
package org.apache.http;

import java.util.Iterator;

public interface HeaderIterator extends Iterator {

}
