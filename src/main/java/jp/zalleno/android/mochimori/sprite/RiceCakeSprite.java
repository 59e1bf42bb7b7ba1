/*
 * Builds a rice cake body from one of five sprite-sheet rectangles and reports when the cake has
 * come to rest. Physics fields are set in the constructor and consumed by addToWorld. Once the
 * body exists, changeFixtureParams can loosen it, and checkStart begins per-frame polling. update
 * watches the velocity and fires the callback once, when the cake is slow enough.
 */
package jp.zalleno.android.mochimori.sprite;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import jp.zalleno.android.mochimori.wrp.B2BodySprite;

import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGRect;

/** おもち */
public class RiceCakeSprite extends B2BodySprite {
	// 餅タイプ
	public static final int TYPE_0 = 0;
	/**
	 * Each type value is used directly as an index into RECTS.
	 */
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;

	// ステータスリスナー
	public interface ResultCallback {
		public void onSuccess(RiceCakeSprite riceCake);
	}
	private ResultCallback _callback;

	private static final float B2_ANGLE 		= 0.0f;
	private static final float B2_DENSITY 		= 1.0f;
	private static final float B2_FRICTION 		= 150.0f;
	private static final float B2_RESTITUTION 	= 0.0f;
	/**
	 * All rectangles are 134 high, and their widths grow by 100 per type, from 200 for TYPE_0 to
	 * 600 for TYPE_4.
	 */
	private static final CGRect rectRice0 = CGRect.make(302, 272, 200, 134);
	private static final CGRect rectRice1 = CGRect.make(  0, 272, 300, 134);
	private static final CGRect rectRice2 = CGRect.make(602,   0, 400, 134);
	private static final CGRect rectRice3 = CGRect.make(  0, 136, 500, 134);
	private static final CGRect rectRice4 = CGRect.make(  0,   0, 600, 134);
	private static final CGRect[] RECTS = {
			rectRice0, rectRice1, rectRice2, rectRice3, rectRice4
	};

	public boolean _isSuccess;
	private boolean _isCheck;

	/*****************************************************
	 * RiceCakeSprite
	 *
	 * コンストラクタ
	 ******************************************************/
	public RiceCakeSprite(CCSpriteSheet spritesheet, ResultCallback callback) {
		// MathUtils.random(int, int) includes both bounds, so any of the five types can be chosen.
		this(spritesheet, MathUtils.random(TYPE_0, TYPE_4), callback);
	}
	public RiceCakeSprite(CCSpriteSheet spritesheet, int type, ResultCallback callback) {
		// type must be 0 to 4, or the array access throws.
		super(spritesheet, RECTS[type]);

		_callback = callback;

		this.isDynamic = true;
		this.isCircle = false;
		this.fixedRotation = true;
		this.angle = B2_ANGLE;
		this.density = B2_DENSITY;
		this.friction = B2_FRICTION;
		this.restitution = B2_RESTITUTION;
		// A fixed scale for the fixture size, independent of the screen-based node scale.
		this.scale = 0.75f;
		this.allowSleep = false;
		this.categoryBits = -1;
		this.maskBits = -1;
	}

	/*****************************************************
	 * changeFixtureParams
	 *
	 * 回転を許可し、反発・摩擦を変更
	 ******************************************************/
	public void changeFixtureParams() {
		float friction = 0.0f;
		float restitution = 0.5f;

		// _b2Body is set only by addToWorld, so calling this method before that throws a
		// NullPointerException.
		_b2Body.setFixedRotation(false);
		Array<Fixture> fixtureList = _b2Body.getFixtureList();
		Fixture fixture;
		int length = fixtureList.size;
		for(int i=0; i<length; i++){
			fixture = fixtureList.get(i);
			fixture.setRestitution(restitution);
			fixture.setFriction(friction);
		}
	}

	/*****************************************************
	 * checkStart
	 *
	 * 監視起動
	 ******************************************************/
	public void checkStart() {
		// Both flags keep the update from being scheduled more than once, and from restarting
		// after success.
		if(_isSuccess) {
			return;
		}
		if(_isCheck) {
			return;
		}
		_isCheck = true;

		// チェック開始
		scheduleUpdate();
	}

	// 速度が十分小さくなったら成功とみなす
	@Override
	public void update(float dt) {
		if(_isSuccess) {
			return;
		}
		// While the body is inactive the update stays scheduled and simply waits.
		if(!_b2Body.isActive()) {
			return;
		}
		Vector2 vec = _b2Body.getLinearVelocity();
		// Both components must be strictly below 7 in Box2D units. For example, (3, -6.9) counts
		// as settled, while (3, -7.0) does not.
		if( Math.abs(vec.x) < 7.0f && Math.abs(vec.y) < 7.0f) {
			unscheduleUpdate();
			// The flag is set before the callback runs, so onSuccess fires at most once. It needs
			// a non-null callback.
			_isSuccess = true;
			_callback.onSuccess(this);
		}
	}
}
