/*
 * Wraps a scaled sprite with the settings needed to create a matching Box2D body. Subclasses set
 * the protected fields in their constructors. addToWorld then turns them into a BodyDef and a
 * single fixture, and keeps the body in _b2Body. Callers must place the sprite before calling
 * addToWorld, because the body's start position is read from the node position.
 */
package jp.zalleno.android.mochimori.wrp;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;

import jp.zalleno.android.mochimori.MainActivity;

import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** B2BodySprite */
public abstract class B2BodySprite extends CCSpriteWrp {
	/**
	 * Null until addToWorld runs. Subclasses use it afterwards to read or change the body.
	 */
	public Body 	_b2Body;
	protected float density;
	protected float friction;
	protected float restitution;
	protected float scale;
	protected boolean isSensor;
	protected boolean isDynamic;
	protected boolean isCircle;
	protected boolean fixedRotation;
	protected boolean allowSleep;
	protected float angle;
	/**
	 * Collision filter bits. Kept as short to match the Box2D filter fields.
	 */
	protected short categoryBits;
	protected short maskBits;

	/*****************************************************
	 * B2BodySprite
	 *
	 * コンストラクタ
	 ******************************************************/
	public B2BodySprite(String fileName) {
		super(fileName);
	}
	public B2BodySprite(CCSpriteFrame frame) {
		super(frame);
	}
	public B2BodySprite(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);
	}

	/*****************************************************
	 * addToWorld
	 *
	 * Worldにボディ追加
	 ******************************************************/
	public Body addToWorld(World world, float ptmRatio) {
		CGPoint pos = this.getPositionRef();

		BodyDef bodyDef = new BodyDef();
		// Converts degrees to radians, so 90 becomes π/2.
		bodyDef.angle = (float)Math.PI / 180 * angle; // 度→ラジアン
		bodyDef.type = isDynamic ? BodyDef.BodyType.DynamicBody : BodyDef.BodyType.StaticBody;
		// Divides pixel coordinates by ptmRatio. For example, x = 320 with a ratio of 32 gives 10.
		bodyDef.position.set(pos.x/ptmRatio, pos.y/ptmRatio);
		bodyDef.fixedRotation = fixedRotation;
		bodyDef.angularDamping = 0.8f;
		bodyDef.allowSleep = allowSleep;

		_b2Body = world.createBody(bodyDef);
		// Lets code that receives a Body map it back to this sprite.
		_b2Body.setUserData(this);

		// setAsBox takes half extents, hence the division by 2. A converted width of 200 at
		// ptmRatio 32 gives w = 3.125.
		float w = MainActivity.convert2ScaledX(this.getContentSizeRef().width) / ptmRatio / 2;
		float h = MainActivity.convert2ScaledY(this.getContentSizeRef().height) / ptmRatio / 2;

		Shape shape;
		if(isCircle) {
			CircleShape circle = new CircleShape();
			// A circle takes its radius from the width only, and h is ignored.
			circle.setRadius(w * this.scale);
			shape = circle;
		} else {
			PolygonShape box = new PolygonShape();
			box.setAsBox(w * this.scale, h * this.scale);
			shape = box;
		}

		FixtureDef fd = new FixtureDef();
		fd.shape = shape;
		fd.density = density;
		fd.friction = friction;
		fd.restitution = restitution;
		fd.filter.categoryBits = categoryBits;
		fd.filter.maskBits = maskBits;
		fd.isSensor = isSensor;
		_b2Body.createFixture(fd);
		// libGDX copies the shape into the fixture, so the native shape can be released here.
		shape.dispose();

		return _b2Body;
	}
}
