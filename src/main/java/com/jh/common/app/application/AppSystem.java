package com.jh.common.app.application;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * The running application and its settings file, assets/config.xml.
 */
public class AppSystem {
	private static final String SETTINGS_FILE = "config.xml";
	private static final AppSystem instance = new AppSystem();
	private Context context;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		return readXMLFromAssets("app", "appId");
	}

	/**
	 * The value of the attribute on the first element named tag in the settings file, or null when
	 * there is none.
	 */
	public String readXMLFromAssets(String tag, String attribute) {
		InputStream in = null;
		try {
			in = context.getAssets().open(SETTINGS_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "utf-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					return parser.getAttributeValue(null, attribute);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
