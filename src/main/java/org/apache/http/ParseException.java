/*
 * Unchecked exception for parse failures, created with or without a message, so callers need not
 * declare it.
 */
package org.apache.http;

/**
 * Signals a parse exception.
 */
public class ParseException extends RuntimeException {
    
    private static final long serialVersionUID = -7288819855864183578L;


   
    public ParseException() {
        super();
    }


   
    public ParseException(String message) {
        super(message);
    }

}
