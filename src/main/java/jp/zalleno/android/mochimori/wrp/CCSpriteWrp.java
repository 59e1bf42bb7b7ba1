/*
 * Extends CCSprite so that every sprite is scaled for the current window against a 640x1136
 * layout, and caches the scaled bounding-box size. Each constructor applies the same scale after
 * the base sprite is built. The static sprite factories give the same scaling to sprites made from
 * frames, bitmaps or files.
 */
package jp.zalleno.android.mochimori.wrp;

import android.graphics.Bitmap;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSpriteWrp extends CCSprite {

	private float _contentSizeW;
	private float _contentSizeH;
	private CGRect _boundingBox;

	/*****************************************************
	 * CCSpriteWrp
	 *
	 * コンストラクタ
	 ******************************************************/
	public CCSpriteWrp(String filepath) {
		super(filepath);

		// スケール設定
		CGSize winsize = CCDirector.sharedDirector().winSizeRef();
		// Uses the larger of the two ratios, so the 640x1136 layout covers the screen. At
		// 1080x1920, the ratios are 1.6875 and about 1.690, so the scale is about 1.690.
		this.setScale(Math.max(winsize.width / 640f, winsize.height / 1136f));
	}
	public CCSpriteWrp(String filepath, boolean isFrame) {
		super(filepath, isFrame);

		// スケール設定
		CGSize winsize = CCDirector.sharedDirector().winSizeRef();
		this.setScale(Math.max(winsize.width / 640f, winsize.height / 1136f));
	}
	public CCSpriteWrp(CCSpriteFrame frame) {
		// Builds an empty sprite first, then assigns the frame, so the content size comes from
		// that frame.
		super();
		this.setDisplayFrame(frame);

		// スケール設定
		CGSize winsize = CCDirector.sharedDirector().winSizeRef();
		this.setScale(Math.max(winsize.width / 640f, winsize.height / 1136f));
	}
	public CCSpriteWrp(CCSpriteSheet spritesheet, CGRect rect) {
		super(spritesheet, rect);

		// スケール設定
		CGSize winsize = CCDirector.sharedDirector().winSizeRef();
		this.setScale(Math.max(winsize.width / 640f, winsize.height / 1136f));
	}

	/*****************************************************
	 * getCkPositon
	 *
	 ******************************************************/
	public CGPoint getCkPositon() {
		// Returns the node's own position object, so changing it moves the sprite.
		return position_;
	}

	/*****************************************************
	 * getContentSizeW
	 *
	 ******************************************************/
	public float getContentSizeW() {
		// The bounding box is captured on the first call and reused afterwards. Later changes to
		// scale or position do not update it.
		if(_boundingBox == null) {
			_boundingBox = this.getBoundingBox();
		}

		// Zero marks the value as not yet computed, so a zero-width box is read from the cached
		// box on every call.
		if(_contentSizeW == 0) {
			_contentSizeW = _boundingBox.size.width;
		}
		return _contentSizeW;
	}

	/*****************************************************
	 * getContentSizeH
	 *
	 ******************************************************/
	public float getContentSizeH() {
		if(_boundingBox == null) {
			_boundingBox = this.getBoundingBox();
		}

		// Same caching as the width, using the height of the shared cached box.
		if(_contentSizeH == 0) {
			_contentSizeH = _boundingBox.size.height;
		}
		return _contentSizeH;
	}

	/*****************************************************
	 * sprite
	 *
	 * 画像指定
	 ******************************************************/
	public static CCSprite sprite(CCSpriteFrame spriteFrame) {
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();
		// Passes both ratios, and the three-argument overload applies the larger one.
		return CCSpriteWrp.sprite(spriteFrame, winSize.width / 640f, winSize.height / 1136f);
	}
	public static CCSprite sprite(Bitmap image) {
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();
		CCSprite sprite = CCSprite.sprite(image, null);
		sprite.setScale(Math.max(winSize.width / 640f, winSize.height / 1136f));
		return sprite;
	}
	public static CCSprite sprite(CCSpriteFrame spriteFrame, float ratioW, float ratioH) {
		CCSprite sprite = CCSprite.sprite(spriteFrame);
		// Applies the same cover rule as the constructors, with ratios the caller supplies.
		sprite.setScale(Math.max(ratioW, ratioH));
		return sprite;
	}
	public static CCSprite sprite(String fileName) {
		// Returns a CCSpriteWrp, so the constructor applies the window scale.
		return new CCSpriteWrp(fileName);
	}
}
