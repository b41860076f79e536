// Stand-in for the channel SDK (no registry serves it): plug-in nodes.
package com.tonegameshuawei.plugin;

public class PluginNode { public static final String SET_GAME_ROLE = "setGameRole"; }
