/*
 * Builds the title screen: layered background sprites, the best-record readout, a stack of menu
 * buttons, a one-time help board, four ad icons and a review prompt that appears after a few
 * launches. TitleScene only wraps MainLayer and forwards start/stop calls to its icon loader. All
 * of the layout happens in onEnterTransitionDidFinish, which also creates the IconLoader on the UI
 * thread. The IconHandler callbacks then add, replace or clear the ad nodes in four id-indexed
 * slots. onExit stops the loader, removes the key delegate and clears every slot, so entering the
 * scene again rebuilds everything from scratch.
 */
package jp.zalleno.android.mochimori.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.MaruAppsActivity;
import jp.zalleno.android.mochimori.R;
import jp.zalleno.android.mochimori.Record;
import jp.zalleno.android.mochimori.Share;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;
import jp.maru.android.appnotifier.AppNotifier;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class TitleScene extends CCScene {

	
	private MainLayer mainLayer;
	/**
	 * Each constant's ordinal is stored as a menu item tag and read back in menuActionNoGuard, so
	 * both sides stay consistent when the order changes.
	 */
	private static enum TAG {
		START,
		RANKING,
		APPS,
		HELP
	}
	
	/**
	 * Holds every visible node of the title scene and also receives the ad icon loader callbacks
	 * for slot ids 0 to 3.
	 */
	static class MainLayer extends CCLayer implements Share, IconHandler<Integer> {
	
		/**
		 * The ad name labels are drawn above their shadows (999999 over 99999), and both are above
		 * the icons (9999). The slot id is added to each base, so each of the four slots gets its
		 * own z-order and tag.
		 */
		private static final int Z_ORDER_AD_ICON_BASE = 9999;
		private static final int Z_ORDER_AD_NAME_BASE = 999999;
		private static final int Z_ORDER_AD_NAME_BASE_SHADOW = 99999;
		private static final int TAG_AD_ICON_BASE = 9999;
		private static final int TAG_AD_NAME_BASE = 999999;
		private static final int TAG_AD_NAME_BASE_SHADOW = 99999;
		
		public IconLoader<Integer> _iconLoader;
		
		private final String _MEDIA_CODE = "mochimori_icon_A";
		
		/**
		 * Indexed by ad slot id. A slot is null when no icon is currently shown for it.
		 */
		private final CCMenu[] _iconAdMenus = new CCMenu[4];
		
		/**
		 * When true, this showing of the title counts toward the launch count that triggers the
		 * review request.
		 */
		private boolean _IsLaunchCountUp;
		
		private MainLayer(boolean isLaunchCountUp) {
			_IsLaunchCountUp = isLaunchCountUp;
		}
		
		/**
		 * Called by name from the menu items, so renaming it breaks every title button. START and
		 * HELP replace the scene with a 1.2 second fade. RANKING and APPS open another screen and
		 * return, leaving the title scene in place. An unknown tag does nothing.
		 */
		public void menuActionNoGuard(Object sender) {
			CCMenuItem item = (CCMenuItem) sender;
			CCScene scene = null;
			if (item.getTag() == TAG.START.ordinal()) {
				scene = new GameScene(true);
			} else if(item.getTag() == TAG.RANKING.ordinal()) {
				ScoreCenter.getInstance().show("jp.zalleno.android.mochimori_scoreboard1");
				return;
			} else if (item.getTag() == TAG.APPS.ordinal()) {
				CCDirector.sharedDirector().getActivity().startActivity(
						new Intent(CCDirector.sharedDirector().getActivity().getApplicationContext(), MaruAppsActivity.class));
				return;
			} else if (item.getTag() == TAG.HELP.ordinal()) {
				scene = new HelpScene();
			} else {
				return;
			}
			
			CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition_2(1.2f, scene));
		}
		
		/**
		 * Looks up the help board by the same tag 9999999 it was added with, then disables, hides
		 * and removes it.
		 */
		public void touchBoardNoGuard(Object sender) {
			CCMenu boardMenu = (CCMenu) getChildByTag(9999999);
			boardMenu.setIsTouchEnabled(false);
			boardMenu.setVisible(false);
			removeChild(boardMenu, true);
		}
		
		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
			
			// The button scales below map the 640x1136 layout size onto the window. For example, a
			// 720x1280 window gives scaleX 1.125 and scaleY about 1.127.
			CGSize winsize = CCDirector.sharedDirector().winSizeRef();

			CCSprite bgSprite = CCSpriteWrp.sprite("bg_title-hd.png");
			bgSprite.setAnchorPoint(0.5f, 0);
			bgSprite.setPosition(winsize.width / 2.0f, 0);
			addChild(bgSprite);

			CCSprite fujiSprite = CCSpriteWrp.sprite("fuji-hd.png");
			fujiSprite.setAnchorPoint(0.5f, 0);
			fujiSprite.setPosition(winsize.width / 2.0f, 0);
			addChild(fujiSprite);
			
			CCSprite pedestalTitleSprite = CCSpriteWrp.sprite("pedestal_title-hd.png");
			pedestalTitleSprite.setAnchorPoint(0.5f, 0);
			pedestalTitleSprite.setPosition(winsize.width / 2.0f, 0);
			addChild(pedestalTitleSprite, 1);
			CGRect rectPedestal = pedestalTitleSprite.getBoundingBox();
			
			CCSprite bestRecSprite = CCSpriteWrp.sprite("best_record-hd.png");
			bestRecSprite.setAnchorPoint(0.5f, 1.4f);
			bestRecSprite.setPosition(pedestalTitleSprite.getPositionRef().x, rectPedestal.origin.y + rectPedestal.size.height);
			addChild(bestRecSprite,2);
			CGRect rectBest = bestRecSprite.getBoundingBox();
			
			CCTexture2D scoreFonts = CCTextureCache.sharedTextureCache().addImage("number_verysmall-hd.png");
			CGSize scoreFontsSize = scoreFonts.getContentSize();
			// The atlas holds 12 glyphs side by side. Starting from '.', they cover '.', '/' and
			// '0' to '9', so each glyph is one twelfth of the texture width; a 240 pixel wide
			// texture gives 20 pixels per glyph.
			int scoreWidth = (int)scoreFontsSize.width / 12;
			int scoreHeight = (int)scoreFontsSize.height;
			
			String nowScore = String.valueOf(Record.get());
			CCLabelAtlas scoreLabel = CCLabelAtlas.label(nowScore, "number_verysmall-hd.png", scoreWidth, scoreHeight, '.');
			// Anchoring at the right edge makes the number grow to the left, so the unit sprite
			// can be placed right after the label's bounding box.
			scoreLabel.setAnchorPoint(1.0f, 0.4f);
			scoreLabel.setScaleX(winsize.width / 640.0f);
			scoreLabel.setScaleY(winsize.height / 1136.0f);
			scoreLabel.setPosition(pedestalTitleSprite.getPositionRef().x, rectBest.origin.y - rectBest.size.height);
			addChild(scoreLabel, 3);
			scoreLabel.setString(nowScore);
			CGRect rectScore = scoreLabel.getBoundingBox();
			
			CCSprite unitSprite = CCSpriteWrp.sprite("unit_verysmall-hd.png");
			unitSprite.setPosition(rectScore.origin.x + rectScore.size.width, scoreLabel.getPositionRef().y);
			unitSprite.setAnchorPoint(0f, 0.4f);
			addChild(unitSprite,4);
			
			// Buttons stack upward from the top of the pedestal. Each next y is the previous y
			// plus that button's height minus 24 scaled units, so neighbouring buttons overlap
			// slightly. The order from bottom to top is apps, ranking, start.
			float pedestalButtonsPosHeight = pedestalTitleSprite.getBoundingBox().size.height - MainActivity.convert2ScaledY(24);
			
			CCSprite appsSprite = CCSprite.sprite("btn_apps-hd.png");
			CCSprite appsSelectSprite = CCSprite.sprite("btn_apps-hd.png");
			// The pressed sprite is the same image tinted grey, which gives visual feedback
			// without a separate asset.
			appsSelectSprite.setColor(ccColor3B.ccc3(153, 153, 153));
			CCMenuItem appsItem = CCMenuItemSprite.item(
					appsSprite,
					appsSelectSprite,
					this,
					"menuActionNoGuard");
			appsItem.setTag(TAG.APPS.ordinal());
			appsItem.setScaleX(winsize.width / 640.0f);
			appsItem.setScaleY(winsize.height / 1136.0f);
			appsItem.setAnchorPoint(0.5f, 0);
			appsItem.setPosition(winsize.width / 2, pedestalButtonsPosHeight);
			pedestalButtonsPosHeight = pedestalButtonsPosHeight + appsItem.getBoundingBox().size.height - MainActivity.convert2ScaledY(24);
			
			CCSprite rankingSprite = CCSprite.sprite("btn_leader_board-hd.png");
			CCSprite rankingSelectSprite = CCSprite.sprite("btn_leader_board-hd.png");
			rankingSelectSprite.setColor(ccColor3B.ccc3(153, 153, 153));
			CCMenuItem rankingItem = CCMenuItemSprite.item(
					rankingSprite,
					rankingSelectSprite,
					this,
					"menuActionNoGuard");
			rankingItem.setTag(TAG.RANKING.ordinal());
			rankingItem.setScaleX(winsize.width / 640.0f);
			rankingItem.setScaleY(winsize.height / 1136.0f);
			rankingItem.setAnchorPoint(0.5f, 0);
			rankingItem.setPosition(winsize.width / 2, pedestalButtonsPosHeight);
			pedestalButtonsPosHeight = pedestalButtonsPosHeight + rankingItem.getBoundingBox().size.height - MainActivity.convert2ScaledY(24);
			
			CCSprite startSprite = CCSprite.sprite("btn_start-hd.png");
			CCSprite startSelectSprite = CCSprite.sprite("btn_start-hd.png");
			startSelectSprite.setColor(ccColor3B.ccc3(153, 153, 153));
			CCMenuItem startItem = CCMenuItemSprite.item(
					startSprite,
					startSelectSprite,
					this,
					"menuActionNoGuard");
			startItem.setTag(TAG.START.ordinal());
			startItem.setAnchorPoint(0.5f, 0);
			startItem.setScaleX(winsize.width / 640.0f);
			startItem.setScaleY(winsize.height / 1136.0f);
			startItem.setPosition(winsize.width / 2, pedestalButtonsPosHeight);
			pedestalButtonsPosHeight = pedestalButtonsPosHeight + startItem.getBoundingBox().size.height - MainActivity.convert2ScaledY(24);
			
			CCSprite helpSprite = CCSprite.sprite("btn_help-hd.png");
			CCSprite helpSelectSprite = CCSprite.sprite("btn_help-hd.png");
			// Unlike the other buttons, help signals a press by tilting its image 10 degrees
			// instead of tinting it.
			helpSelectSprite.setRotation(-10f);
			CCMenuItem helpItem = CCMenuItemSprite.item(
					helpSprite,
					helpSelectSprite,
					this,
					"menuActionNoGuard");
			// Help is placed at a fixed scaled point rather than on the button stack. The hawk
			// sprite below is positioned from help's bounding box, so it must be read after the
			// help item is scaled.
			helpItem.setPosition(MainActivity.convert2ScaledX(204), MainActivity.convert2ScaledY(570));
			helpItem.setScaleX(winsize.width / 640.0f);
			helpItem.setScaleY(winsize.height / 1136.0f);
			helpItem.setAnchorPoint(1, 1);
			helpItem.setTag(TAG.HELP.ordinal());
			
			CCMenu menuButtons = CCMenu.menu(appsItem, rankingItem, startItem, helpItem);
			menuButtons.setPosition(0, 0);
			addChild(menuButtons);
			
			CGRect rectHelp = helpItem.getBoundingBox();
			CCSprite hawkSprite = CCSpriteWrp.sprite("hawk-hd.png");
			hawkSprite.setAnchorPoint(1, 0);
			hawkSprite.setPosition(rectHelp.origin.x + rectHelp.size.width, rectHelp.origin.y + rectHelp.size.height - MainActivity.convert2ScaledY(40));
			addChild(hawkSprite, 1);
			
			CCSprite orangeSprite = CCSpriteWrp.sprite("orange-hd.png");
			orangeSprite.setAnchorPoint(0.5f, 0);
			// Uses the y left after the start button, so the orange sits just above the top of the
			// stack, and the title in turn sits on top of the orange.
			orangeSprite.setPosition(winsize.width / 2 + MainActivity.convert2ScaledX(12), MainActivity.convert2ScaledY(8) + pedestalButtonsPosHeight);
			addChild(orangeSprite);
			
			CGRect rectOrange = orangeSprite.getBoundingBox();
			CCSprite titleSprite = CCSpriteWrp.sprite("title-hd.png");
			titleSprite.setAnchorPoint(0.5f, 0);
			titleSprite.setPosition(winsize.width / 2, rectOrange.origin.y + rectOrange.size.height - MainActivity.convert2ScaledY(30));
			addChild(titleSprite);
			

			SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(CCDirector.sharedDirector().getActivity()); 
			// The flag is written before the board is built, so the help board appears only on the
			// first title showing after install, even if the app quits before the board is
			// touched.
			boolean isBoardAppeared = preference.getBoolean("isBoardAppeared", false);
			if(isBoardAppeared == false) {
				preference.edit().putBoolean("isBoardAppeared", true).commit();
				CCSprite boardSprite = CCSprite.sprite("help-hd.png");
				CCSprite boardSelectSprite = CCSprite.sprite("help-hd.png");
				boardSelectSprite.setOpacity(127);
				CCMenuItemSprite boardItemSprite = CCMenuItemSprite.item(
						boardSprite,
						boardSelectSprite,
						this,
						"touchBoardNoGuard");
				boardItemSprite.setAnchorPoint(0.5f, 0.5f);
				boardItemSprite.setScaleX(winsize.width / 640.0f);
				boardItemSprite.setScaleY(winsize.height / 1136.0f);
				boardItemSprite.setPosition(winsize.width / 2, winsize.height / 2);
				CCMenu boardMenu = CCMenu.menu(boardItemSprite);
				boardMenu.setPosition(0, 0);
				// The z-order and tag 9999999 put the board above every ad node, so touches hit
				// the board first until touchBoardNoGuard removes it.
				addChild(boardMenu, 9999999, 9999999);
			}
			
			setUpIconLoader();
			
			// Registers the layer with the key dispatcher. onExit removes it again.
			setIsKeyEnabled(true);
			
			if (_IsLaunchCountUp == true) {
				boolean isReviewIsRequested = preference.getBoolean("isReviewIsRequested", false);
				if (isReviewIsRequested == false) {
					// The count is incremented and saved before the comparison. The third counted
					// launch gives 3, shows the dialog and sets the request flag, which stops any
					// further counting.
					int launchCount = preference.getInt("launchCount", 0);
					preference.edit().putInt("launchCount", ++launchCount).commit();
					if (launchCount >= 3) {
						preference.edit().putBoolean("isReviewIsRequested", true).commit();
						
						// Dialogs must be created on the Android UI thread, not the cocos2d thread
						// that runs this method.
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
								dialog.setTitle(R.string.app_name);
								dialog.setMessage("宜しければレビューを書いて"
										+ System.getProperty("line.separator")
										+ "頂けないでしょうか<(_ _)>");
								dialog.setPositiveButton("レビューを書く",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// Opens the store listing for this app's own package
												// name.
												Uri uri = Uri.parse("market://details?id="
														+ CCDirector.sharedDirector().getActivity().getPackageName());
												Intent intent = new Intent(Intent.ACTION_VIEW, uri);
												CCDirector.sharedDirector().getActivity().startActivity(intent);
											}
										});
								dialog.setNegativeButton("いいえ", null);
								
								AlertDialog alertDialog = dialog.create();
								alertDialog.show();
							}
						});
					}
				}
			}
			
			// Runs on every entry into the title scene.
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				public void run() {AppNotifier.show(CCDirector.sharedDirector().getActivity());
				}
			});

		}
		
		@Override
		public boolean ccKeyUp(int keyCode, KeyEvent event) {
			
			boolean retval = false;
			// Only the back key is consumed; every other key returns false. The ad is shown on the
			// UI thread. If showing it throws, the process is ended.
			if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (MainActivity.bead != null) {
								MainActivity.bead.showAd(CCDirector.sharedDirector().getActivity());
							}
						} catch (Exception e) {
			                android.os.Process.killProcess(android.os.Process.myPid());
			            }
					}
				});
				retval = true;
			}
			return retval;
		}

		@Override
		public boolean ccKeyDown(int keyCode, KeyEvent event) {
			// Key-down events are never consumed.
			return false;
		}

		
		
		private void setUpIconLoader() {
			
			// The loader is built inside a UI-thread runnable, so _iconLoader stays null until
			// that runs. Until then, stopIconLoading and startIconLoading do nothing. Handler ids
			// 0 to 3 match the four slots of _iconAdMenus.
			if(_iconLoader == null) {
				final Activity activity = CCDirector.sharedDirector().getActivity();
				final Context context = activity.getApplicationContext();
				activity.runOnUiThread(new Runnable() {
					public void run() {
						_iconLoader = new IconLoader<Integer>(_MEDIA_CODE, context);
						
						_iconLoader.putIconHandler(0, MainLayer.this);
						_iconLoader.putIconHandler(1, MainLayer.this);
						_iconLoader.putIconHandler(2, MainLayer.this);
						_iconLoader.putIconHandler(3, MainLayer.this);
						_iconLoader.startLoading();
					}
				});
			}
		}

		@Override
		public void iconLoaderDidReceiveContent(
				IconLoader<Integer> loader, Integer id, IconContent content) {
			
			// This assertion only runs when Java assertions are enabled. Otherwise an out-of-range
			// id fails at the array access in clearIconAdContent.
			assert(id>=0 && id<_iconAdMenus.length) : "Invalid id";
			
			clearIconAdContent(id);

			// The new nodes are created before releaseAdTextures removes the old children with the
			// same tags. The new nodes are added only after that removal, so getChildByTag never
			// finds two nodes for one slot.
			CCNode[] menus = createIconAdCCMenu(content, id);
			CCMenu iconAdMenu = (CCMenu) menus[0];
			CCLabel iconName = (CCLabel) menus[1];
			CCLabel iconNameShadow = (CCLabel) menus[2];
			
			releaseAdTextures(id);
			
			addChild(iconAdMenu, Z_ORDER_AD_ICON_BASE + id, TAG_AD_ICON_BASE + id);
			addChild(iconName, Z_ORDER_AD_NAME_BASE + id, TAG_AD_NAME_BASE + id);
			addChild(iconNameShadow, Z_ORDER_AD_NAME_BASE_SHADOW + id, TAG_AD_NAME_BASE_SHADOW + id);
			
			_iconAdMenus[id] = iconAdMenu;
			
		}
		
		/**
		 * Looks up the previous icon, name and shadow of a slot by tag, frees their GL textures
		 * and removes them. A missing node is skipped, so calling this on an empty slot is
		 * harmless.
		 */
		private void releaseAdTextures(int id) {
			
			CCSprite oldIconSprite = (CCSprite)getChildByTag(TAG_AD_ICON_BASE + id);
			if(oldIconSprite != null) {
				oldIconSprite.getTexture().releaseTexture(CCDirector.gl);
				removeChild(oldIconSprite, true);
			}
			
			CCSprite oldNameSprite = (CCSprite)getChildByTag(TAG_AD_NAME_BASE + id);
			if(oldNameSprite != null) {
				oldNameSprite.getTexture().releaseTexture(CCDirector.gl);
				removeChild(oldNameSprite, true);
			}
			
			CCSprite oldShadowSprite = (CCSprite)getChildByTag(TAG_AD_NAME_BASE_SHADOW + id);
			if(oldShadowSprite != null) {
				oldShadowSprite.getTexture().releaseTexture(CCDirector.gl);
				removeChild(oldShadowSprite, true);
			}
		}
		
		@Override
		public void iconLoaderDidFailToLoad(IconLoader<Integer> loader,
												Integer id) {
			
			// On a failed load the slot is emptied, so a stale icon is not left on screen.
			clearIconAdContent(id);
			releaseAdTextures(id);
		}

		@Override
		public void iconLoaderClearContent(IconLoader<Integer> loader, Integer id) {
			clearIconAdContent(id);
			releaseAdTextures(id);
		}
		
		/**
		 * Does nothing when the slot is already empty, so repeated clears are allowed.
		 */
		private void clearIconAdContent(int id) {
			if(_iconAdMenus[id] != null) {
				removeChild(_iconAdMenus[id], true);
				_iconAdMenus[id] = null;
			}
		}
		
		@Override
		public void onExit() {
			
			// Setting the loader to null lets setUpIconLoader create a fresh one when the scene is
			// entered again.
			if(_iconLoader != null) {
				_iconLoader.stopLoading();
			}
			_iconLoader = null;
			
			
			CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
			
			
			// Empties all four slots before the node is torn down by super.onExit.
			for(int i=0; i<_iconAdMenus.length; i++) {
				clearIconAdContent(i);
				releaseAdTextures(i);
			}

			super.onExit();		
		}

		/**
		 * The item's user data is the ad title set in createIconAdCCMenu. Two fixed titles open
		 * dedicated screens. Any other title passes the item tag, which is the slot id, back to
		 * the loader so it can handle the touch.
		 */
		public void iconAdCCMenuActionNoGuard(Object sender) {
			
			CCNode node = (CCNode)sender;
			Activity activity = CCDirector.sharedDirector().getActivity();
			String userData = (String) node.getUserData();
			if(userData.equals("おすすめゲーム")) {
				MainActivity.gfAppController.show(activity);
			} else if(userData.equals("おすすめアプリ")) {
				Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
				activity.startActivity(intent);
			} else {
				_iconLoader.processTouch(node.getTag());
			}
			
		}
		
		
		private CCNode[] createIconAdCCMenu(IconContent content, int tag) {
			
			CGSize winsize = CCDirector.sharedDirector().winSizeRef();
			// Uses the larger of the two axis ratios so the icon stays square. For example, on a
			// 720x1200 window this gives max(1.125, 1.056) = 1.125.
			float fitScale = Math.max(winsize.width / 640.0f, winsize.height / 1136.0f);
		
			CCSprite mainSprite = CCSprite.sprite(content.getIcon(), null);
			CCSprite subSprite = CCSprite.sprite(content.getIcon(), null);
			// The pressed image is the same icon stretched 10 percent vertically.
			subSprite.setScaleY(subSprite.getScaleY() + 0.1f);
			
			CCMenuItemSprite iconMenu = CCMenuItemSprite.item(mainSprite, subSprite, this, "iconAdCCMenuActionNoGuard");
			iconMenu.setTag(tag);
			iconMenu.setUserData(content.getTitle());
			iconMenu.setScale(fitScale);
			
			CCLabel iconTitle = CCLabel.makeLabel(content.getTitle(), "DroidSans", MainActivity.convert2ScaledY(25));
			iconTitle.setColor(ccColor3B.ccWHITE);
			iconTitle.setAnchorPoint(0.5f, 0.5f);
			
			CCLabel iconTitleShadow = CCLabel.makeLabel(content.getTitle(), "DroidSans", MainActivity.convert2ScaledY(25));
			iconTitleShadow.setColor(ccColor3B.ccBLACK);
			// The shadow shares the title's position but has a higher vertical anchor, so it is
			// drawn slightly below the white text.
			iconTitleShadow.setAnchorPoint(0.5f, 0.6f);
			
			CCMenu adMenu = CCMenu.menu(iconMenu);
			float padding = MainActivity.convert2ScaledX(90);
			float adIconWidth = iconMenu.getContentSizeRef().width * fitScale;
			
			// Icons step across the bottom of the screen, each raised by its own width. With
			// padding 90 and width 100, the x values are 90, 230, 370 and 510 for tags 0 to 3, a
			// constant step of 140.
			adMenu.setPosition(padding * (tag + 1) + (adIconWidth / 2) * tag, adIconWidth);
			iconTitle.setPosition(adMenu.getPositionRef().x, adMenu.getPositionRef().y - adIconWidth / 2 - MainActivity.convert2ScaledY(iconTitle.getContentSizeRef().height));
			iconTitleShadow.setPosition(iconTitle.getPosition());
			
			// Order matters: iconLoaderDidReceiveContent reads the menu from index 0, the title
			// from index 1 and the shadow from index 2.
			return new CCNode[] {adMenu, iconTitle, iconTitleShadow};
		}
		
	}
	
	
	/**
	 * Only builds the layer. The layout waits until the scene's enter transition finishes.
	 */
	public TitleScene(boolean isLaunchCountUp) {
		
		mainLayer = new MainLayer(isLaunchCountUp);
		addChild(mainLayer);
	}
	
	
	/**
	 * Does nothing before the loader exists or after onExit has cleared it.
	 */
	public void stopIconLoading() {
		
		if(mainLayer._iconLoader != null) {
			mainLayer._iconLoader.stopLoading();
		}
	}
	
	public void startIconLoading() {
		
		if(mainLayer._iconLoader != null) {
			mainLayer._iconLoader.startLoading();
		}
	}
}
