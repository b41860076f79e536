// Stand-in for the SDK's HTTP utilities (no registry serves them): a real GET off the main thread, answered on the main thread.
package com.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SdkHttpTask {
    private final Handler main = new Handler(Looper.getMainLooper());
    public SdkHttpTask(Context context) { }

    public void doGet(SdkHttpListener listener, String url) {
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(10000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) { in.transferTo(body); } finally { connection.disconnect(); }
                String content = body.toString("UTF-8");
                main.post(() -> listener.onResponse(content));
            } catch (Exception e) {
                main.post(listener::onCancelled);
            }
        }).start();
    }
}
