package com.calmetra.vodafonetv.lib.exception;

import java.io.IOException;

/**
 * I/O exception used for a failed response.
 */
public class ResponseException extends IOException {
}
