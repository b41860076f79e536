// Stand-in for the channel SDK (no registry serves it): plug-in.
package com.tonegameshuawei.plugin;

public interface IPlugin { void callPlugin(Object... objects); }
