/*
 * A checked exception that takes an optional message and cause; the institution screen catches it
 * when it builds a request.
 */
package com.example.testcustomwidgetslibrary.exception;

public class TagException extends Exception{

    public TagException() {
    }

    public TagException(String message) {
        super(message);
    }

    public TagException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
