// Stand-in for the channel SDK (no registry serves it): a signed-in account.
package com.tonegameshuawei.entity;

public class UserInfo {
    private final String uid, stopCreateTime;
    private final boolean stopCreateRole;
    public UserInfo(String uid, boolean stopCreateRole, String stopCreateTime) { this.uid = uid; this.stopCreateRole = stopCreateRole; this.stopCreateTime = stopCreateTime; }
    public String getUID() { return uid; }
    public boolean isStopCreateRole() { return stopCreateRole; }
    public String getStopCreateTime() { return stopCreateTime; }
}
