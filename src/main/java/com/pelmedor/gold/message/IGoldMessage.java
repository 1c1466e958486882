package com.pelmedor.gold.message;

/** Receives a gold push message: its path names the kind, its body holds the values. */
public interface IGoldMessage {
	void handleMessage(String path, String body);
}
