/*
 * Shows the icon loader's ads as rows in a scrolling vertical list, one row per slot key 0 to
 * NUM_SLOTS-1. onCreate builds the views and registers this activity as the handler of every slot.
 * onResume starts loading and onPause stops it, so ads are delivered only while the screen is in
 * front. Each callback first drops the slot's current row, so a slot shows at most one row.
 */
package jp.zalleno.android.mochimori;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;

/**
 * おすすめアプリ: lists the apps that the icon loader serves, one row a slot. A tap on a row is
 * handed to the loader.
 */
public class MaruAppsActivity extends Activity implements IconHandler<Integer> {

	private static final String _MEDIA_CODE = "mochimori_icon_A";
	/**
	 * Bounds both the keys registered and the _rows array; a key from the loader indexes _rows, so
	 * it must lie in 0..NUM_SLOTS-1.
	 */
	private static final int NUM_SLOTS = 4;

	private IconLoader<Integer> _iconLoader;
	private LinearLayout _list;
	/**
	 * The row now on screen for each slot, or null when the slot shows nothing.
	 */
	private final View[] _rows = new View[NUM_SLOTS];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_list = new LinearLayout(this);
		_list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(_list);
		setContentView(scrollView);

		_iconLoader = new IconLoader<Integer>(_MEDIA_CODE, getApplicationContext());
		for (int i = 0; i < NUM_SLOTS; i++) {
			_iconLoader.putIconHandler(i, this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume asks for a fresh delivery of every slot; removeRow keeps this from doubling
		// the rows.
		_iconLoader.startLoading();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_iconLoader.stopLoading();
	}

	@Override
	public void iconLoaderDidReceiveContent(IconLoader<Integer> loader, final Integer id, IconContent content) {
		// Drops the slot's earlier row, so a second delivery after pause and resume replaces the
		// row instead of adding one.
		removeRow(id);

		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		ImageView icon = new ImageView(this);
		icon.setImageBitmap(content.getIcon());
		row.addView(icon);
		TextView title = new TextView(this);
		title.setText(content.getTitle());
		row.addView(title);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				_iconLoader.processTouch(id);
			}
		});

		// The row is appended at the end, so the list follows delivery order, not slot order.
		_list.addView(row);
		_rows[id] = row;
	}

	@Override
	public void iconLoaderDidFailToLoad(IconLoader<Integer> loader, Integer id) {
		removeRow(id);
	}

	@Override
	public void iconLoaderClearContent(IconLoader<Integer> loader, Integer id) {
		removeRow(id);
	}

	/**
	 * Does nothing when the slot has no row, so the first delivery for a slot passes straight
	 * through.
	 */
	private void removeRow(int id) {
		if (_rows[id] != null) {
			_list.removeView(_rows[id]);
			_rows[id] = null;
		}
	}
}
