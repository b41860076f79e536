package com.garreren.jni;

import android.content.Context;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

// The bridge to the native game: the game's config data file in assets/, and the calls into the game's library.
public class GarrerenJNIHelper {

	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getNetUrl() {
		return getCData("config", "NetUrl");
	}

	public static String getCData(String file, String key) {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(sContext.getAssets().open(file), "UTF-8")) {
			data.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data.getProperty(key, "");
	}

	public static native void _returnUidAndToken(String uid, String token);

	public static native void _excuteCFunc(String func, String param);
}
