package com.jh.net;

/**
 * A request to the server failed: no connection, a bad status or an unreadable answer.
 */
public class JHIOException extends RuntimeException {

	public JHIOException(String message) {
		super(message);
	}

	public JHIOException(String message, Throwable cause) {
		super(message, cause);
	}
}
