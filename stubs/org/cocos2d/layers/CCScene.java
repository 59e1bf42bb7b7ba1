/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

/** The root of a scene graph: the window's size, standing on its corner. */
public class CCScene extends CCNode {
    public CCScene() {
        fitToWindow();
    }
}
