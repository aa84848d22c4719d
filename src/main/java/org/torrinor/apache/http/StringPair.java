package org.torrinor.apache.http;

public interface StringPair {

	String getFirst();

	String getSecond();

}
