/*
 * Shows a full-screen splash image. A quarter second later it preloads the title screen's textures
 * into the shared cocos2d texture cache, waits, then starts MainActivity with a fade and finishes
 * itself. onCreate posts the single Runnable on a Handler and onDestroy removes it, so the preload
 * never runs after the activity is destroyed.
 */
package jp.zalleno.android.mochimori;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;

public class SplashActivity extends Activity
{
	private Handler _Handler;
	private Runnable _Runnable = new Runnable()
	{
		public void run()
		{
			// Skips both the preload and the hand-off if the activity is already closing, for
			// example when the user backs out during the 250 ms delay.
			if (!isFinishing())
			{
				long start = System.currentTimeMillis();
				Log.e("run","run = " + start);
				
				// theApp points at this activity only while the images are added and is cleared
				// right after, so the static field no longer refers to the splash once it
				// finishes.
				CCDirector.theApp = SplashActivity.this;
				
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
				
				CCDirector.theApp = null;

				long later = System.currentTimeMillis();
				Log.e("run","later = " + later);
				// elapsed loading time in seconds
				float diff = (later - start) / 1000.f;

				// The extra wait equals the load time itself: a 400 ms load sleeps another 400 ms,
				// while a load over 1.75 s moves straight on.
				if (diff > 1.75f)
				{
				}
				else
				{
					try
					{
						Thread.sleep(later - start);
					}
					catch (InterruptedException e)
					{
					}
				}
				
				startActivity(new Intent(getApplicationContext(),MainActivity.class));
				overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				finish();
			}
		}				
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageView iv = new ImageView(getApplicationContext());
		iv.setBackgroundResource(R.drawable.splash);
		setContentView(iv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
		_Handler = new Handler();
		_Handler.postDelayed(_Runnable,250);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		_Handler.removeCallbacks(_Runnable);
	}
}
