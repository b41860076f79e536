// Stand-in for the SDK's HTTP utilities (no registry serves them): what an HTTP task answers.
package com.sdk.utils;

public interface SdkHttpListener { void onResponse(String content); void onCancelled(); }
