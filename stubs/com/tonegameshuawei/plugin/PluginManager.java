// Stand-in for the channel SDK (no registry serves it): the plug-ins registered at each node.
package com.tonegameshuawei.plugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    private final Map<String, List<IPlugin>> nodes = new HashMap<>();
    public static PluginManager getInstance() { return INSTANCE; }
    public boolean isEmpty() { return nodes.isEmpty(); }
    public void registerPlugin(String node, IPlugin plugin) { nodes.computeIfAbsent(node, k -> new ArrayList<>()).add(plugin); }
    public void callPlugin(String node, Object... objects) { for (IPlugin plugin : nodes.getOrDefault(node, new ArrayList<>())) plugin.callPlugin(objects); }
}
