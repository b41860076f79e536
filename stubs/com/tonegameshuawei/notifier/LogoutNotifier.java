// Stand-in for the channel SDK (no registry serves it): notifier.
package com.tonegameshuawei.notifier;

public interface LogoutNotifier { void onSuccess(); void onFailed(String code, String msg); }
