/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.layers.CCLayer;

/**
 * On a touch down the targeted delegates (menus) are asked first, the last registered first; one
 * that returns true swallows the touch. Otherwise each standard delegate gets the whole touch.
 */
public class CCTouchDispatcher {
    private static CCTouchDispatcher shared_;
    private final List<CCLayer> standard_ = new CopyOnWriteArrayList<CCLayer>();
    private final List<CCLayer> targeted_ = new CopyOnWriteArrayList<CCLayer>();
    private CCLayer claimer_;
    private boolean swallowed_;

    private CCTouchDispatcher() {
    }

    public static CCTouchDispatcher sharedDispatcher() {
        if (shared_ == null) {
            shared_ = new CCTouchDispatcher();
        }
        return shared_;
    }

    public void addDelegate(CCLayer delegate) {
        if (!standard_.contains(delegate)) {
            standard_.add(delegate);
        }
    }

    /**
     * This takes no priority or swallow flag, unlike the engine, where targeted delegates are
     * ordered by the priority given at registration and swallow only if asked to; in this stub the
     * latest added is asked first and any claim swallows.
     */
    public void addTargetedDelegate(CCLayer delegate) {
        if (!targeted_.contains(delegate)) {
            targeted_.add(delegate);
        }
    }

    public void removeDelegate(CCLayer delegate) {
        standard_.remove(delegate);
        targeted_.remove(delegate);
        if (claimer_ == delegate) {
            claimer_ = null;
        }
    }

    public void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            claimer_ = null;
            CCLayer[] targeted = targeted_.toArray(new CCLayer[0]);
            for (int i = targeted.length - 1; i >= 0 && claimer_ == null; i--) {
                if (targeted_.contains(targeted[i]) && targeted[i].ccTouchesBegan(event)) {
                    claimer_ = targeted[i];
                }
            }
            swallowed_ = claimer_ != null;
            if (swallowed_) {
                return;
            }
        } else if (swallowed_) {
            if (claimer_ != null) {
                send(claimer_, action, event);
            }
            return;
        }
        for (CCLayer delegate : standard_) {
            if (standard_.contains(delegate)) {
                send(delegate, action, event);
            }
        }
    }

    private static void send(CCLayer delegate, int action, MotionEvent event) {
        if (action == MotionEvent.ACTION_DOWN) {
            delegate.ccTouchesBegan(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            delegate.ccTouchesMoved(event);
        } else if (action == MotionEvent.ACTION_UP) {
            delegate.ccTouchesEnded(event);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            delegate.ccTouchesCancelled(event);
        }
    }
}
