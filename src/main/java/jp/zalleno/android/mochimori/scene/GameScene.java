/*
 * Runs a stacking game in which rice cakes fall onto a pedestal that the player slides sideways by
 * dragging. A single layer builds a Box2D world, a ground edge, the pedestal, a sprite sheet that
 * holds the cakes, and the overlay layers. Each frame it turns the last drag into a pedestal
 * velocity, steps the world and copies body positions back onto the sprites. A contact listener
 * judges each touch by what met what and by the cakes' order in the sheet, and it either starts a
 * cake's success check or ends the game. Game over doubles gravity, stops spawning and kicks cakes
 * upward, and after a delay it destroys every body and shows the result layer. Children are always
 * looked up by TAG ordinals, so each lookup relies on the tag set during setup.
 */
package jp.zalleno.android.mochimori.scene;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

import java.util.Iterator;
import java.util.List;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.MaruAppsActivity;
import jp.zalleno.android.mochimori.R;
import jp.zalleno.android.mochimori.Share;
import jp.zalleno.android.mochimori.layer.BackgroundLayer;
import jp.zalleno.android.mochimori.layer.MortarLayer;
import jp.zalleno.android.mochimori.layer.PauseLayer;
import jp.zalleno.android.mochimori.layer.ResultLayer;
import jp.zalleno.android.mochimori.layer.ScoreLayer;
import jp.zalleno.android.mochimori.sprite.PedestalSprite;
import jp.zalleno.android.mochimori.sprite.RiceCakeSprite;
import jp.zalleno.android.mochimori.wrp.B2BodySprite;

import org.cocos2d.actions.ActionCallback;
import org.cocos2d.actions.UpdateCallback;
import org.cocos2d.actions.instant.CCCallback;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCKeyDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.util.CGPointUtil;
import org.cocos2d.utils.javolution.MathLib;

public class GameScene extends CCScene {
    /**
     * Gravity in world units per second squared; the negative value pulls bodies toward lower y.
     */
    private static final float B2_GRAVITY_WORLD = -10f;
    /**
     * Horizontal extent given to the ground edge in the world.
     */
    private static final float B2_MAX_PX_WORLD = 99999.99f;
    private static final Vector2 B2_GRAVITY_VEC = new Vector2(0, B2_GRAVITY_WORLD);
    /**
     * Game-over gravity is twice the normal pull, -20, so the falling stack drops faster.
     */
    private static final Vector2 B2_GRAVITY_VEC_GAMEOVER = new Vector2(0, B2_GRAVITY_WORLD * 2f);
    /**
     * Pixels per world unit, set on entering the scene as 32 scaled by screen width over 480, so
     * 480 px gives 32 and 720 px gives 48.
     */
    public static int _ptmRatio;
    /**
     * Divisor in the background scale, which the result callback computes as 10 times the layer
     * scale over this value.
     */
    private static final float BG_SCALE_RATIO = 3.0f;
    /**
     * Ground height in pixels; it is divided by _ptmRatio wherever the physics world needs it.
     */
    private static final float B2_GROUND_HEIGHT = (MainActivity.convert2ScaledY(160));
    /**
     * Starting scale of the layer that holds the pedestal and cakes; it only shrinks from here as
     * the stack grows.
     */
    private static final float DEFAULT_SCALE = 0.5f;
    /**
     * Seconds between spawns at the start; each spawn takes 0.01 off.
     */
    private static final float RICECAKE_INTERVAL_ADD_BASE = 3.5f;
    /**
     * Margin kept clear at each side of the screen when a spawn x is picked.
     */
    static final float RICECAKE_ADD_SPACE = MainActivity.convert2ScaledX(110);
    /**
     * Size of the upward impulse given to every cake body on game over.
     */
    private static final float GAMEOVER_IMPULSE = MainActivity.convert2ScaledX(120);
    /**
     * On-screen height that a successful cake may reach before the stack layer is shrunk.
     */
    static final float CHANGE_SCALE_Y = MainActivity.convert2ScaledY(600);

    static {
        // Loads the native gdx library when the class loads, before any Box2D World is built in
        // this scene.
        System.loadLibrary("gdx");
    }

    /**
     * isReleaseTextures is passed to the layer, which purges the shared texture cache on entry
     * when it is true.
     */
    public GameScene(boolean isReleaseTextures) {
        addChild(new MainLayer(isReleaseTextures));
    }

    /**
     * The ordinals of these constants serve as node tags, so every lookup must use the same enum.
     */
    enum TAG {
        BACKGROUND, SCALLABLE, PEDESTAL, MORTAR, RICESHEET, SCORE, PAUSE_LAYER, PAUSER_BUTTON, RESULT;
    }

    static class MainLayer extends CCLayer implements Share {
        /**
         * Created in onEnterTransitionDidFinish, so it is null until the entry transition has
         * finished.
         */
        World _World;
        // Filled by _World.getBodies() each time, so the frame loop allocates no list.
        private final Array<Body> _bodies = new Array<Body>();

        private ContactListener _ContactListener;
        /**
         * Current spawn interval in seconds, lowered by the spawn callback on each run.
         */
        float _intervalAdd = RICECAKE_INTERVAL_ADD_BASE;
        /**
         * Set once by gameOver so that later contacts cannot trigger the game-over steps again.
         */
        private boolean _isGameOver;
        /**
         * Kept so that gameOver can unschedule the spawn callback.
         */
        private UpdateCallback _addRiceCallback;
        /**
         * Ensures the game-over fixture change and impulse happen in a single frame only.
         */
        private boolean _isRicecakeFixtureChanged;
        /**
         * Reused point objects, so touch tracking allocates no new points per move.
         */
        private CGPoint _now;
        private CGPoint _previous;
        /**
         * Last touch position in the scalable layer's space, where zero means no previous
         * position.
         */
        private float _prevX, _prevY;
        /**
         * Drag size and direction from the latest move; update uses them for one frame and then
         * zeroes them.
         */
        private float _touchDistance, _touchAngle;
        RiceCakeSprite.ResultCallback _ResultCallback;
        /**
         * False right after a touch begins, so the first move event only arms the tracking.
         */
        private boolean _isMoveStart;
        private boolean _IsReleaseTextures;

        public MainLayer(boolean isReleaseTextures_) {
            super();
            _IsReleaseTextures = isReleaseTextures_;
        }

        @Override
        public void onEnterTransitionDidFinish() {
            super.onEnterTransitionDidFinish();

            // Purges before any sprite of this scene is created, so the textures that follow load
            // again.
            if (_IsReleaseTextures) {
                CCTextureCache.purgeSharedTextureCache();
            }
            CGSize winsize = CCDirector.sharedDirector().winSizeRef();
            // Integer pixel-to-world ratio; at a width of 1080 it is 32 × 2.25 = 72.
            _ptmRatio = (int) (32f * (winsize.width / 480f));

            // create world Object
            _World = new World(B2_GRAVITY_VEC, true);
            // Continuous collision keeps fast cakes from tunnelling through thin bodies between
            // steps.
            _World.setContinuousPhysics(true);
            _ContactListener = new ContactListener() {

                @Override
                public void endContact(Contact contact) {
                }

                @Override
                public void beginContact(Contact contact) {
                    // User data that is null is treated as the ground edge, which is the one body
                    // here made without a sprite.
                    Object userDataA = contact.getFixtureA().getBody().getUserData();
                    Object userDataB = contact.getFixtureB().getBody().getUserData();
                    // Any cake that touches the ground ends the game.
                    if (userDataA instanceof RiceCakeSprite && userDataB == null || userDataB instanceof RiceCakeSprite && userDataA == null) {
                        gameOver();
                    } else {
                        if (userDataA instanceof RiceCakeSprite && userDataB instanceof RiceCakeSprite) {
                            RiceCakeSprite riceCakeA = (RiceCakeSprite) userDataA;
                            RiceCakeSprite riceCakeB = (RiceCakeSprite) userDataB;
                            // Cakes are added to the sheet as they spawn, so a child index is a
                            // spawn order; cakes two or more apart, such as indices 2 and 5, ends
                            // the game, while indices 3 and 4 carry on.
                            final CCNode scalableLayer = getChildByTag(TAG.SCALLABLE.ordinal());
                            final CCSpriteSheet riceSheet = (CCSpriteSheet) scalableLayer.getChildByTag(TAG.RICESHEET.ordinal());
                            List<CCNode> rices = riceSheet.getChildren();
                            int idxA = rices.indexOf(riceCakeA);
                            int idxB = rices.indexOf(riceCakeB);
                            if (1 < Math.abs(idxA - idxB)) {
                                gameOver();
                                return;
                            }
                            // After this swap, afterRiceCake is the one spawned later, with the
                            // higher index.
                            RiceCakeSprite afterRiceCake = riceCakeA;
                            RiceCakeSprite beforeRiceCake = riceCakeB;
                            if (idxA < idxB) {
                                afterRiceCake = riceCakeB;
                                beforeRiceCake = riceCakeA;
                            }
                            // The later cake begins its check only once the cake below it has
                            // succeeded, so success climbs the stack from the bottom up.
                            if (!afterRiceCake._isSuccess && beforeRiceCake._isSuccess) {
                                afterRiceCake.checkStart();
                            }
                        }
                        // Only the first two cakes, at indices 0 and 1, may touch the pedestal; a
                        // cake at index 2 or higher ends the game, though its check is still
                        // started afterward.
                        if (userDataA instanceof RiceCakeSprite && userDataB instanceof PedestalSprite || userDataA instanceof PedestalSprite && userDataB instanceof RiceCakeSprite) {
                            RiceCakeSprite riceCake;
                            if (userDataA instanceof RiceCakeSprite) {
                                riceCake = (RiceCakeSprite) userDataA;
                            } else {
                                riceCake = (RiceCakeSprite) userDataB;
                            }
                            final CCNode scalableLayer = getChildByTag(TAG.SCALLABLE.ordinal());
                            final CCSpriteSheet riceSheet = (CCSpriteSheet) scalableLayer.getChildByTag(TAG.RICESHEET.ordinal());
                            List<CCNode> rices = riceSheet.getChildren();
                            int idx = rices.indexOf(riceCake);
                            if (1 < idx) {
                                gameOver();
                            }
                            riceCake.checkStart();
                        }
                    }

                }

                @Override
                public void preSolve(Contact contact, Manifold oldManifold) {
                }

                @Override
                public void postSolve(Contact contact, ContactImpulse impulse) {
                }
            };
            _World.setContactListener(_ContactListener);

            // create ground Object
            BodyDef groundBodyDef = new BodyDef();
            // A BodyDef is static unless told otherwise, so the ground never moves, and the edge
            // sits at B2_GROUND_HEIGHT / _ptmRatio.
            groundBodyDef.position.set(0, 0);
            Body groundBody = _World.createBody(groundBodyDef);
            EdgeShape groundBox = new EdgeShape();
            groundBox.set(-B2_MAX_PX_WORLD, B2_GROUND_HEIGHT / _ptmRatio, B2_MAX_PX_WORLD / _ptmRatio, B2_GROUND_HEIGHT / _ptmRatio);
            groundBody.createFixture(groundBox, 0.0f);
            // Both pause buttons replace the whole scene, and retry builds a fresh GameScene with
            // a new world.
            PauseLayer pauseLayer = new PauseLayer(new PauseLayer.ButtonClickCallback() {

                @Override
                public void onTitleClick() {
                    CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.2f, new TitleScene(false)));
                }

                @Override
                public void onRetryClick() {
                    CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.2f, new GameScene(false)));
                }
            });

            pauseLayer.setOnShowCallback(new PauseLayer.OnShowCallback() {

                @Override
                public void onShow() {
                    // Pausing this layer's scheduler stops update, so the physics steps and the
                    // spawn timer freeze along with the child animations; touch and the pause
                    // button are turned off as well.
                    getChildByTag(TAG.MORTAR.ordinal()).pauseSchedulerAndActions();
                    getChildByTag(TAG.BACKGROUND.ordinal()).pauseSchedulerAndActions();
                    getChildByTag(TAG.SCALLABLE.ordinal()).pauseSchedulerAndActions();
                    MainLayer.this.pauseSchedulerAndActions();
                    setIsTouchEnabled(false);
                    ((CCMenu) getChildByTag(TAG.PAUSER_BUTTON.ordinal())).setIsTouchEnabled(false);
                }
            });

            pauseLayer.setOnDismissCallback(new PauseLayer.OnDismissCallback() {

                @Override
                public void onDismiss() {
                    // Undoes onShow for the same nodes and input, and then lets this layer's
                    // update and spawn timer run again.
                    getChildByTag(TAG.MORTAR.ordinal()).resumeSchedulerAndActions();
                    getChildByTag(TAG.BACKGROUND.ordinal()).resumeSchedulerAndActions();
                    getChildByTag(TAG.SCALLABLE.ordinal()).resumeSchedulerAndActions();
                    setIsTouchEnabled(true);
                    ((CCMenu) getChildByTag(TAG.PAUSER_BUTTON.ordinal())).setIsTouchEnabled(true);
                    MainLayer.this.resumeSchedulerAndActions();
                }
            });

            // Starts at the top edge of the screen, and z-order 2 draws it above every child added
            // at the default z.
            pauseLayer.setAnchorPoint(0.5f, 0f);
            pauseLayer.setPosition(0f, winsize.height);
            pauseLayer.setTag(TAG.PAUSE_LAYER.ordinal());
            addChild(pauseLayer, 2);

            // The same value as 10 × DEFAULT_SCALE / BG_SCALE_RATIO = 10 × 0.5 / 3, so the
            // background starts in the proportion that later rescales keep.
            float scaleRatio = 1.6666666f;
            BackgroundLayer backgroundLayer = new BackgroundLayer();
            backgroundLayer.setAnchorPoint(0.5f, 0f);
            backgroundLayer.setScale(scaleRatio);
            backgroundLayer.setTag(TAG.BACKGROUND.ordinal());
            addChild(backgroundLayer);

            ScoreLayer scoreLayer = new ScoreLayer(0);
            scoreLayer.setTag(TAG.SCORE.ordinal());
            addChild(scoreLayer);

            CCSprite pause = CCSprite.sprite("btn_pause-hd.png");
            CCSprite selectPause = CCSprite.sprite("btn_pause-hd.png");
            // The selected image is the same art stretched 6% taller, which gives feedback on
            // press.
            selectPause.setScaleY(selectPause.getScaleY() * 1.06f);
            // The menu calls the selector "pauseNoGuard" on this layer by name, so renaming that
            // method breaks the button.
            CCMenuItem pauseItem = CCMenuItemSprite.item(pause, selectPause, this, "pauseNoGuard");
            // Scales against a 640×1136 design size, one factor per axis.
            pauseItem.setScaleX(winsize.width / 640f);
            pauseItem.setScaleY(winsize.height / 1136f);
            pauseItem.setPosition(winsize.width / 1.2f, winsize.height - MainActivity.convert2ScaledY(pauseItem.getContentSizeRef().height) * 2f);
            CCMenu menu = CCMenu.menu(pauseItem);
            menu.setTag(TAG.PAUSER_BUTTON.ordinal());
            // With the menu at the origin, the item position works in screen coordinates.
            menu.setPosition(0f, 0f);
            addChild(menu);

            CCLayer scaleableLayer = CCLayer.node();
            // Bottom-center anchor, the pivot for scaling, so the shrinking stack stays tied to
            // the ground center.
            scaleableLayer.setAnchorPoint(0.5f, 0f);
            scaleableLayer.setScale(DEFAULT_SCALE);
            scaleableLayer.setTag(TAG.SCALLABLE.ordinal());
            addChild(scaleableLayer);

            // create ground
            PedestalSprite pedestal = new PedestalSprite();
            pedestal.setPosition(winsize.width / 2f, B2_GROUND_HEIGHT + MainActivity.convert2ScaledY(pedestal.getContentSizeRef().height) / 2.5f);
            pedestal.setTag(TAG.PEDESTAL.ordinal());
            scaleableLayer.addChild(pedestal);
            // The sprite joins the layer first, and then its body is made with the same
            // pixel-to-world ratio that update uses to convert back.
            pedestal.addToWorld(_World, _ptmRatio);

            // Batches every cake sprite; its child order is the spawn order that the contact
            // listener compares.
            CCSpriteSheet riceSheet = CCSpriteSheet.spriteSheet("rice_cake_sheet-hd.png", 100);
            riceSheet.setTag(TAG.RICESHEET.ordinal());
            scaleableLayer.addChild(riceSheet);

            MortarLayer mortarLayer = new MortarLayer();
            mortarLayer.setTag(TAG.MORTAR.ordinal());
            addChild(mortarLayer);

            ResultLayer resultLayer = new ResultLayer(new ResultLayer.ButtonClickCallback() {

                @Override
                public void onTitleClick() {
                    CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.2f, new TitleScene(false)));
                }

                @Override
                public void onRetryClick() {
                    CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.2f, new GameScene(false)));
                }

                @Override
                public void onAppsClick() {
                    // Opens an Android activity from the game's own activity context.
                    CCDirector.sharedDirector().getActivity().startActivity(
                            new Intent(CCDirector.sharedDirector().getActivity().getApplicationContext(), MaruAppsActivity.class));
                }
            });
            resultLayer.setTag(TAG.RESULT.ordinal());
            addChild(resultLayer);

            _now = CGPoint.zero();
            _previous = CGPoint.zero();

            // Makes update(float) run every frame from here on.
            this.scheduleUpdate();

            // Given to every cake; a cake calls it when its check succeeds, which adds one point
            // and may shrink the stack.
            _ResultCallback = new RiceCakeSprite.ResultCallback() {

                @Override
                public void onSuccess(RiceCakeSprite riceCake) {
                    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.fm008);
                    ScoreLayer scoreLayer = (ScoreLayer) getChildByTag(TAG.SCORE.ordinal());
                    scoreLayer.countUp();

                    // 積み上げた餅が一定の高さを超えたら全体を縮小する
                    float totalscale = riceCake.getPositionRef().y * scaleableLayer.getScale();
                    // totalscale is the cake's height on screen; for example, with scale 0.5 and a
                    // cake at 3 × CHANGE_SCALE_Y in the layer, it is 1.5 × CHANGE_SCALE_Y.
                    if (totalscale < CHANGE_SCALE_Y) {
                        //変化なし
                    } else {
                        //変化あり
                        float postScale = scaleableLayer.getScale() * (CHANGE_SCALE_Y / totalscale);
                        scaleableLayer.runAction(CCScaleTo.action(0.3f, postScale));
                        // The background follows in the same ratio; 10 × 0.333 / 3 ≈ 1.11, against
                        // 1.667 at the start.
                        float bgPostScale = 10f * postScale / BG_SCALE_RATIO;
                        getChildByTag(TAG.BACKGROUND.ordinal()).runAction(CCScaleTo.action(0.3f, bgPostScale));
                    }
                }
            };

            // Loads the four effects in advance, so the first play of each needs no load at that
            // moment.
            SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.fm008); // 成功
            SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bosu01); // 失敗
            SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.open59); // 結果
            SoundEngine.sharedEngine().preloadEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bosu28_b); // 突き
            SoundEngine.sharedEngine().setSoundVolume(1.0f);

            // Spawns the first cake at once rather than after a full interval.
            startPounding();

            this.setIsTouchEnabled(true);
            // Enables key input and registers with the dispatcher so that ccKeyUp receives the
            // back key; onExit removes the registration.
            isKeyEnabled_ = true;
            CCKeyDispatcher.sharedDispatcher().addDelegate(this, 2);
        }

        /**
         * This can run from beginContact inside a world step, so it only changes gravity and
         * schedules work, while the bodies are destroyed later in a delayed action outside the
         * step.
         */
        final void gameOver() {
            if (!_isGameOver) {
                _isGameOver = true;
                _World.setGravity(B2_GRAVITY_VEC_GAMEOVER);
                SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bosu01);
                unschedule(_addRiceCallback);
                ScoreLayer scoreLayer = (ScoreLayer) getChildByTag(TAG.SCORE.ordinal());
                // Two seconds of falling for a score of 10 or less, three for anything higher.
                float delay = (scoreLayer.getScore() <= 10 ? 2f : 3f);
                this.runAction(CCSequence.actions(
                        CCDelayTime.action(delay),
                        CCCallback.action(new ActionCallback() {

                            @Override
                            public void execute() {
                                // Stopping update first keeps it from touching the pedestal body
                                // or stepping the world once the bodies are gone.
                                MainLayer.this.unscheduleUpdate();
                                MainLayer.this.setIsTouchEnabled(false);
                                // Destroying bodies does not change the filled array, so iterating
                                // it while bodies are removed is consistent.
                                _World.getBodies(_bodies);
                                Iterator<Body> bIte = _bodies.iterator();
                                while (bIte.hasNext()) {
                                    _World.destroyBody(bIte.next());
                                }
                                ((ResultLayer) getChildByTag(TAG.RESULT.ordinal())).show(((ScoreLayer) getChildByTag(TAG.SCORE.ordinal())).getScore());
                                SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.open59);
                            }
                        })));
            }
        }

        /**
         * Target of the pause menu item; it does nothing once the game is over.
         */
        public void pauseNoGuard(Object sender) {
            if (_isGameOver) {
                return;
            }
            PauseLayer pauselayer = (PauseLayer) getChildByTag(TAG.PAUSE_LAYER.ordinal());
            pauselayer.show();
        }

        private void startPounding() {

            // Each run makes a cake, shows the mortar shot, creates the body later and sets the
            // next interval.
            _addRiceCallback = new UpdateCallback() {

                @Override
                public void update(float d) {
                    CGSize winsize = CCDirector.sharedDirector().winSizeRef();
                    final CCNode scalableLayer = getChildByTag(TAG.SCALLABLE.ordinal());
                    final CCSpriteSheet riceSheet = (CCSpriteSheet) scalableLayer.getChildByTag(TAG.RICESHEET.ordinal());
                    final RiceCakeSprite sprite;

                    // The very first cake always uses TYPE_4, and later cakes use the constructor
                    // that takes no type.
                    if (riceSheet.getChildren().isEmpty()) {
                        sprite = new RiceCakeSprite(riceSheet, RiceCakeSprite.TYPE_4, _ResultCallback);
                    } else {
                        sprite = new RiceCakeSprite(riceSheet, _ResultCallback);
                    }
                    // Half the cake width on screen, which is its scaled width times the layer's
                    // current scale.
                    float widthHalf = MainActivity.convert2ScaledX(sprite.getContentSizeRef().width) / 2f * scalableLayer.getScale();
                    int minX = (int) (RICECAKE_ADD_SPACE + widthHalf);
                    int maxX = (int) (winsize.width - widthHalf - RICECAKE_ADD_SPACE);
                    // MathUtils.random(n) returns 0 to n inclusive, so x lies in [minX, maxX];
                    // with minX 150 and maxX 900, x is any whole pixel from 150 to 900.
                    int x = MathUtils.random(maxX - minX) + minX;
                    // One sprite height above the top of the screen, and then converted into the
                    // scaled layer's space for positioning.
                    final CGPoint addPosition = CGPoint.ccp(x, winsize.height + MainActivity.convert2ScaledY(sprite.getContentSizeRef().height));
                    sprite.setPosition(scalableLayer.convertToNodeSpace(addPosition));
                    riceSheet.addChild(sprite);

                    // The mortar animation plays at the screen point, and the body exists only one
                    // second later, so until then the cake has no _b2Body.
                    MainLayer.this.runAction(CCSequence.actions(
                            CCCallback.action(new ActionCallback() {

                                @Override
                                public void execute() {
                                    ((MortarLayer) getChildByTag(TAG.MORTAR.ordinal())).shot(addPosition);
                                }
                            }),
                            CCDelayTime.action(1f),
                            CCCallback.action(new ActionCallback() {

                                @Override
                                public void execute() {
                                    sprite.addToWorld(_World, _ptmRatio);
                                }
                            })));
                    // Called directly at first, this still lowers 3.5 to 3.49 and schedules
                    // itself; about 50 runs later the interval falls below 3 and the last
                    // schedule, near 3 seconds, stays in place.
                    _intervalAdd -= 0.01f;
                    if (3f <= _intervalAdd) {
                        // Rescheduling is the only way to apply the new interval to a callback
                        // that is already scheduled.
                        unschedule(this);
                        schedule(this, _intervalAdd);
                    }
                    SoundEngine.sharedEngine().playEffect(CCDirector.sharedDirector().getActivity().getApplicationContext(), R.raw.bosu28_b);
                }
            };
            _addRiceCallback.update(0); // 初回呼び出し
        }

        /**
         * Use physics to move the pedestal and sync the sprites
         */
        @Override
        public void update(float delta) {

            // move台(紐の先)
            PedestalSprite pedestal = (PedestalSprite) getChildByTag(TAG.SCALLABLE.ordinal()).getChildByTag(TAG.PEDESTAL.ordinal());
            // cos(atan2(0, dx)) is +1 for a rightward drag and -1 for a leftward one, so a 20-unit
            // drag to the right gives a velocity of 30, and no drag gives 0.
            pedestal._b2Body.setLinearVelocity(MathUtils.cos(_touchAngle) * _touchDistance * 1.5f, 0);
            // Zeroing the inputs means one drag event moves the pedestal for one step only.
            _touchAngle = 0f;
            _touchDistance = 0f;

            if (_isGameOver && !_isRicecakeFixtureChanged) {
                _isRicecakeFixtureChanged = true;
                // At 90 degrees the impulse points straight up: px is close to 0 and py is the
                // full GAMEOVER_IMPULSE.
                float radian = (float) MathLib.toRadians(90);
                float px = GAMEOVER_IMPULSE * MathUtils.cos(radian);
                float py = GAMEOVER_IMPULSE * MathUtils.sin(radian);
                final CCNode scalableLayer = getChildByTag(TAG.SCALLABLE.ordinal());
                final CCSpriteSheet riceSheet = (CCSpriteSheet) scalableLayer.getChildByTag(TAG.RICESHEET.ordinal());
                List<CCNode> rices = riceSheet.getChildren();
                for (int i = 0, length = rices.size(); i < length; ++i) {
                    RiceCakeSprite riceCake = (RiceCakeSprite) rices.get(i);
                    // A cake launched less than a second ago has no body yet.
                    if (riceCake._b2Body == null) {
                        continue;
                    }
                    Vector2 pos = riceCake._b2Body.getPosition();
                    riceCake.changeFixtureParams();
                    // Applied at the body's origin and waking the body, so even sleeping cakes
                    // fly.
                    riceCake._b2Body.applyLinearImpulse(px, py, pos.x, pos.y, true);
                }
            }

            // Instruct the world to perform a single step of simulation. It is generally best to keep the time step and iterations fixed.
            _World.step(0.017f, 10, 1);

            //Iterate over the bodies in the physics world
            _World.getBodies(_bodies);
            // Copies each body's transform onto its sprite, so sprites never move on their own.
            Iterator<Body> it = _bodies.iterator();
            while (it.hasNext()) {
                Body body = it.next();

                Object userDataObject = body.getUserData();
                if (userDataObject != null) {
                    //Synchronize the Sprites position and rotation with the corresponding body
                    B2BodySprite actor = (B2BodySprite) userDataObject;
                    Vector2 pos = body.getPosition();
                    // World units are turned back into pixels with the same ratio used when the
                    // bodies were made.
                    actor.setPosition(pos.x * _ptmRatio, pos.y * _ptmRatio);
                    // Box2D angles are counter-clockwise radians and cocos2d rotation is clockwise
                    // degrees, hence the negation.
                    actor.setRotation(-1 * (float) MathLib.toDegrees(body.getAngle()));
                }
            }
            pedestal._b2Body.setLinearVelocity(0f, 0f);

        }

        @Override
        public boolean ccKeyUp(int keyCode, KeyEvent event) {
            // The back key goes to the title on key up, and returning true consumes the event.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    CCDirector.sharedDirector().replaceScene(CCFadeTransition.transition(1.2f, new TitleScene(false)));
                    return true;
            }
            return false;
        }

        @Override
        public void onExit() {
            // Unregisters so that the dispatcher stops sending keys to a layer that has left the
            // scene.
            CCKeyDispatcher.sharedDispatcher().removeDelegate(this);
            super.onExit();
        }

        @Override
        public boolean ccTouchesBegan(MotionEvent event) {
            // Resetting to zero marks that there is no previous position for the coming drag.
            _now.set(0, 0);
            _previous.set(0, 0);
            _isMoveStart = false;
            _prevX = 0;
            _prevY = 0;
            return false;
        }

        @Override
        public boolean ccTouchesMoved(MotionEvent event) {
            // Only arms tracking, so the first move after a touch begins does not count as a drag.
            if (!_isMoveStart) {
                _isMoveStart = true;
                return false;
            }
            // Cleared first, so any leftover values from an earlier move are not reused if this
            // one fails midway.
            _touchDistance = 0f;
            _touchAngle = 0f;

            getNowAndPrev(event, _now, _previous);

            /**
             * calculate the angle between two points dx = v1.x - v2.x; dy = v1.y - v2.y
             */
            _touchAngle = MathUtils.atan2(0f, _now.x - _previous.x);
            /**
             * calculate distance x:0px base
             */
            _touchDistance = CGPointUtil.distance(CGPoint.ccp(_previous.x, 0f),
                    CGPoint.ccp(_now.x, 0f)
                    );
            // Returns false here as every touch handler in this layer does.
            return false;
        }

        @Override
        public boolean ccTouchesEnded(MotionEvent event) {
            return false;
        }

        @Override
        public boolean ccTouchesCancelled(MotionEvent event) {
            return false;
        }

        private void getNowAndPrev(MotionEvent event, CGPoint now, CGPoint previous) {
            // Touches are converted into the scalable layer's space, so at scale 0.5 a 10-pixel
            // drag on screen is 20 units, and drags grow stronger as the stack shrinks.
            final CCNode scaleableObject = this.getChildByTag(TAG.SCALLABLE.ordinal());

            CGPoint touch = scaleableObject.convertTouchToNodeSpace(event);
            now.x = touch.x;
            now.y = touch.y;

            previous.set(_prevX, _prevY);

            //初回処理 previous = now
            if (previous.x == 0) {
                // Both previous coordinates were reset to zero, so the first sample has previous
                // equal to now and a delta of zero.
                previous.x = now.x;
            }
            if (previous.y == 0) {
                previous.y = now.y;
            }
            // Stores this sample as the previous position for the next move event.
            _prevX = now.x;
            _prevY = now.y;
        }
    }
}
