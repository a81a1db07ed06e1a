package com.sydatix.www.http;

/**
 * The HTTP method of a request.
 */
public enum FtHttpType {
    GET,
    POST
}
