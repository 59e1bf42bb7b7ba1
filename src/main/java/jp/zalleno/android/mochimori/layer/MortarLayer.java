/*
 * Draws a mortar and pestle left of centre at the bottom and animates a throw. shot swings the
 * pestle, launches a rice-cake sprite from the mortar to a target point, then swings the pestle
 * back. Children are ordered and looked up by enum ordinals. The pause and resume overrides carry
 * the layer's state down to every direct child, including rice cakes still in flight.
 */
package jp.zalleno.android.mochimori.layer;

import java.util.List;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;

import org.cocos2d.actions.ActionCallback;
import org.cocos2d.actions.instant.CCCallback;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class MortarLayer extends CCLayer
{
	/**
	 * The ordinals are the z values: back 0, pestle 1, front 2, rice cake 3. So the pestle is
	 * drawn between the two mortar halves, and thrown cakes are drawn over everything.
	 */
	static private enum Z_ORDER
	{
		MORTAR_BACK,
		PESTLE,
		MORTAR_FRONT,
		RICE_CAKE,
	};
	static private enum TAG
	{
		MORTAR_BACK,
		PESTLE,
		MORTAR_FRONT,
		RICE_CAKE,
	};

	public void shot(final CGPoint toPos)
	{
		// The reverse of this same action, -90 degrees in 0.15 s, ends the sequence, so the pestle
		// is back at its start angle about 0.3 s after the call.
		final CCRotateBy rotateBy = CCRotateBy.action(0.15f,90);
		getChildByTag(TAG.PESTLE.ordinal()).runAction(CCSequence.actions(rotateBy, CCCallback.action(new ActionCallback()
		{
			public void execute()
			{
				CGSize winSize = CCDirector.sharedDirector().winSizeRef();
				final CCSprite riceCake = CCSpriteWrp.sprite("rice_cake_fly-hd.png");
				riceCake.setScale(riceCake.getScale() * 0.85f);
				riceCake.setPosition(winSize.width / 2.f - MainActivity.convert2ScaledX(150.f),0.f);
				// Every shot adds a new cake under the same tag, so several can fly at once. Each
				// one removes itself when it reaches toPos after 0.8 s.
				addChild(riceCake,Z_ORDER.RICE_CAKE.ordinal(),TAG.RICE_CAKE.ordinal());
				riceCake.runAction(CCSequence.actions(CCMoveTo.action(0.8f, toPos), CCCallback.action(new ActionCallback()
				{
					public void execute()
					{
						riceCake.removeFromParentAndCleanup(true);
					}}
				)));
			}	
		}), rotateBy.reverse()));
	}
	
	@Override
	public void pauseSchedulerAndActions()
	{
		super.pauseSchedulerAndActions();
		List<CCNode> children = getChildren();
		int num = children.size();
		for (int i = 0 ; i < num ; i++)
		{
			CCNode node = children.get(i);
			node.pauseSchedulerAndActions();
		}
	}

	@Override
	public void resumeSchedulerAndActions()
	{
		super.resumeSchedulerAndActions();
		List<CCNode> children = getChildren();
		int num = children.size();
		for (int i = 0 ; i < num ; i++)
		{
			CCNode node = children.get(i);
			node.resumeSchedulerAndActions();
		}
	}
	
	public MortarLayer()
	{
		CGSize winSize = CCDirector.sharedDirector().winSizeRef();
	
		CCSprite spMortarBack = CCSpriteWrp.sprite("mortar_0-hd.png");
		spMortarBack.setScale(spMortarBack.getScale() * 0.5f);
		// Both mortar halves share one position, 150 scaled units left of centre at the bottom,
		// which is the same spot shot launches cakes from.
		spMortarBack.setPosition(winSize.width / 2.f - MainActivity.convert2ScaledX(150.f),0.f);
		addChild(spMortarBack,Z_ORDER.MORTAR_BACK.ordinal(), TAG.MORTAR_BACK.ordinal());

		CCSprite spPestle = CCSpriteWrp.sprite("pestle-hd.png");
		spPestle.setScale(spPestle.getScale() * 0.5f);
		spPestle.setPosition(winSize.width / 2.f - MainActivity.convert2ScaledX(220.f),MainActivity.convert2ScaledY(50.f));
		addChild(spPestle,Z_ORDER.PESTLE.ordinal(), TAG.PESTLE.ordinal());

		CCSprite spMortarFront = CCSpriteWrp.sprite("mortar_1-hd.png");
		spMortarFront.setScale(spMortarFront.getScale() * 0.5f);
		spMortarFront.setPosition(winSize.width / 2.f - MainActivity.convert2ScaledX(150.f),0.f);
		addChild(spMortarFront,Z_ORDER.MORTAR_FRONT.ordinal(), TAG.MORTAR_FRONT.ordinal());
	}
}
