// Stand-in for the maker's UI engine (plug-in interface): a plug-in makes its node from the data it is given.
package com.milarix.uiengine.extensions.plugin;

import com.milarix.uiengine.scene.Node;

public interface Plugin {
    Node onCreate(Object data);
}
