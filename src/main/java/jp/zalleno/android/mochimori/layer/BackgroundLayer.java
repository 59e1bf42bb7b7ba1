/*
 * Builds a static backdrop from a brown colour layer four windows wide and tall, plus two rows of
 * four image tiles laid edge to edge. The bottom row is bg_4 to bg_7 and the top row, bg_0 to
 * bg_3, sits on it. Each tile's x comes from the previous tile's bounding box, so tiles of
 * different widths leave no gaps.
 */
package jp.zalleno.android.mochimori.layer;

import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class BackgroundLayer extends CCLayer
{
	public BackgroundLayer()
	{
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();
	
		{
			// With anchor (0.5, 0) at the bottom centre, the layer spans two window widths either
			// side of centre and four heights up. On an 800-wide window that is x from -1200 to
			// 2000.
			CCColorLayer backColor = CCColorLayer.node(ccColor4B.ccc4(182,139,86,255),winSize.width * 4.f,winSize.height * 4.f);
			backColor.setPosition(winSize.width / 2.f,0.f);
			backColor.setRelativeAnchorPoint(true);
			backColor.setAnchorPoint(0.5f,0.0f);
			addChild(backColor);
		}
		
		CCSprite spBack4 = CCSpriteWrp.sprite("bg_4-hd.png");
		spBack4.setAnchorPoint(0.f,0.f);
		// Both rows start one and a half window widths left of the screen's left edge, which is
		// -1200 for an 800-wide window.
		spBack4.setPosition(- winSize.width * 1.5f,0.f);
		addChild(spBack4);
		CGRect rect4 = spBack4.getBoundingBox();
		
		CCSprite spBack5 = CCSpriteWrp.sprite("bg_5-hd.png");
		spBack5.setAnchorPoint(0.f,0.f);
		spBack5.setPosition(rect4.origin.x + rect4.size.width,0.f);
		addChild(spBack5);
		CGRect rect5 = spBack5.getBoundingBox();

		CCSprite spBack6 = CCSpriteWrp.sprite("bg_6-hd.png");
		spBack6.setAnchorPoint(0.f,0.f);
		spBack6.setPosition(rect5.origin.x + rect5.size.width,0.f);
		addChild(spBack6);
		CGRect rect6 = spBack6.getBoundingBox();

		CCSprite spBack7 = CCSpriteWrp.sprite("bg_7-hd.png");
		spBack7.setAnchorPoint(0.f,0.f);
		spBack7.setPosition(rect6.origin.x + rect6.size.width,0.f);
		addChild(spBack7);

		CCSprite spBack0 = CCSpriteWrp.sprite("bg_0-hd.png");
		spBack0.setAnchorPoint(0.f,0.f);
		// The top row sits at bg_4's top edge and every top tile reuses bg_0's y, so any bottom
		// tile taller than bg_4 is overlapped by the top row.
		spBack0.setPosition(spBack4.getPositionRef().x,rect4.origin.y + rect4.size.height);
		addChild(spBack0);
		CGRect rect0 = spBack0.getBoundingBox();

		CCSprite spBack1 = CCSpriteWrp.sprite("bg_1-hd.png");
		spBack1.setAnchorPoint(0.f,0.f);
		spBack1.setPosition(rect0.origin.x + rect0.size.width,spBack0.getPositionRef().y);
		addChild(spBack1);
		CGRect rect1 = spBack1.getBoundingBox();

		CCSprite spBack2 = CCSpriteWrp.sprite("bg_2-hd.png");
		spBack2.setAnchorPoint(0.f,0.f);
		spBack2.setPosition(rect1.origin.x + rect1.size.width,spBack0.getPositionRef().y);
		addChild(spBack2);
		CGRect rect2 = spBack2.getBoundingBox();

		CCSprite spBack3 = CCSpriteWrp.sprite("bg_3-hd.png");
		spBack3.setAnchorPoint(0.f,0.f);
		spBack3.setPosition(rect2.origin.x + rect2.size.width,spBack0.getPositionRef().y);
		addChild(spBack3);
	}
}
