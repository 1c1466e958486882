package com.jh.news;

import com.jh.news.com.utils.HttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.NewsServer;

/** Base of the tests that talk to the news server stand-in, which serves a folder of their files. */
public abstract class ServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected NewsServer server;

	/** Starts the server on a free port and points the app at it. */
	@Before
	public void startServer() {
		server = NewsServer.start(0, folder.getRoot());
		HttpUtil.URL_BASE = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Puts a file in the server's folder: an article ID.html, ID.author, writer-ID.txt or any file. */
	protected void putFile(String name, String text) throws IOException {
		Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
