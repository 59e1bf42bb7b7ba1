/* Stand-in for the cocos2d-android engine: no rendering; keeps state and logic only. */
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.nodes.CCNode;

/** Activating it calls the target's public method named by the selector, with the item. */
public class CCMenuItem extends CCNode {
    private final Object target_;
    private final Method selector_;

    protected CCMenuItem(Object target, String selector) {
        setAnchorPoint(0.5f, 0.5f);
        target_ = target;
        selector_ = target == null ? null : findMethod(target.getClass(), selector);
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                // The targets are often non-public nested classes.
                method.setAccessible(true);
                return method;
            }
        }
        throw new IllegalArgumentException("no public method " + name + "(Object) in " + type.getName());
    }

    void activate() {
        if (selector_ == null) {
            return;
        }
        try {
            selector_.invoke(target_, this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
