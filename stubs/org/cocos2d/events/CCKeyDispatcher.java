/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.events;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.layers.CCLayer;

/** Gives keys to layers, lowest priority number first (equal: the earlier first), until one takes it. */
public class CCKeyDispatcher {
    private static CCKeyDispatcher shared_;
    private final List<CCLayer> delegates_ = new CopyOnWriteArrayList<CCLayer>();
    private final Map<CCLayer, Integer> priorities_ = new HashMap<CCLayer, Integer>();

    private CCKeyDispatcher() {
    }

    public static CCKeyDispatcher sharedDispatcher() {
        if (shared_ == null) {
            shared_ = new CCKeyDispatcher();
        }
        return shared_;
    }

    public void addDelegate(CCLayer delegate, int priority) {
        if (delegates_.contains(delegate)) {
            return;
        }
        int i = 0;
        while (i < delegates_.size() && priorities_.get(delegates_.get(i)) <= priority) {
            i++;
        }
        priorities_.put(delegate, priority);
        delegates_.add(i, delegate);
    }

    public void removeDelegate(CCLayer delegate) {
        if (delegates_.remove(delegate)) {
            priorities_.remove(delegate);
        }
    }

    public boolean dispatch(boolean down, int keyCode, KeyEvent event) {
        for (CCLayer delegate : delegates_) {
            if (delegates_.contains(delegate)
                    && (down ? delegate.ccKeyDown(keyCode, event) : delegate.ccKeyUp(keyCode, event))) {
                return true;
            }
        }
        return false;
    }
}
