/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** A touch down on a visible item selects it (swallowed); the touch up on it activates it. */
public class CCMenu extends CCLayer {
    private CCMenuItem selectedItem_;

    protected CCMenu(CCMenuItem... items) {
        for (CCMenuItem item : items) {
            addChild(item);
        }
        setIsTouchEnabled(true);
    }

    public static CCMenu menu(CCMenuItem... items) {
        return new CCMenu(items);
    }

    @Override
    protected void registerWithTouchDispatcher() {
        CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this);
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {
        selectedItem_ = getVisible() ? itemForTouch(event) : null;
        return selectedItem_ != null;
    }

    /**
     * This stub has no ccTouchesMoved, so sliding onto another item keeps the first selection, and
     * the touch up activates only the item first pressed; in the engine a move reselects the item
     * under the touch, and the touch up activates that one.
     */
    @Override
    public boolean ccTouchesEnded(MotionEvent event) {
        CCMenuItem item = selectedItem_;
        selectedItem_ = null;
        if (item != null && itemForTouch(event) == item) {
            item.activate();
        }
        return item != null;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {
        selectedItem_ = null;
        return true;
    }

    private CCMenuItem itemForTouch(MotionEvent event) {
        CGPoint p = convertTouchToNodeSpace(event);
        for (CCNode child : getChildren()) {
            if (child instanceof CCMenuItem && child.getVisible()) {
                CGRect r = child.getBoundingBox();
                if (p.x >= r.origin.x && p.x <= r.origin.x + r.size.width
                        && p.y >= r.origin.y && p.y <= r.origin.y + r.size.height) {
                    return (CCMenuItem) child;
                }
            }
        }
        return null;
    }

    /** Stacks the items top to bottom, centred on the menu's origin. */
    public void alignItemsVertically(float padding) {
        float height = -padding;
        for (CCNode child : getChildren()) {
            height += child.getContentSizeRef().height * child.getScaleY() + padding;
        }
        float y = height / 2;
        for (CCNode child : getChildren()) {
            float h = child.getContentSizeRef().height * child.getScaleY();
            child.setPosition(0, y - h / 2);
            y -= h + padding;
        }
    }

    public void setOpacity(int opacity) {
        for (CCNode child : getChildren()) {
            if (child instanceof CCRGBAProtocol) {
                ((CCRGBAProtocol) child).setOpacity(opacity);
            }
        }
    }
}
