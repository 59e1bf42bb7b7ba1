/*
 * Shows the running score near the top-left as a digit-atlas label with a unit image after it, and
 * raises it by one with a short pulse. The constructor builds both nodes from the starting score.
 * countUp finds the label by tag, increments the stored score, redraws the digits and replays the
 * pulse, and getScore returns the stored count.
 */
package jp.zalleno.android.mochimori.layer;

import jp.zalleno.android.mochimori.MainActivity;
import jp.zalleno.android.mochimori.wrp.CCSpriteWrp;

import org.cocos2d.actions.interval.CCScaleBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * スコア表示レイヤ。
 */
public class ScoreLayer extends CCLayer {

	private enum TAG {
		SCORE;
	}
	
	/** 現在のスコア */
	private int score;

    /**
     * コンストラクタ
     */
    public ScoreLayer(int score) {
    	
    	this.score = score;
    	
    	final CGSize winsize = CCDirector.sharedDirector().winSizeRef();

		int numFontWidth;
		int numFontHeight;
		{ // font size単位取得
			final CCTexture2D numFonts = CCTextureCache.sharedTextureCache().addImage("number_small-hd.png");
			CGSize numFontsSize = numFonts.getContentSize();
			// Twelve equal glyph cells starting at '.', the same layout as the result screen's
			// number atlas.
			numFontWidth = (int)numFontsSize.width/12;
			numFontHeight = (int)numFontsSize.height;
		}
		// 点
		{
			final CCLabelAtlas scoreLabel = CCLabelAtlas.label(
					String.valueOf(this.score)
					, "number_small-hd.png"
					, numFontWidth, numFontHeight, '.');
			// Anchored at its bottom-right, the label grows leftward as digits are added, so its
			// right edge stays next to the unit sprite.
			scoreLabel.setAnchorPoint(1f, 0f);
			scoreLabel.setScaleX(winsize.width / 640f);
			scoreLabel.setScaleY(winsize.height / 1136f);
			// The right edge sits two scaled glyph widths from the screen's left edge, and the
			// bottom sits three scaled glyph heights below the top.
			scoreLabel.setPosition(MainActivity.convert2ScaledX(numFontWidth) * 2, winsize.height - MainActivity.convert2ScaledY(numFontHeight) * 3);
			scoreLabel.setTag(TAG.SCORE.ordinal());
			// Drawn at z 1, above the unit sprite that is added at the default z.
			addChild(scoreLabel, 1);
			scoreLabel.setString(String.valueOf(this.score));

			CGRect  rect = scoreLabel.getBoundingBox();

			// 単位
			CCSprite suffix = CCSpriteWrp.sprite("unit_small-hd.png");
			// The unit is placed once after the label's right edge at construction. countUp does not
			// move it.
			suffix.setPosition(rect.origin.x + rect.size.width + MainActivity.convert2ScaledX(5f), scoreLabel.getPositionRef().y);
			suffix.setAnchorPoint(0f, 0f);
			suffix.setScale(suffix.getScale() * 0.8f);
	        addChild(suffix);
		}
        
    }

    public void countUp() {
    	CCLabelAtlas scoreLabel = (CCLabelAtlas)getChildByTag(TAG.SCORE.ordinal());
    	// Pre-increment, so the label shows the new total. For example, a score of 9 becomes 10
    	// and the label grows to two digits.
    	scoreLabel.setString(String.valueOf(++this.score));
    	// A pulse still running is stopped and the label set back to its size, so pulses do not
    	// stack.
    	final CGSize winsize = CCDirector.sharedDirector().winSizeRef();
    	scoreLabel.stopAllActions();
    	scoreLabel.setScaleX(winsize.width / 640f);
    	scoreLabel.setScaleY(winsize.height / 1136f);
    	// Grows to 1.3x in 0.1 s and shrinks back in another 0.1 s.
    	CCScaleBy finalAct = CCScaleBy.action_3(0.1f, 1.3f);
		scoreLabel.runAction(CCSequence.actions(finalAct, finalAct.reverse()));
    }

    /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
    /* Getter & Setter              */
    /* ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝ */
	public int getScore() {
		return score;
	}
}
