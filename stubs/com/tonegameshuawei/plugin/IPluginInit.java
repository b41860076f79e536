// Stand-in for the channel SDK (no registry serves it): plug-in initialiser.
package com.tonegameshuawei.plugin;

public interface IPluginInit { void registerPlugins(PluginManager manager); }
