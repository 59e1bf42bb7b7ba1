/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.actions;

public interface ActionCallback {
    void execute();
}
