package org.torrinor.apache.http;

public interface NamedValue {

	String getName();

	String getValue();

}
