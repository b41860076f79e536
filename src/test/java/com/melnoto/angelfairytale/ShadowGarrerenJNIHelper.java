/*
 * Robolectric shadow that replaces the two native methods of GarrerenJNIHelper, so anything sent
 * to the game is appended to one shared list and needs no native library.
 */
package com.melnoto.angelfairytale;

import com.garreren.jni.GarrerenJNIHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Records what reaches the native game.
@Implements(GarrerenJNIHelper.class)
public class ShadowGarrerenJNIHelper {
    /**
     * This list is static, so it outlives a single test; tests clear it in setup.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * Entries take the form "token <uid> <token>", which is what the tests search for.
     */
    @Implementation protected static void _returnUidAndToken(String uid, String token) { calls.add("token " + uid + " " + token); }
    @Implementation protected static void _excuteCFunc(String func, String param) { calls.add(func + " " + param); }
}
