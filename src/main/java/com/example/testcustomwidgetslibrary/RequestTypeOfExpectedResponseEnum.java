package com.example.testcustomwidgetslibrary;

/**
 * What the response body is parsed into before it is handed to the listener.
 */
public enum RequestTypeOfExpectedResponseEnum {
    /**
     * This is the only value, and Requests parses every body into a JSONObject.
     */
    JSON_OBJECT
}
