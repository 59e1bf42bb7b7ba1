package jp.zalleno.android.mochimori;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.function.BiPredicate;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the game as a player would: the main looper's clock, touches and keys on the engine's view. */
public final class Play {

	private Play() {
	}

	/** Runs the engine's frame loop for this long. */
	public static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public static CCScene scene() {
		return CCDirector.sharedDirector().getRunningScene();
	}

	/** Starts MainActivity and waits for the title, its icons included. */
	public static ActivityController<MainActivity> toTitle() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle(3);
		return controller;
	}

	/** The menu item (in a menu of menuSize items) with this tag, or with this title as user data. */
	public static BiPredicate<CCNode, CCNode> item(final int menuSize, final Object tagOrTitle) {
		return new BiPredicate<CCNode, CCNode>() {
			public boolean test(CCNode menu, CCNode item) {
				return tagOrTitle instanceof String ? tagOrTitle.equals(item.getUserData())
						: menu.getChildren().size() == menuSize && item.getTag() == (Integer) tagOrTitle;
			}
		};
	}

	/** Taps the centre of the first menu item that matches; false when there is none. */
	public static boolean tap(CCNode node, BiPredicate<CCNode, CCNode> which) {
		for (CCNode child : node.getChildren()) {
			if (node instanceof CCMenu && which.test(node, child)) {
				CGRect box = child.getBoundingBox();
				CGPoint p = toWorld(node, box.origin.x + box.size.width / 2, box.origin.y + box.size.height / 2);
				touch(MotionEvent.ACTION_DOWN, p.x, p.y);
				touch(MotionEvent.ACTION_UP, p.x, p.y);
				return true;
			}
			if (tap(child, which)) {
				return true;
			}
		}
		return false;
	}

	/** Touches the engine's view at a point of the window (y up). */
	public static void touch(int action, float x, float y) {
		float height = CCDirector.sharedDirector().winSizeRef().height;
		view().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, height - y, 0));
	}

	/** Presses and releases a key on the engine's view. */
	public static void key(int keyCode) {
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** Whether a visible sprite of the tree shows this texture. */
	public static boolean shows(CCNode node, String texture) {
		for (CCNode child : node.getChildren()) {
			if (child.getVisible() && (child instanceof CCSprite
					&& ((CCSprite) child).getTexture() == CCTextureCache.sharedTextureCache().addImage(texture)
					|| shows(child, texture))) {
				return true;
			}
		}
		return false;
	}

	private static View view() {
		Activity activity = CCDirector.sharedDirector().getActivity();
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The inverse of node.convertToNodeSpace: a point of the node's space in the window. */
	private static CGPoint toWorld(CCNode node, float x, float y) {
		CGPoint o = node.convertToNodeSpace(0, 0);
		CGPoint u = node.convertToNodeSpace(1, 0);
		CGPoint v = node.convertToNodeSpace(0, 1);
		float a = u.x - o.x, b = u.y - o.y, c = v.x - o.x, d = v.y - o.y;
		float det = a * d - b * c;
		float px = x - o.x, py = y - o.y;
		return CGPoint.ccp((d * px - c * py) / det, (a * py - b * px) / det);
	}
}
