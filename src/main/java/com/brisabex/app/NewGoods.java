/*
 * Screen for adding, editing or deleting a goods item. onCreate seeds the image list with a
 * "footer" add-cell and the video list with "footer1"/"footer2" placeholder slots; extras "gid"
 * and "json" switch it to edit mode and prefill the form. GoodsFormHolder validates the form on
 * the send button, picks delGoods, editGoods or addGoods from EduServiceImp, and queues the
 * resulting ServerJsonRequest. Images returned from the picker are uploaded one at a time on
 * imageUploads, and videos go through ThreadPoolUtils. imagePaths and videoPaths are shared by the
 * adapters, which draw them, and by buildImageList/buildVideoList, which turn them into request
 * data.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brisabex.xh.anim.AnimationHelper;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.FileUtil;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.DetectionSeqEditText;
import com.brisabex.xh.view.DialogUtils;
import com.brisabex.xh.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class NewGoods extends android.support.v7.app.ActionBarActivity {
	/**
	 * Non-null means edit mode. It decides between the delete and send menu items and between
	 * editGoods and addGoods.
	 */
	protected String goodsId;
	/**
	 * Parsed from the "json" extra; it stays null when parsing fails, even if goodsId is set.
	 */
	protected HashMap<String, Object> goodsData;
	protected MyGridView imageGridView;
	protected GridView videoGridView;
	protected ImageAdapter imageAdapter;
	protected VideoAdapter videoAdapter;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	b.a.a.b_2 photoPicker;
	/**
	 * Image paths plus a trailing "footer" sentinel drawn as the add cell. At most nine real
	 * images are kept.
	 */
	protected List<String> imagePaths = new ArrayList<String>();
	/**
	 * Exactly two slots. Each is a placeholder ("footer1"/"footer2") or a thumbnail path, and
	 * index i matches VideoAdapter.videoNames index i.
	 */
	protected List<String> videoPaths = new ArrayList<String>();
	protected Button sendButton;
	android.support.v7.view.ActionMode actionMode;
	private android.support.v7.view.ActionMode.Callback actionModeCallback = new GoodsActionModeCallback(
			this);
	com.android.volley.RequestQueue goodsRequestQueue;
	/**
	 * Grid position being picked for, or -1 for none; set by startPhotoPicker and reset after a
	 * 3005 result.
	 */
	int selectedIndex = -1;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/** FtpUploader keeps its state in static fields, so image uploads run one after another. */
	static final ExecutorService imageUploads = Executors.newSingleThreadExecutor();

	/**
	 * Send-button handler. Its constructor binds the form fields, and in edit mode it fills the
	 * fields and both adapters from goodsData.
	 */
	class GoodsFormHolder implements View.OnClickListener {
		final NewGoods goods = NewGoods.this;
		DetectionSeqEditText nameInput;
		DetectionSeqEditText infoInput;
		DetectionSeqEditText oldPriceInput;
		DetectionSeqEditText newPriceInput;
		CheckBox talkCheckBox;
		private View.OnClickListener focusClickListener = new GoodsFocusClickListener(
				this);

		protected TextWatcher oldPriceWatcher = new GoodsPriceWatcher(this);
		protected TextWatcher newPriceWatcher = new GoodsStockWatcher(this);
		protected CompoundButton.OnCheckedChangeListener talkCheckListener = new GoodsDiscussPriceListener(
				this);
		protected View.OnFocusChangeListener focusChangeListener = new GoodsInputFocusListener(
				this);

		@Override
		public void onClick(View v) {
			// Checks run in order (name, info, old price, new price unless the talk box is
			// checked, then images). The first failing field gets focus and an error, and later
			// checks are skipped.
			if (nameInput.isTextEmpty()) {
				nameInput.requestFocus();
				nameInput.setError(getString(R.string.input_error));
			} else if (infoInput.isTextEmpty()) {
				infoInput.requestFocus();
				infoInput.setError(getString(R.string.input_error));
			} else if (oldPriceInput.isTextEmpty()) {
				oldPriceInput.requestFocus();
				oldPriceInput.setError(getString(R.string.input_error));
			} else if (newPriceInput.isTextEmpty() && !talkCheckBox.isChecked()) {
				newPriceInput.requestFocus();
				newPriceInput.setError(getString(R.string.input_error));
			} else if (buildImageList().size() < 1) {
				AnimationHelper.shakeView(NewGoods.this, imageGridView);
				CustomToast.makeText(NewGoods.this, R.string.alert_need_one_pic,
						Toast.LENGTH_SHORT).show();
			} else {
				
				// Price checks are skipped when old price contains "--". Otherwise they run in
				// this order: old 10 and new 12 fails the first check, while old 0 and new 0
				// passes it and stops at the second. A partial number such as "." is no price.
				if(!oldPriceInput.getSeqString().contains("--")){
				double oldPrice, newPrice;
				try {
					oldPrice = Double.valueOf(oldPriceInput.getSeqString());
					newPrice = Double.valueOf(newPriceInput.getSeqString());
				} catch (NumberFormatException e) {
					CustomToast.makeText(NewGoods.this, R.string.alert_need_one_price,
							Toast.LENGTH_SHORT).show();

					return;
				}
				if (oldPrice < newPrice) {
					CustomToast.makeText(NewGoods.this, R.string.alert_price_error,
							Toast.LENGTH_SHORT).show();

					return;
				} else if (oldPrice <= 0) {
					AnimationHelper.shakeView(NewGoods.this, oldPriceInput);
					CustomToast.makeText(NewGoods.this, R.string.alert_need_one_price,
							Toast.LENGTH_SHORT).show();

					return;
				} else if (newPrice <= 0) {
					AnimationHelper.shakeView(NewGoods.this, newPriceInput);
					CustomToast.makeText(NewGoods.this, R.string.alert_need_one_price,
							Toast.LENGTH_SHORT).show();

					return;
				}}

				// A tag of "del" switches both the dialog text and the request to delete; "send"
				// or no tag falls through to edit or add.
				Object tag = sendButton.getTag();
				ProgressDialog proDialog = DialogUtils.createProgressDialog(
						NewGoods.this, R.string.alert_pro_ing);
				if ("del".equals(tag)) {
					proDialog.setMessage(getString(R.string.alert_pro_del_ing));
				} else {
					proDialog.setMessage(getString(R.string.alert_pro_ing));
				}
				// The dialog cannot be dismissed by the user; it is handed to the submit
				// callbacks, which receive it when the request ends.
				proDialog.setCancelable(false);
				proDialog.setCanceledOnTouchOutside(false);
				proDialog.show();
				JSONObject jsonObject;
				// Delete needs only goodsId. Edit and add send the same fields, with the talk box
				// as "1" or "0", plus the image and video lists.
				if ("del".equals(tag)) {
					jsonObject = EduServiceImp.getInstanceService().delGoods(
							goodsId);
				} else if (goodsId != null) {
					jsonObject = EduServiceImp.getInstanceService()
							.editGoods(nameInput.getSeqString(),
									infoInput.getSeqString(),
									oldPriceInput.getSeqString(),
									newPriceInput.getSeqString(),
									String.valueOf(talkCheckBox.isChecked() ? 1
											: 0), goodsId, buildImageList(),buildVideoList());
				} else {
					jsonObject = EduServiceImp.getInstanceService().addGoods(
							nameInput.getSeqString(),
							infoInput.getSeqString(),
							oldPriceInput.getSeqString(),
							newPriceInput.getSeqString(),
							String.valueOf(talkCheckBox.isChecked() ? 1 : 0),
							buildImageList(),buildVideoList());
				}
				
				ServerJsonRequest submitRequest = new ServerJsonRequest(
						jsonObject, new GoodsSubmitCallback(this, proDialog),
						new GoodsSubmitErrorCallback(this, proDialog));
				// Every submit carries the tag "tag", so Volley's cancelAll("tag") on this queue
				// would cancel them as a group.
				submitRequest.setTag("tag");
				
				goodsRequestQueue.add(submitRequest);
			}
		}

		public GoodsFormHolder(View sendButton) {
			// The fields are looked up from the activity layout, so this holder can only be built
			// after setContentView.
			nameInput = (DetectionSeqEditText) findViewById(R.id.add_good_input_1);
			infoInput = (DetectionSeqEditText) findViewById(R.id.add_good_input_2);
			oldPriceInput = (DetectionSeqEditText) findViewById(R.id.add_good_input_3);
			newPriceInput = (DetectionSeqEditText) findViewById(R.id.add_good_input_4);
			// One focus listener and one click listener are shared by all inputs; each price field
			// has its own text watcher.
			nameInput.setOnFocusChangeListener(focusChangeListener);
			infoInput.setOnFocusChangeListener(focusChangeListener);
			oldPriceInput.setOnFocusChangeListener(focusChangeListener);
			newPriceInput.setOnFocusChangeListener(focusChangeListener);
			talkCheckBox = (CheckBox) findViewById(R.id.add_good_input_4_cb);
			talkCheckBox.setOnCheckedChangeListener(talkCheckListener);
			oldPriceInput.addTextChangedListener(oldPriceWatcher);
			newPriceInput.addTextChangedListener(newPriceWatcher);
			findViewById(R.id.add_good_input_2_ll).setOnClickListener(
					focusClickListener);
			newPriceInput
					.setOnEditorActionListener(new GoodsEditorActionListener(
							this, NewGoods.this));

			if (goodsData != null) {
				// In edit mode goodsData must hold name, info, old_price, new_price and is_talk. A
				// missing key throws on toString.
				// The talk box is checked first, so the price watchers never parse "--".
				if ("1".equals(goodsData.get("is_talk").toString())) {
					talkCheckBox.setChecked(true);
				}
				nameInput.setText(goodsData.get("name").toString());
				infoInput.setText(goodsData.get("info").toString());
				oldPriceInput.setText(goodsData.get("old_price").toString());
				newPriceInput.setText(goodsData.get("new_price").toString());
			

			// This check sits inside the block above, so it always holds here. An img_list of ""
			// means no images; otherwise each map's "src" is appended through addImage and its
			// nine-image cap.
			if (goodsData != null) {
				Object imgList = goodsData.get("img_list");
				if (!"".equals(imgList)) {
					ArrayList<HashMap<String, String>> resultList = (ArrayList<HashMap<String, String>>) imgList;
					for (int i = 0; i < resultList.size(); i++) {
						imageAdapter.addImage(resultList.get(i).get("src")
								.toString());
					}
					imageAdapter.notifyDataSetChanged();
					Object videoList = goodsData.get("video_list");
					// Videos are read only when img_list is not "". Entry i fills slot i of both
					// video lists, so an entry past index 1 throws IndexOutOfBoundsException.
					if (!"".equals(videoList)) {
						ArrayList<HashMap<String, String>> videoResultList = (ArrayList<HashMap<String, String>>) videoList;
						for (int i = 0; i < videoResultList.size(); i++) {
							videoAdapter.setVideoPath(videoResultList.get(i)
									.get("img_src").toString(), i);
							videoAdapter.setVideoName(videoResultList.get(i)
									.get("video_src").toString(), i);
						}
						videoAdapter.notifyDataSetChanged();
					}
				}
			}}
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.new_goods);
		((_Application) getApplication()).registerActivity(this);
		goodsRequestQueue = RequestManager.getInstance(this).getRequestQueue();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		// Empty or failed loads fall back to the launcher icon. Images are decoded as RGB_565 and
		// drawn with a rounded-corner radius of 300.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(300)).build();
		photoPicker = b.a.a.b_2.a(this);
		photoPicker.a(FileUtil
				.getPictureFile("photos/photo")
				.getAbsolutePath());
		// The sentinels are reset on every create, so a new activity always starts with one add
		// cell and two video placeholders.
		imagePaths.clear();
		imagePaths.add("footer");
		videoPaths.clear();
		videoPaths.add("footer1");
		videoPaths.add("footer2");

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			// Any extras bundle switches the title to edit, even one without "gid".
			if (bundle != null) {
				goodsId = bundle.getString("gid");
				getSupportActionBar().setTitle(R.string.edit_newgoods);
				try {
					// A parse failure is printed and goodsData stays null, so the form opens
					// empty.
					goodsData = (HashMap<String, Object>) com.d.a.g.a(bundle.getString("json"));
				} catch (com.d.a.b_2 e) {
					e.printStackTrace();
				}
			}

		}

		imageGridView = (MyGridView) findViewById(R.id.new_goods_gridview);
		imageAdapter = new ImageAdapter();
		videoGridView = (GridView) findViewById(R.id.new_goods_video_gridview);
		videoAdapter = new VideoAdapter();
		imageGridView.setOnItemClickListener(new GoodsItemClickListener(this));
		imageGridView.setAdapter(imageAdapter);
		videoGridView.setAdapter(videoAdapter);
		videoGridView.setOnItemClickListener(new GoodsFooterClickListener(this));
		sendButton = (Button) findViewById(R.id.newgoods_send);
		// Both adapters are created above because the GoodsFormHolder constructor fills them in
		// edit mode.
		sendButton.setOnClickListener(new GoodsFormHolder(sendButton));

	}

	/**
	 * Copies the list, drops the first "footer" and wraps each path as {"src": path}. For example,
	 * ["a","b","footer"] gives [{src:a},{src:b}].
	 */
	ArrayList<HashMap<String, String>> buildImageList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		ArrayList<String> images = new ArrayList<String>(imagePaths);
		images.remove("footer");
		for (String path : images) {
			HashMap<String, String> image = new HashMap<String, String>();
			image.put("src", path);
			result.add(image);
		}
		return result;
	}
	
	/**
	 * Pairs each non-placeholder slot's thumbnail ("img_src") with the video name at the same
	 * index ("video_src"). For example, paths ["t.jpg","footer2"] and names ["v.mp4",""] give one
	 * entry.
	 */
	ArrayList<HashMap<String, String>> buildVideoList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		List<String> videos = videoAdapter.getVideoNames();
		for(int i=0;i<videoPaths.size();i++){
			if(!videoPaths.get(i).contains("footer")){
				HashMap<String,String> video = new HashMap<String,String>();
				video.put("img_src", videoPaths.get(i));
				video.put("video_src",videos.get(i));
				result.add(video);
			}
		}
		
		return result;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Edit mode shows only the delete item and new goods only the send item, both always on
		// the action bar.
		if (goodsId != null) {
			android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(getString(R.string.newgoods_send_del_str)), android.support.v4.view.MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		} else {
			android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add(getString(R.string.newgoods_send_str)), android.support.v4.view.MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// Items are matched by title text, not id, so the titles must equal these string
		// resources.
		if (getString(R.string.newgoods_send_del_str).equals(item.getTitle())) {
			DialogUtils.showConfirmDialog(NewGoods.this,
					R.string.alert_del_cont_ok, new GoodsDeleteListener(this));
		} else if (getString(R.string.newgoods_send_str).equals(item.getTitle())) {
			// The "send" tag clears any earlier "del", and performClick runs the same validation
			// path as a direct tap.
			sendButton.setTag("send");
			sendButton.performClick();
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode 3005 is tested before any request code, so it wins whatever request produced
		// it. Each picked image is uploaded, one after another, and its upload result appends it
		// in order, subject to the nine-image cap in addImage.
		if (resultCode == 3005) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				ArrayList<String> results = extras
						.getStringArrayList("output");
				if (results.size() >= 0) {
					for (String result : results) {
						uploadMedia(result);
					}
					imageAdapter.notifyDataSetChanged();
					selectedIndex = -1;
				}
			}
		} else if (requestCode == 401) {
			if(resultCode == 402){
			Bundle extras = data.getExtras();
			boolean flag = extras == null ? false : true;
			String videoFilePath = extras.getString("videoFilePath");
			flag = TextUtils.isEmpty(videoFilePath) ? false : flag;
			if (flag) {
				if(!TextUtils.isEmpty(videoFilePath)){
					uploadVideo(videoFilePath);
				}	
			}else{
				CustomToast.makeResToast(NewGoods.this, R.string.alert_faile,
						Toast.LENGTH_SHORT).show();
				}
			} 
		} else if (data != null
				&& (requestCode == 1 || resultCode == 1)) {
			Bundle extras = data.getExtras();
			String picturePath = extras.getString("output");
			try {
				if (!TextUtils.isEmpty(picturePath)) {
					uploadMedia(picturePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Draws the two video slots from the outer videoPaths and keeps the uploaded video names in
	 * the parallel videoNames list.
	 */
	class VideoAdapter extends BaseAdapter {
		

		/**
		 * Starts with two empty names so that indices 0 and 1 exist for setVideoName and
		 * buildVideoList.
		 */
		private List<String> videoNames = new ArrayList<String>();

		public VideoAdapter() {
			videoNames.add("");
			videoNames.add("");
		}

		public List<String> getVideoNames() {
			return videoNames;
		}

		/**
		 * Replaces the name in place; the index must be 0 or 1, or remove throws
		 * IndexOutOfBoundsException.
		 */
		public void setVideoName(String videoName, int index) {
			videoNames.remove(index);
			videoNames.add(index, videoName);
		}

		@Override
		public int getCount() {
			return videoPaths.size();
		}

		public String getVideoPath(int position) {
			return videoPaths.get(position);
		}

		/**
		 * Same in-place replace on the shared videoPaths, so the slot count stays two.
		 */
		public void setVideoPath(String videoPath, int position) {
			videoPaths.remove(position);
			videoPaths.add(position, videoPath);
		}

		@Override
		public Object getItem(int position) {
			return getVideoPath(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NewGoods.this,
						R.layout.new_goods_video_gv_item_mode, null);
			}
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.wxlogin_gridview_item_iv);;
			TextView tv = (TextView) convertView
					.findViewById(R.id.wxlogin_gridview_item_tv);
			ImageView video_play =(ImageView)convertView.findViewById(R.id.new_goods_play_icon);

			
			String item = getVideoPath(position);
			// Each placeholder shows the stock thumbnail and its own record label with the play
			// icon hidden; a real slot loads its thumbnail and shows the play icon.
			if ("footer1".equals(item)) {
				video_play.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.video_thum);
				tv.setText(R.string.new_goods_record1);
			} else if ("footer2".equals(getVideoPath(position))) {
				video_play.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				iv.setImageResource(R.drawable.video_thum);
				tv.setText(R.string.new_goods_record2);
			} else {
				video_play.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);
				imageLoader.displayImage(item, iv, imageOptions,
								null);
			}

			return convertView;
		}
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imagePaths.size();
		}

		public String getImagePath(int position) {
			return imagePaths.get(position);
		}

		/**
		 * The sentinel is removed first and added back only with the new image. With nine images
		 * present, a tenth is dropped and the footer is not restored, which hides the add cell.
		 */
		public void addImage(String imagePath) {
			imagePaths.remove("footer");
			if (imagePaths.size() < 9) {
				imagePaths.add(imagePath);
				imagePaths.add("footer");
			}
		}

		/**
		 * Re-adds the footer whenever fewer than nine images remain, so removing from a full grid
		 * brings the add cell back.
		 */
		public void removeImage(String imagePath) {
			imagePaths.remove("footer");
			imagePaths.remove(imagePath);
			if (imagePaths.size() < 9) {
				imagePaths.add("footer");
			}
		}

		/**
		 * Replaces at position, which must already exist; the footer stays where it was.
		 */
		public void replaceImage(String imagePath, int position) {
			imagePaths.remove(position);
			imagePaths.add(position, imagePath);
		}

		@Override
		public Object getItem(int position) {
			return getImagePath(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NewGoods.this,
						R.layout.new_goods_image_gridview, null);
			}
			// The sentinel cell shows the add icon; every other cell loads its path through the
			// shared imageOptions.
			if ("footer".equals(getImagePath(position))) {
				((ImageView) convertView.findViewById(R.id.new_goods_addpic_iv1))
						.setImageResource(R.drawable.add_good_select);
			} else {
				imageLoader
						.displayImage(getImagePath(position),
								(ImageView) convertView.findViewById(R.id.new_goods_addpic_iv1),
								imageOptions, null);

			}

			return convertView;
		}
	}

	/**
	 * Public wrapper that also refreshes the grid, since the adapter method only changes the list.
	 */
	public void removeImage(String imagePath) {
		imageAdapter.removeImage(imagePath);
		imageAdapter.notifyDataSetChanged();
	}
	


	/**
	 * Remembers the grid position and asks the picker for 480x800 output under "imgZip". Request
	 * code 1 brings the result to onActivityResult.
	 */
	public void startPhotoPicker(int position) {
		this.selectedIndex = position;
		Intent intent = new Intent(this, GetPhotoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putIntArray("imgZip", new int[] { 480, 800 });
		intent.putExtras(bundle);
		this.startActivityForResult(intent, 1);
	}

	protected void uploadMedia(String imagePath) {
		ProgressDialog proDialog = DialogUtils
				.createHorizontalProgressDialog(NewGoods.this,
						R.string.alert_pro_ing);
		// Only the "del" tag picks the del text, as in GoodsFormHolder.
		if ("del".equals(sendButton.getTag())) {
			proDialog.setMessage(getString(R.string.alert_pro_del_ing));
		} else {
			proDialog.setMessage(getString(R.string.alert_pro_ing));
		}
		// The dialog is shown first and handed to the task, which runs on the upload queue rather
		// than the UI thread.
		proDialog.show();
		imageUploads.execute(new GoodsImageUploadTask(this, imagePath,
				proDialog));

	}
	
	/**
	 * Videos run on ThreadPoolUtils rather than the imageUploads queue, and the dialog always
	 * shows the normal upload text.
	 */
	protected void uploadVideo(String videoPath) {
		ProgressDialog proDialog = DialogUtils
				.createHorizontalProgressDialog(NewGoods.this,
						R.string.alert_pro_ing);
		
		proDialog.setMessage(getString(R.string.alert_pro_ing));
		proDialog.show();
		ThreadPoolUtils.execute(new GoodsVideoUploadTask(this, videoPath,
				proDialog));

	}
	

}
