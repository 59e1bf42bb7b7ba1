/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/** A scene graph node; the director's frames step its updates, timers and actions while it runs. */
public class CCNode {
    protected final CGPoint position_ = CGPoint.zero();
    protected final CGSize contentSize_ = CGSize.make(0, 0);
    protected boolean isRunning_;

    private final CGPoint anchorPoint_ = CGPoint.zero();
    private boolean relativeAnchorPoint_ = true;
    private float scaleX_ = 1;
    private float scaleY_ = 1;
    private float rotation_;
    private boolean visible_ = true;
    private int tag_ = -1;
    private int zOrder_;
    private Object userData_;
    private CCNode parent_;
    private final List<CCNode> children_ = new CopyOnWriteArrayList<CCNode>();

    private boolean paused_;
    private boolean updateScheduled_;
    private final Map<UpdateCallback, CCTimer> timers_ = new LinkedHashMap<UpdateCallback, CCTimer>();
    private final List<CCAction> actions_ = new CopyOnWriteArrayList<CCAction>();

    /** Layers, scenes and menus: the window's size, standing on their corner. */
    protected void fitToWindow() {
        CGSize win = CCDirector.sharedDirector().winSizeRef();
        contentSize_.width = win.width;
        contentSize_.height = win.height;
        anchorPoint_.set(0.5f, 0.5f);
        relativeAnchorPoint_ = false;
    }

    public void setPosition(float x, float y) {
        position_.set(x, y);
    }

    public void setPosition(CGPoint position) {
        position_.set(position.x, position.y);
    }

    public CGPoint getPositionRef() {
        return position_;
    }

    public CGPoint getPosition() {
        return CGPoint.ccp(position_.x, position_.y);
    }

    /** A fraction of the content size. */
    public void setAnchorPoint(float x, float y) {
        anchorPoint_.set(x, y);
    }

    /** False: the node stands on its corner, but still scales and turns about its anchor. */
    public void setRelativeAnchorPoint(boolean relative) {
        relativeAnchorPoint_ = relative;
    }

    public void setScale(float scale) {
        scaleX_ = scale;
        scaleY_ = scale;
    }

    public float getScale() {
        return scaleX_;
    }

    public void setScaleX(float scale) {
        scaleX_ = scale;
    }

    public void setScaleY(float scale) {
        scaleY_ = scale;
    }

    public float getScaleY() {
        return scaleY_;
    }

    /** Clockwise degrees. */
    public void setRotation(float degrees) {
        rotation_ = degrees;
    }

    public float getRotation() {
        return rotation_;
    }

    public CGSize getContentSizeRef() {
        return contentSize_;
    }

    /** The axis-aligned box of the content rect, in the parent's space. */
    public CGRect getBoundingBox() {
        float[] m = nodeToParentTransform();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float x = (i & 1) * contentSize_.width;
            float y = (i >> 1) * contentSize_.height;
            float px = m[0] * x + m[2] * y + m[4];
            float py = m[1] * x + m[3] * y + m[5];
            minX = Math.min(minX, px);
            maxX = Math.max(maxX, px);
            minY = Math.min(minY, py);
            maxY = Math.max(maxY, py);
        }
        return CGRect.make(minX, minY, maxX - minX, maxY - minY);
    }

    /** From world (window) space into this node's space. */
    public CGPoint convertToNodeSpace(float x, float y) {
        float[] m = nodeToWorldTransform();
        float det = m[0] * m[3] - m[1] * m[2];
        float dx = x - m[4];
        float dy = y - m[5];
        return CGPoint.ccp((m[3] * dx - m[2] * dy) / det, (m[0] * dy - m[1] * dx) / det);
    }

    public CGPoint convertToNodeSpace(CGPoint point) {
        return convertToNodeSpace(point.x, point.y);
    }

    /** A touch (y down from the window's top) in this node's space. */
    public CGPoint convertTouchToNodeSpace(MotionEvent event) {
        float winHeight = CCDirector.sharedDirector().winSizeRef().height;
        return convertToNodeSpace(event.getX(), winHeight - event.getY());
    }

    /**
     * The affine transform {a, b, c, d, tx, ty} to the parent's space, x' = a x + c y + tx and
     * y' = b x + d y + ty: T(position) [T(anchor) if not relative] R(-rotation) S(scale) T(-anchor).
     */
    private float[] nodeToParentTransform() {
        double radians = Math.toRadians(rotation_);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float a = cos * scaleX_, b = -sin * scaleX_, c = sin * scaleY_, d = cos * scaleY_;
        float ax = anchorPoint_.x * contentSize_.width;
        float ay = anchorPoint_.y * contentSize_.height;
        float tx = position_.x - a * ax - c * ay;
        float ty = position_.y - b * ax - d * ay;
        if (!relativeAnchorPoint_) {
            tx += ax;
            ty += ay;
        }
        return new float[] {a, b, c, d, tx, ty};
    }

    private float[] nodeToWorldTransform() {
        float[] m = nodeToParentTransform();
        for (CCNode p = parent_; p != null; p = p.parent_) {
            float[] q = p.nodeToParentTransform();
            m = new float[] {
                q[0] * m[0] + q[2] * m[1], q[1] * m[0] + q[3] * m[1],
                q[0] * m[2] + q[2] * m[3], q[1] * m[2] + q[3] * m[3],
                q[0] * m[4] + q[2] * m[5] + q[4], q[1] * m[4] + q[3] * m[5] + q[5]};
        }
        return m;
    }

    public CCNode addChild(CCNode child) {
        return addChild(child, child.zOrder_, child.tag_);
    }

    public CCNode addChild(CCNode child, int z) {
        return addChild(child, z, child.tag_);
    }

    /** After the children of the same or lower z. Adding a child again only sets its z and tag. */
    public CCNode addChild(CCNode child, int z, int tag) {
        // Giving a child that already has a parent to addChild differs from the engine, which
        // asserts that the child has no parent. Here, adding a child again to this same node
        // removes it from the list and puts it back by its new z. A child that belongs to another
        // node throws.
        if (child.parent_ == this) {
            children_.remove(child);
        } else if (child.parent_ != null) {
            throw new IllegalStateException("the child already has a parent");
        }
        child.zOrder_ = z;
        child.tag_ = tag;
        int i = children_.size();
        while (i > 0 && children_.get(i - 1).zOrder_ > z) {
            i--;
        }
        children_.add(i, child);
        if (child.parent_ != this) {
            child.parent_ = this;
            if (isRunning_) {
                child.onEnter();
            }
        }
        return this;
    }

    public CCNode getChildByTag(int tag) {
        for (CCNode child : children_) {
            if (child.tag_ == tag) {
                return child;
            }
        }
        return null;
    }

    public List<CCNode> getChildren() {
        return children_;
    }

    /** Cleanup stops the schedules and actions of the child and its subtree. */
    public void removeChild(CCNode child, boolean cleanup) {
        if (child == null || child.parent_ != this) {
            return;
        }
        if (child.isRunning_) {
            child.onExit();
        }
        if (cleanup) {
            child.cleanup();
        }
        children_.remove(child);
        child.parent_ = null;
    }

    public void removeChildByTag(int tag, boolean cleanup) {
        removeChild(getChildByTag(tag), cleanup);
    }

    public void removeFromParentAndCleanup(boolean cleanup) {
        if (parent_ != null) {
            parent_.removeChild(this, cleanup);
        }
    }

    private void cleanup() {
        actions_.clear();
        timers_.clear();
        updateScheduled_ = false;
        for (CCNode child : children_) {
            child.cleanup();
        }
    }

    public void setVisible(boolean visible) {
        visible_ = visible;
    }

    public boolean getVisible() {
        return visible_;
    }

    public void setTag(int tag) {
        tag_ = tag;
    }

    public int getTag() {
        return tag_;
    }

    public void setUserData(Object data) {
        userData_ = data;
    }

    public Object getUserData() {
        return userData_;
    }

    public void onEnter() {
        isRunning_ = true;
        paused_ = false;
        CCDirector.sharedDirector().nodes.add(this);
        for (CCNode child : children_) {
            if (child.parent_ == this && !child.isRunning_) {
                child.onEnter();
            }
        }
    }

    public void onEnterTransitionDidFinish() {
        for (CCNode child : children_) {
            if (child.parent_ == this) {
                child.onEnterTransitionDidFinish();
            }
        }
    }

    public void onExit() {
        isRunning_ = false;
        CCDirector.sharedDirector().nodes.remove(this);
        for (CCNode child : children_) {
            if (child.parent_ == this && child.isRunning_) {
                child.onExit();
            }
        }
    }

    /** Called each frame after scheduleUpdate. */
    public void update(float dt) {
    }

    public void scheduleUpdate() {
        updateScheduled_ = true;
    }

    public void unscheduleUpdate() {
        updateScheduled_ = false;
    }

    public void schedule(UpdateCallback callback, float interval) {
        timers_.put(callback, new CCTimer(this, callback, interval));
    }

    public void unschedule(UpdateCallback callback) {
        timers_.remove(callback);
    }

    /** This node's alone, not its children's. */
    public void pauseSchedulerAndActions() {
        paused_ = true;
    }

    public void resumeSchedulerAndActions() {
        paused_ = false;
    }

    public void stopAllActions() {
        actions_.clear();
    }

    /** Starts the action now; it is stepped from the next frame on. */
    public CCAction runAction(CCAction action) {
        actions_.add(action);
        action.startWithTarget(this);
        return action;
    }

    private boolean isActive() {
        return isRunning_ && !paused_;
    }

    void step(float dt) {
        if (!isActive()) {
            return;
        }
        if (updateScheduled_) {
            update(dt);
        }
        for (CCTimer timer : new ArrayList<CCTimer>(timers_.values())) {
            if (isActive() && timers_.containsValue(timer)) {
                timer.update(dt);
            }
        }
        for (CCAction action : actions_) {
            if (isActive() && actions_.contains(action) && action.step(dt) >= 0) {
                actions_.remove(action);
            }
        }
    }
}
