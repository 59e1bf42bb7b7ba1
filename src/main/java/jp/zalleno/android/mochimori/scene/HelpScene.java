/*
 * Shows a help screen as a cocos2d scene with a single layer. Once the entering transition
 * finishes, the layer adds a background anchored at the bottom centre, puts the help image in the
 * middle of the window, and only then turns on touch and key input. Lifting a touch, or releasing
 * the back key, replaces the scene with a title scene built with false, using a 1.2-second fade.
 * When the layer exits, it evicts the help image's texture from the shared cache.
 */
package jp.zalleno.android.mochimori.scene;

import android.view.KeyEvent;
import android.view.MotionEvent;

import jp.zalleno.android.mochimori.Share;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

/**
 * ヘルプシーン
 */
public class HelpScene extends CCScene {


    /** コンストラクタ */
    public HelpScene() {

        addChild(new MainLayer());
    }


    /** メインレイヤー */
    private static class MainLayer extends CCLayer implements Share {

        /* (非 Javadoc)
         * @see org.cocos2d.layers.CCLayer#onEnterTransitionDidFinish()
         */
        @Override
        public void onEnterTransitionDidFinish() {

            super.onEnterTransitionDidFinish();
            CGSize winsize = CCDirector.sharedDirector().winSizeRef();
            CCSprite sprite;

            sprite = CCSpriteWrp.sprite("bg_title-hd.png");
            // An anchor of (0.5, 0) at x = width/2, y = 0 puts the background's bottom edge on the
            // window's bottom edge and centres it across the width; in a 480-wide window its
            // bottom centre lands at (240, 0).
            sprite.setAnchorPoint(0.5f, 0.0f);
            sprite.setPosition(winsize.width / 2, 0);
            addChild(sprite);

            sprite = CCSpriteWrp.sprite("help-hd.png");
            sprite.setAnchorPoint(0.5f, 0.5f);
            sprite.setPosition(winsize.width / 2, winsize.height / 2);
            addChild(sprite);

            // Input is enabled only at this point, so the layer gets no touches or key presses
            // before its sprites exist.
            setIsTouchEnabled(true);
            setIsKeyEnabled(true);
        }


        /* (非 Javadoc)
         * @see org.cocos2d.layers.CCLayer#onExit()
         */
        @Override
        public void onExit() {

            super.onExit();
            // Only the help image is evicted; the background texture stays in the shared cache.
            CCTextureCache.sharedTextureCache().removeTexture("help-hd.png");
        }


        @Override
        public boolean ccTouchesEnded(MotionEvent event) {

            backToTitle();
            // Returning false leaves the touch unconsumed, even though it has already started
            // leaving the scene.
            return false;
        }


        @Override
        public boolean ccKeyUp(int keyCode, KeyEvent event) {

            // The check reads the event's own key code, not the keyCode argument. Any key other
            // than back returns false, so it counts as unhandled.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {

                return false;
            }

            backToTitle();
            return true;
        }


        /** タイトルへ戻るよ */
        private void backToTitle() {

            CCDirector.sharedDirector().replaceScene(
                    CCFadeTransition.transition_2(1.2f, new TitleScene(false)));
        }

    }

}
//EOF
