/*
 * Provides a pause panel with retry, title and cancel buttons that slides in and out. The owner
 * builds it with a ButtonClickCallback, may set show and dismiss callbacks, then calls show, which
 * saves the current position and slides the layer to the origin. dismiss is reached by cancel, the
 * back key or a direct call; it slides the layer back and then fires the dismiss callback. Key
 * handling is on only between show and dismiss.
 */
package jp.zalleno.android.mochimori.layer;

import android.view.KeyEvent;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;

import org.cocos2d.actions.ActionCallback;
import org.cocos2d.actions.instant.CCCallback;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class PauseLayer extends CCLayer
{
	public interface ButtonClickCallback
	{
		public void onRetryClick();
		public void onTitleClick();
	}
	
	/**
	 * The ordinals serve as menu item tags, RETRY 0, TITLE 1 and CANCEL 2, and they are how
	 * menuActionNoGuard tells the buttons apart.
	 */
	private enum TAG
	{
		RETRY,
		TITLE,
		CANCEL,
	};
	
	public interface OnShowCallback
	{
		public void onShow();
	};
	
	public interface OnDismissCallback
	{
		public void onDismiss();
	};
	
	/**
	 * Holds the position saved by show and restored by dismiss. It starts at zero, so a dismiss
	 * before any show slides the layer to the origin.
	 */
	CGPoint _OriginalPos;
	ButtonClickCallback _ButtonClickCallback;
	OnShowCallback _ShowCallback;
	OnDismissCallback _DismissCallback;
	
	@Override
	public boolean ccKeyUp(int keyCode, KeyEvent event)
	{
		boolean consumed = false;
		
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			dismiss();
			consumed = true;
		}
		
		return consumed;
	}
	
	/**
	 * The menu items call this by the method name string given at construction, so renaming it
	 * breaks every button. Retry and title call the constructor's callback directly, so that
	 * callback must not be null.
	 */
	public void menuActionNoGuard(Object sender)
	{
		CCMenuItem item = (CCMenuItem)sender;
		
		if (item.getTag() == TAG.CANCEL.ordinal())
		{
			dismiss();
		}
		else if (item.getTag() == TAG.RETRY.ordinal())
		{
			_ButtonClickCallback.onRetryClick();
		}
		else if (item.getTag() == TAG.TITLE.ordinal())
		{
			_ButtonClickCallback.onTitleClick();
		}
	}
	
	public PauseLayer(ButtonClickCallback cb)
	{
		_ButtonClickCallback = cb;
		_OriginalPos = CGPoint.zero();
		
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();

		CCSprite bg = CCSpriteWrp.sprite("pause_bg-hd.png");
		bg.setPosition(getContentSizeRef().width / 2.f,getContentSizeRef().height / 2.f);
		addChild(bg);
		CGRect rectBg = bg.getBoundingBox();
		
		CCSprite pauseString = CCSprite.sprite("pause-hd.png");
		pauseString.setPosition(bg.convertToNodeSpace(winSize.width / 2.f,rectBg.size.height - MainActivity.convert2ScaledY(pauseString.getContentSizeRef().height)));
		bg.addChild(pauseString);
		
		CCSprite retrySpriteNormal = CCSprite.sprite("btn_menu_retry-hd.png");
		CCSprite retrySpriteSelected = CCSprite.sprite("btn_menu_retry-hd.png");
		// The pressed image is the same sprite stretched 6 percent vertically, so a pressed button
		// looks slightly taller.
		retrySpriteSelected.setScaleY(retrySpriteSelected.getScaleY() * 1.06f);
		CCMenuItem retryMenuItem = CCMenuItemSprite.item(retrySpriteNormal, retrySpriteSelected, this,"menuActionNoGuard");
		retryMenuItem.setTag(TAG.RETRY.ordinal());
		
		CCSprite titleSpriteNormal = CCSprite.sprite("btn_menu_title-hd.png");
		CCSprite titleSpriteSelected = CCSprite.sprite("btn_menu_title-hd.png");
		titleSpriteSelected.setScaleY(titleSpriteSelected.getScaleY() * 1.06f);
		CCMenuItem titleMenuItem = CCMenuItemSprite.item(titleSpriteNormal, titleSpriteSelected, this,"menuActionNoGuard");
		titleMenuItem.setTag(TAG.TITLE.ordinal());

		CCSprite cancelSpriteNormal = CCSprite.sprite("btn_cancel-hd.png");
		CCSprite cancelSpriteSelected = CCSprite.sprite("btn_cancel-hd.png");
		cancelSpriteSelected.setScaleY(cancelSpriteSelected.getScaleY() * 1.06f);
		CCMenuItem cancelMenuItem = CCMenuItemSprite.item(cancelSpriteNormal, cancelSpriteSelected, this,"menuActionNoGuard");
		cancelMenuItem.setTag(TAG.CANCEL.ordinal());

		CGRect rectPauseString = pauseString.getBoundingBox();
		CCMenu menu = CCMenu.menu(retryMenuItem, titleMenuItem,cancelMenuItem);
		menu.alignItemsVertically(MainActivity.convert2ScaledY(10.f));
		// The menu is centred horizontally and placed below the title text by the text's height
		// plus 30 scaled units.
		menu.setPosition(bg.convertToNodeSpace(winSize.width / 2.f,0.f).x,rectPauseString.origin.y - rectPauseString.size.height - MainActivity.convert2ScaledY(30.f));
		bg.addChild(menu);

		// Keys stay off until show is called, so the back key does nothing while the panel is
		// hidden.
		isKeyEnabled_ = false;
	}
	
	public void show()
	{
		if (_ShowCallback != null)
			_ShowCallback.onShow();

		CCKeyDispatcher.sharedDispatcher().addDelegate(this,1);
		isKeyEnabled_ = true;
		
		// dismiss returns the layer to the position captured here. Calling show again after the
		// slide-in has finished would record the origin instead.
		_OriginalPos.set(getPositionRef().x,getPositionRef().y);
		runAction(CCMoveTo.action(0.5f,CGPoint.zero()));
	}
	
	public void dismiss()
	{
		CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
		isKeyEnabled_ = false;
		
		// The dismiss callback runs only after the 0.5 s slide back completes, whereas the show
		// callback fires before the slide in starts.
		runAction(CCSequence.actions(CCMoveTo.action(0.5f,_OriginalPos), CCCallback.action(new ActionCallback()
		{
			public void execute()
			{
				if (_DismissCallback != null)
					_DismissCallback.onDismiss();
			}
		})));
	}
	
	public void setOnShowCallback(OnShowCallback cb)
	{
		_ShowCallback = cb;
	}
	
	public void setOnDismissCallback(OnDismissCallback cb)
	{
		_DismissCallback = cb;
	}
}
