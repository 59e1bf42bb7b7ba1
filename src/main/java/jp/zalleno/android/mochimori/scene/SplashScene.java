/*
 * Shows a splash bitmap and, after two seconds, fades into the title scene while preloading images
 * in the meantime. The layer's constructor decodes the splash drawable from the app resources,
 * centres it, tags it and starts per-frame updates. The first update creates a 2-second timer and
 * fills the shared texture cache. Every update then advances that timer, and its callback stops
 * updates and swaps in a title scene built with true, using a 0.5-second fade. Releasing the back
 * key finishes the activity, and leaving the scene frees the splash texture.
 */
package jp.zalleno.android.mochimori.scene;

import android.graphics.BitmapFactory;
import android.view.KeyEvent;

import jp.zalleno.android.mochimori.R;
import jp.zalleno.android.mochimori.Share;

import org.cocos2d.actions.CCTimer;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

/**
 * スプラッシュシーン
 */
public class SplashScene extends CCScene {


    /** コンストラクタ */
    public SplashScene() {
        addChild(new MainLayer());
    }


    /** メインレイヤー */
    static class MainLayer extends CCLayer implements Share {


        /** タイマー */
        private CCTimer _Timer;


        /** コンストラクタ */
        public MainLayer() {

            CGSize winsize = CCDirector.sharedDirector().winSizeRef();

            CCSprite sp_splash = CCSprite.sprite(BitmapFactory.decodeResource(CCDirector.sharedDirector()
                    .getActivity().getResources(), R.drawable.splash), null);
            sp_splash.setPosition(winsize.width / 2, winsize.height / 2);
            // The tag is how onExit finds this sprite again to free its texture.
            sp_splash.setTag(TAG.SPLASH.ordinal());
            addChild(sp_splash);

            // From here update(dt) runs every frame; the timer is created inside it rather than in
            // the constructor.
            scheduleUpdate();
            setIsKeyEnabled(true);
        }


        @Override
        public boolean ccKeyUp(int keyCode, KeyEvent event) {

            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {

                return false;
            }

            // Back closes the whole activity instead of moving to another scene.
            CCDirector.sharedDirector().getActivity().finish();

            return true;
        }


        public void update(float dt) {

            // This null check limits timer creation and texture preloading to the first frame.
            if (null == _Timer) {

                // The callback fires once 2.0 seconds of dt have been fed through _Timer.update;
                // at 60 frames per second that is about 120 frames.
                _Timer = new CCTimer(this, new UpdateCallback() {

                    public void update(float dt) {

                        // Updates stop before the replace call, so later frames can't fire the
                        // timer and start another transition.
                        unscheduleUpdate();
                        CCDirector.sharedDirector().replaceScene(
                                CCFadeTransition.transition_2(0.5f, new TitleScene(true)));
                    }
                }, 2.0f);

                // テクスチャキャッシュしとくよ
                CCTextureCache.sharedTextureCache().addImage("bg_title-hd.png");
                CCTextureCache.sharedTextureCache().addImage("fuji-hd.png");
                CCTextureCache.sharedTextureCache().addImage("pedestal_title-hd.png");
                CCTextureCache.sharedTextureCache().addImage("btn_apps-hd.png");
                CCTextureCache.sharedTextureCache().addImage("btn_leader_board-hd.png");
                CCTextureCache.sharedTextureCache().addImage("btn_start-hd.png");
                CCTextureCache.sharedTextureCache().addImage("btn_help-hd.png");
                CCTextureCache.sharedTextureCache().addImage("hawk-hd.png");
                CCTextureCache.sharedTextureCache().addImage("orange-hd.png");
                CCTextureCache.sharedTextureCache().addImage("title-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_0-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_1-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_2-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_3-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_4-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_5-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_6-hd.png");
                CCTextureCache.sharedTextureCache().addImage("bg_7-hd.png");
            }

            // Every frame, including the first, passes its elapsed time to the timer.
            _Timer.update(dt);
        }


        @Override
        public void onExit() {

            super.onExit();
            // Key handling is switched off as the layer leaves, so back no longer finishes the
            // activity.
            setIsKeyEnabled(false);

            CCSprite sp_splash = (CCSprite) getChildByTag(TAG.SPLASH.ordinal());
            // Uses the tagged sprite to release its texture through the director's GL handle.
            sp_splash.getTexture().releaseTexture(CCDirector.gl);
        }

    }


    /** タグ */
    private enum TAG {

        /** スプラッシュ */
        SPLASH,

    }
}
//EOF
