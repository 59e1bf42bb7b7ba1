/*
 * Sets up the pedestal as a dynamic box body. The constructor only fills the physics fields that
 * B2BodySprite.addToWorld reads later, so the values must be in place before that call.
 */
package jp.zalleno.android.mochimori.sprite;

import jp.zalleno.android.mochimori.wrp.B2BodySprite;

/** 台座 */
public class PedestalSprite extends B2BodySprite {
	private static final float B2_ANGLE 		= 0.0f;
	private static final float B2_DENSITY 		= 30.0f;
	private static final float B2_FRICTION 		= 100.0f;
	private static final float B2_RESTITUTION 	= 0.0f;

	/*****************************************************
	 * PedestalSprite
	 *
	 * コンストラクタ
	 ******************************************************/
	public PedestalSprite() {
		super("pedestal-hd.png");

		this.isDynamic = true;
		this.isCircle = false;
		this.fixedRotation = true;
		this.angle = B2_ANGLE;
		this.density = B2_DENSITY;
		this.friction = B2_FRICTION;
		this.restitution = B2_RESTITUTION;
		// The fixture half-extents are multiplied by this value, which here is the node scale that
		// CCSpriteWrp set from the window size.
		this.scale = getScale();
		this.allowSleep = false;
		// As shorts, -1 has every bit set, so the body is in all categories and collides with all
		// of them.
		this.categoryBits = -1;
		this.maskBits = -1;
	}
}
