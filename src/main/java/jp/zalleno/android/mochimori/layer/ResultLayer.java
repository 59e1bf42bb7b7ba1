/*
 * Shows the end-of-round screen. Two sliding panels cover the play area, then the result title,
 * score, record banner, rice cake and three buttons fade in. The constructor places the panels
 * just off-screen on both sides and builds a hidden, untouchable FadeInLayer that holds everything
 * else. show(int) fills in the score, records it, picks the record banner and posts the score,
 * then runs this sequence: the panels close, the content fades in, and the menu becomes touchable.
 * Children are found again by TAG ordinals, so each tag must stay unique within its parent, and
 * button presses reach the ButtonClickCallback through FadeInLayer.
 */
package jp.zalleno.android.mochimori.layer;

import java.util.List;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.Record;
import jp.zalleno.android.mochimori.sprite.RiceCakeSprite;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2d.actions.ActionCallback;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallback;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * 結果画面レイヤ。
 * 襖を閉じ、スコアとメニューをフェードインする。
 */
public class ResultLayer extends CCLayer {

	/**
	 * Ordinals serve as node tags. SCORE is looked up on the score background, and the others on
	 * this layer or on the FadeInLayer.
	 */
	private enum TAG {
		LEFT_FUSUMA
		, RIGHT_FUSUMA
		, FADEIN
		, SCORE
		, SCORE_BG 
		, RECORD_STRING
		, MENU
		, RETRY
		, TITLE
		, APPS
	}
	/**
	 * Receives the three button presses. The object given to the constructor is kept by
	 * FadeInLayer and called from menuActionNoGuard.
	 */
	public interface ButtonClickCallback {
		public void onTitleClick();
		public void onRetryClick();
		public void onAppsClick();
	}

    /**
     * コンストラクタ
     */
    public ResultLayer(ButtonClickCallback buttonClickCallback) {
    	CGSize winsize = CCDirector.sharedDirector().winSizeRef();
    	
    	// 襖（左）
    	CCSprite leftFusuma = CCSpriteWrp.sprite("fusuma-hd.png");
    	// With its anchor at the bottom-right corner and its position at x=0, the left panel
    	// starts entirely left of the screen. Flipping mirrors the shared image so the two panels
    	// face each other.
    	leftFusuma.setAnchorPoint(1f, 0f);
    	leftFusuma.setPosition(0, 0);
    	leftFusuma.setFlipX(true);
    	leftFusuma.setTag(TAG.LEFT_FUSUMA.ordinal());
        addChild(leftFusuma);

    	// 襖（右）
    	CCSprite rightFusuma = CCSpriteWrp.sprite("fusuma-hd.png");
    	// Anchored at its bottom-left and placed at the right screen edge, the right panel starts
    	// entirely off to the right.
    	rightFusuma.setAnchorPoint(0f, 0f);
    	rightFusuma.setPosition(winsize.width, 0);
    	rightFusuma.setTag(TAG.RIGHT_FUSUMA.ordinal());
        addChild(rightFusuma);

        // 遅延ロード
    	FadeInLayer fadeInLayer = new FadeInLayer(buttonClickCallback);
    	// Everything on the result screen fades together through this layer, which show and the
    	// action callbacks find again by this tag.
    	fadeInLayer.setTag(TAG.FADEIN.ordinal());
    	addChild(fadeInLayer);

    }

    /**
     * 結果画面の表示。襖が閉じる。
     */
    public void show(int score) {
    	
		//scoreから文字列を得る
		String strScore = String.valueOf(score);
		
    	CGSize winsize = CCDirector.sharedDirector().winSizeRef();
    	
    	FadeInLayer fadeInLayer = (FadeInLayer)getChildByTag(TAG.FADEIN.ordinal());
    	
    	CCSprite scoreBg = (CCSprite)fadeInLayer.getChildByTag(TAG.SCORE_BG.ordinal());
    	// The label is a child of the score background, not of the FadeInLayer, so it has to be
    	// reached through scoreBg.
    	CCLabelAtlas scoreLabel = (CCLabelAtlas)scoreBg.getChildByTag(TAG.SCORE.ordinal());
		// スコア
		scoreLabel.setString(strScore);

		// 新記録ならば、演出
		boolean isNewRecord = Record.insert(score);
		// On a new record a fresh sprite is created and added in place of the "not a new record"
		// sprite built in FadeInLayer; otherwise that sprite is used.
		CCSprite recordString = null;
		if (isNewRecord) {
			fadeInLayer.removeChildByTag(TAG.RECORD_STRING.ordinal(), true);
			recordString = CCSpriteWrp.sprite("clear_new_record-hd.png");
			fadeInLayer.addChild(recordString);
		} else {
			recordString = (CCSprite)fadeInLayer.getChildByTag(TAG.RECORD_STRING.ordinal());
		}
		// とりあえず透明にしとく
		recordString.setOpacity(0);
		CGRect rectScore = scoreBg.getBoundingBox();
		// Same placement as in FadeInLayer: centred horizontally, with its centre one background
		// height below the score background's bottom edge, raised by 10 scaled units.
		recordString.setPosition(winsize.width / 2, rectScore.origin.y - rectScore.size.height + MainActivity.convert2ScaledY(10f));
		if (isNewRecord) {
			// スプライトをテキトーに脈動させる。（繰り返し実行）
			CCScaleBy scaleUpAnim = CCScaleBy.action_3(0.7f, 1.2f);
			// Scales by 1.2 over 0.7 s and then back, repeated forever, so the banner pulses
			// between 1x and 1.2x. The action and its reverse form one cycle.
			recordString.runAction(CCRepeatForever.action(CCSequence.actions(scaleUpAnim, scaleUpAnim.reverse()))); 
		}
		// Retagging makes the sprite now in place the one that a later show call finds or
		// replaces.
		recordString.setTag(TAG.RECORD_STRING.ordinal());
		
		// ランキングへ登録する。
        ScoreCenter center = ScoreCenter.getInstance();
        // The score is posted as the same decimal string that the label shows.
        center.postScore("jp.zalleno.android.mochimori_scoreboard1",strScore);
			
		// 襖を閉じる
    	
        CCMoveTo fusuma = CCMoveTo.action(0.5f, CGPoint.ccp(winsize.width / 2f, 0f));
        getChildByTag(TAG.LEFT_FUSUMA.ordinal()).runAction(CCSequence.actions(
        				fusuma
        				, CCCallback.action(new ActionCallback() {
							@Override
							public void execute() {
								// クリア画面をフェードイン
								getChildByTag(TAG.FADEIN.ordinal()).runAction(
										CCSequence.actions(
												CCFadeIn.action_3(0.8f)
												, CCCallback.action(new ActionCallback() {
													@Override
													public void execute() {
														// トリガーオン
											    		CCMenu menu = (CCMenu)getChildByTag(TAG.FADEIN.ordinal()).getChildByTag(TAG.MENU.ordinal());
											    		// Touch is enabled only after the fade completes,
											    		// 1.3 s after show starts, so the buttons cannot be
											    		// pressed while they are invisible.
											    		menu.setIsTouchEnabled(true);
													}
												}))
								);
							}
						})));
        // A copy is run because one action instance cannot drive two nodes. Both moves last 0.5 s,
        // so the panels close together.
        getChildByTag(TAG.RIGHT_FUSUMA.ordinal()).runAction(fusuma.copy());
    }

    /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
    /* Inner Class                  */
    /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
    private static class FadeInLayer extends CCLayer implements CCRGBAProtocol {
		/**
		 * Target of the presses that menuActionNoGuard forwards.
		 */
		ButtonClickCallback buttonClickCallback;
    	/**
    	 * 遅延ロード用のレイヤー。うまい方法があれば変えたい。
    	 */
		public FadeInLayer(final ButtonClickCallback buttonClickCallback) {
			this.buttonClickCallback = buttonClickCallback;
	    	CGSize winsize = CCDirector.sharedDirector().winSizeRef();

	    	// result
	    	CCSprite resultSprite = CCSpriteWrp.sprite("result-hd.png");
	    	resultSprite.setPosition(
	    			winsize.width / 2
	    			, winsize.height - MainActivity.convert2ScaledY(resultSprite.getContentSizeRef().height) * 2
	    	);
	        // Every child starts transparent, so nothing shows until show runs the fade.
	        resultSprite.setOpacity(0);
	        addChild(resultSprite);

	        // score back
	    	CCSprite scoreBg = CCSpriteWrp.sprite("bg_record-hd.png");
	    	scoreBg.setPosition(
	    			resultSprite.getPositionRef().x
	    			, resultSprite.getPositionRef().y - MainActivity.convert2ScaledY(scoreBg.getContentSizeRef().height) * 1.5f 
	    	);
			scoreBg.setOpacity(0);
			scoreBg.setTag(TAG.SCORE_BG.ordinal());
	        addChild(scoreBg);
	    	
			int numFontWidth;
			int numFontHeight;
			{ // font size単位取得
				CCTexture2D numFonts = CCTextureCache.sharedTextureCache().addImage("number_large-hd.png");
				CGSize numFontsSize = numFonts.getContentSize();
				// Each glyph cell is one twelfth of the atlas width. With '.' as the first
				// character, the atlas covers '.' through '9', so '0' is the third cell. For
				// example, a texture 600 pixels wide gives cells 50 pixels wide.
				numFontWidth = (int)numFontsSize.width/12;
				numFontHeight = (int)numFontsSize.height;
			}
			// score
			CCLabelAtlas scoreLabel = CCLabelAtlas.label(
					"0"// とりあえずの初期値
					, "number_large-hd.png"
					, numFontWidth, numFontHeight, '.');
			scoreLabel.setAnchorPoint(0.5f, 0.5f);
			// Because the label is a child of scoreBg, a point 70 scaled units left of the
			// background's position is converted into the background's own coordinates. The unit
			// sprite gets the mirrored point 70 units to the right.
			scoreLabel.setPosition(scoreBg.convertToNodeSpace(scoreBg.getPositionRef().x - MainActivity.convert2ScaledX(70f), scoreBg.getPositionRef().y));
	        scoreLabel.setOpacity(0);
	        scoreLabel.setString("0");// フェードイン時はここを表示
			scoreLabel.setTag(TAG.SCORE.ordinal());
			scoreBg.addChild(scoreLabel);
			
			CCSprite suffix = CCSprite.sprite("unit_large-hd.png");
			suffix.setPosition(scoreBg.convertToNodeSpace(scoreBg.getPositionRef().x + MainActivity.convert2ScaledX(70f), scoreBg.getPositionRef().y));
			suffix.setOpacity(0);
			scoreBg.addChild(suffix);
			

			CGRect rectScore = scoreBg.getBoundingBox();
			
			// 新しい記録でなかった場合
			CCSprite recordString = CCSpriteWrp.sprite("clear_not_a_new_record-hd.png");
			recordString.setOpacity(0);
			recordString.setPosition(
					winsize.width / 2
					, rectScore.origin.y - rectScore.size.height + MainActivity.convert2ScaledY(10f)
			);
			recordString.setTag(TAG.RECORD_STRING.ordinal());
			addChild(recordString);
			CGRect rectRecordString = recordString.getBoundingBox();

			// rice cake
			final int NUM_RICE_CAKE = 1;
			CCSpriteSheet riceSheet = CCSpriteSheet.spriteSheet("rice_cake_sheet-hd.png", NUM_RICE_CAKE);
			RiceCakeSprite riceCake = new RiceCakeSprite(riceSheet, RiceCakeSprite.TYPE_0, null);
			// Placed at 0.6 of its scaled width from the screen's left edge, and below the banner
			// using the same rule as the banner but raised 15 units. setScale then shrinks it to
			// 60%.
			riceCake.setPosition(
					MainActivity.convert2ScaledX(riceCake.getContentSizeRef().width) * 0.6f 
					, rectRecordString.origin.y - rectRecordString.size.height + MainActivity.convert2ScaledY(15f)
			);
			riceCake.setScale(riceCake.getScale() * 0.6f);
			riceCake.setOpacity(0);
			addChild(riceCake);
			CGRect rectRice = riceCake.getBoundingBox();
			
			// button
	    	final CCSprite appsSprite = CCSprite.sprite("balloon-hd.png");
	    	final CCSprite appsSelectSprite = CCSprite.sprite("balloon-hd.png");
	    	// The pressed image of the apps button is the same balloon tinted grey, at 153 of 255
	    	// per channel.
	    	appsSelectSprite.setColor(ccColor3B.ccc3(153, 153, 153));
	        // Each item calls menuActionNoGuard on this layer by name, so that method must keep
	        // its name and its single Object parameter.
	        CCMenuItem appsItem = CCMenuItemSprite.item(appsSprite, appsSelectSprite, this, "menuActionNoGuard");
	        // Scaling by screen size over 640x1136 keeps each button's share of the screen. For
	        // example, on a 720x1280 screen both factors are about 1.125.
	        appsItem.setScaleX(winsize.width / 640f);
			appsItem.setScaleY(winsize.height / 1136f);
			appsItem.setPosition(rectRice.origin.x + rectRice.size.width + MainActivity.convert2ScaledX(10f), riceCake.getPositionRef().y);
			// Anchored at its left-middle, the apps button starts 10 scaled units right of the
			// rice cake and is vertically centred on it.
			appsItem.setAnchorPoint(0f, 0.5f);
	        appsItem.setTag(TAG.APPS.ordinal());
	        CGRect rectApps = appsItem.getBoundingBox();


	    	final CCSprite retrySprite = CCSprite.sprite("btn_retry-hd.png");
	    	final CCSprite retrySelectSprite = CCSprite.sprite("btn_retry-hd.png");
	        // The pressed retry image is 6% taller, which gives a small press effect.
	        retrySelectSprite.setScaleY(retrySelectSprite.getScaleY() * 1.06f);
	        CCMenuItem retryItem = CCMenuItemSprite.item(retrySprite, retrySelectSprite, this, "menuActionNoGuard");
	        retryItem.setScaleX(winsize.width / 640f);
	        retryItem.setScaleY(winsize.height / 1136f);
	        retryItem.setTag(TAG.RETRY.ordinal());
	        // Retry shares the title's x and sits one apps-button height below that button's
	        // bottom, raised by 10 units. Title follows the same rule below Retry.
	        retryItem.setPosition(
	        		resultSprite.getPositionRef().x
					, rectApps.origin.y - rectApps.size.height + MainActivity.convert2ScaledY(10f));
	        CGRect rectRetry = retryItem.getBoundingBox();
	        
	    	final CCSprite titleSprite = CCSprite.sprite("btn_title-hd.png");
	    	final CCSprite titleSelectSprite = CCSprite.sprite("btn_title-hd.png");
	        titleSelectSprite.setScaleY(titleSelectSprite.getScaleY() * 1.06f);
	        CCMenuItem titleItem = CCMenuItemSprite.item(titleSprite, titleSelectSprite, this, "menuActionNoGuard");
	        titleItem.setScaleX(winsize.width / 640f);
	        titleItem.setScaleY(winsize.height / 1136f);
	        titleItem.setTag(TAG.TITLE.ordinal());
	        titleItem.setPosition(
	        		resultSprite.getPositionRef().x
					, rectRetry.origin.y - rectRetry.size.height + MainActivity.convert2ScaledY(10f));

			// menu
			CCMenu menu = CCMenu.menu(
	                retryItem,
	                titleItem,
	                appsItem
	                );
			// A CCMenu is centred on screen by default. Moving it to the origin lets the item
			// positions be read in this layer's coordinates.
			menu.setPosition(0, 0);
			menu.setTag(TAG.MENU.ordinal());
	        addChild(menu);
	        menu.setOpacity(0);
	        // The menu stays untouchable until show's last callback enables it.
	        menu.setIsTouchEnabled(false);
		}

		@Override
		public void setColor(ccColor3B color) {
			
		}

		@Override
		public ccColor3B getColor() {
			return null;
		}

		@Override
		public int getOpacity() {
			return 0;
		}

		@Override
		public void setOpacity(int opacity) {
			// CCFadeIn drives this layer through setOpacity, and the value is passed on to every
			// descendant.
			setOpacity(this, opacity);
		}

		private void setOpacity(CCNode node, int opacity) {
			// The FadeInLayer itself is skipped because its own setOpacity would call back into
			// this method without end.
			if (!(node instanceof FadeInLayer)) {
				if (node instanceof CCRGBAProtocol) {
					((CCRGBAProtocol)node).setOpacity(opacity);
				} else if (node instanceof CCMenu) {
					((CCMenu)node).setOpacity(opacity);
				}
			}
			// Recursion continues into children whatever the node's type, so the label and unit
			// sprite under the score background fade too.
			List<CCNode> children = node.getChildren();
			if (children != null) {
				int length = children.size();
				for (int i = 0 ; i < length ; i++) {
					setOpacity(children.get(i), opacity);
				}
			}
		}

		@Override
		public void setOpacityModifyRGB(boolean modify) {
		}

		@Override
		public boolean doesOpacityModifyRGB() {
			return false;
		}

		public void menuActionNoGuard(Object sender) {
			CCMenuItem item = (CCMenuItem)sender;
			// The tag set on each item decides which callback runs. A press on any other tag does
			// nothing.
			if (item.getTag() == TAG.TITLE.ordinal()) {
				buttonClickCallback.onTitleClick();
			} else if (item.getTag() == TAG.RETRY.ordinal()) {
				buttonClickCallback.onRetryClick();
			} else if (item.getTag() == TAG.APPS.ordinal()) {
				buttonClickCallback.onAppsClick();
			}
		}
    }
}
