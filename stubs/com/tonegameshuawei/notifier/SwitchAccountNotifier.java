// Stand-in for the channel SDK (no registry serves it): notifier.
package com.tonegameshuawei.notifier;

import com.tonegameshuawei.entity.UserInfo;

public interface SwitchAccountNotifier { void onSuccess(UserInfo userInfo); void onCancel(); void onFailed(String code, String msg); }
