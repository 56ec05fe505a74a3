/*
 * Lets the user pick one entry from a list of maps passed in the launch Intent under unionList,
 * shown as a grid of icon and name cells. A tap stores the cell's index in the static
 * selectedPosition and refreshes the adapter so that cell gets the highlight background; the
 * choose button then reads that index to decide where to go next.
 */
package com.brisabex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WxLoginChooseActivity extends android.support.v7.app.ActionBarActivity {

	/**
	 * Static and shared with both listeners. onCreate resets it, so no choice carries across
	 * instances of this activity. -1 means nothing is chosen.
	 */
	protected static int selectedPosition = -1;
	/**
	 * Starts empty, so the adapter still has a list to count when the Intent carries no extras.
	 */
	ArrayList<HashMap<String, Object>> unionList = new ArrayList<HashMap<String, Object>>();
	protected UnionAdapter adapter;

	private View.OnClickListener chooseClickListener = new WxLoginChooseClickListener(
			this);

	protected GridView gridView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((_Application) this.getApplication()).registerActivity(this);
		// Window features must be requested before setContentView, so this call comes first.
		this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		this.getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.wxlogin_0);
		selectedPosition = -1;

		// 获取传过来的值
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Each map needs non-null unionName and icon values for getView, and unionId and
				// WeChatNum for the choose button, since toString is called on them directly.
				unionList = (ArrayList<HashMap<String, Object>>) bundle
						.getSerializable("unionList");
			} else {
				// finish() only schedules the close; onCreate goes on and builds the grid with the
				// empty list.
				finish();
			}
		}

		gridView = (GridView) findViewById(R.id.wxlogin_gridview);
		adapter = new UnionAdapter(this);
		gridView.setAdapter(adapter);

		findViewById(R.id.wxlogin_0_choose).setOnClickListener(
				this.chooseClickListener);
		gridView.setOnItemClickListener(new WxLoginChooseItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar home item behaves like the back key.
			onBackPressed();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	class UnionAdapter extends BaseAdapter {
		private Context context;
		private b.a.a.b_2 imageLoader;

		UnionAdapter(Context context) {
			this.context = context;
			this.imageLoader = b.a.a.b_2.a(context);
		}

		@Override
		public int getCount() {
			return unionList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the map; other code reads unionList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// A new cell inflates the layout and caches its views in a ViewHolder tag; a recycled
			// cell reuses that tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.wxlogin_0_gv_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Both branches set a background because a recycled cell keeps the one from the row it
			// last showed.
			if (selectedPosition == position) {
				convertView
						.setBackgroundResource(R.drawable.wxlogin_item_backing);
			} else {
				convertView.setBackgroundResource(R.drawable.wxlogin_item_back);
			}
			HashMap<String, Object> map = unionList.get(position);
			holder.name.setText(map.get("unionName").toString());
			imageLoader.a(holder.icon, map.get("icon").toString());

			return convertView;
		}

	}

	/**
	 * Holds a cell's icon and name views so recycled cells skip findViewById.
	 */
	static class ViewHolder {

		ImageView icon;
		TextView name;

		ViewHolder(View view) {
			this.icon = (ImageView) view
					.findViewById(R.id.wxlogin_gridview_item_iv);
			this.name = (TextView) view
					.findViewById(R.id.wxlogin_gridview_item_tv);
		}
	}

}
