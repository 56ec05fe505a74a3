/*
 * Builds the form for creating a new shop or editing an existing one, and submits it to the
 * server. onCreate reads optional existing shop data from the intent extras before it constructs
 * ShopForm, because the ShopForm constructor pre-fills the fields from that data. Picking the logo
 * or background opens an image picker with crop sizes. The chosen file is uploaded on a thread
 * pool. Each ImageView's tag holds the image reference that submission reads. The action bar title
 * doubles as the create/edit flag that decides the request type sent with the form.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.FileUtil;
import com.brisabex.xh.util.ThreadPoolUtils;
import com.brisabex.xh.view.DetectionSeqEditText;
import com.brisabex.xh.view.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class NewShop extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {
	Spinner typeSpinner; //店铺分类选择
	com.android.volley.RequestQueue requestQueue; //网络请求队列
	protected Button sendButton; //提交按钮
	ShopForm sendListener;
	protected HashMap<String, Object> shopData; //如是编辑店铺，获取已有店铺数据
	
	/**
	 * Its setup call below takes a disk path under the pictures folder.
	 */
	b.a.a.b_2 imageLoader; //图片缓存对象
	ImageView logoImage; //店铺LOGO
	ImageView backgroundImage; //LOGO背景图
	
	/**
	 * 保存点击状态，即选择的是哪个图片控件
	 */
	static int selectedLogoId = 0; 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
	    this.getSupportActionBar().setDisplayShowHomeEnabled(false);
		setContentView(R.layout.new_shop);		
		((_Application)getApplication()).registerActivity(this);
		
	    requestQueue = RequestManager.getInstance(this).getRequestQueue();
	    imageLoader = b.a.a.b_2.a(this);
	    //设置磁盘缓存
	    imageLoader.a(FileUtil.getPictureFile("photos/photo").getAbsolutePath());
	    	    
	    initialView();
	    
	    //绑定获取已有店铺数据
	    Intent getIntent = this.getIntent();
	    if(getIntent != null) {
	        Bundle bundle = getIntent.getExtras();
		    if (bundle != null) {
			    try {
			    	// The "json" extra is converted and cast to a HashMap. If the conversion
			    	// throws, shopData stays null and the screen behaves as a new-shop form.
			    	shopData = (HashMap) com.d.a.g.a(bundle.getString("json"));
			    	// Changing the title here is what later makes ShopForm.onClick send type "2"
			    	// instead of "1".
			    	this.getSupportActionBar().setTitle(R.string.activity_title_editshop); //更改标题
			    } catch (com.d.a.b_2 e) {
					e.printStackTrace();
				}
		    } 
	    }
	    // This must come after initialView(), since the constructor and the listener use
	    // sendButton, and after shopData is set, since the constructor binds it.
	    sendListener = new ShopForm(sendButton);
	    sendButton.setOnClickListener(sendListener);
	}
	
	
	/**
	 * 初始化内部控件引用
	 */
	void initialView() {		
		sendButton = (Button) findViewById(R.id.newshop_send); //提交按钮

		logoImage = (ImageView) findViewById(R.id.newshop_iv_logo);
		backgroundImage = (ImageView) findViewById(R.id.newshop_iv_logo2);
		
		logoImage.setOnClickListener(this);
		backgroundImage.setOnClickListener(this);
	}
	

	
	/**
	 * 嵌套类：表单提交处理
	 */
	protected class ShopForm implements View.OnClickListener {
		/**
		 * Filled only through setShopTypes(); it stays null until the category list has been
		 * delivered.
		 */
		ArrayList<HashMap<String, Object>> shopTypes;
		String selectedTypeId;
		/**
		 * Index into shopTypes of the spinner choice, set through setSelectedTypeIndex(). It
		 * defaults to 0, the first category.
		 */
		int selectedTypeIndex;
		final NewShop newShop = NewShop.this;
		DetectionSeqEditText nameEdit;	
		
		public ShopForm(View sendButton) {
			nameEdit = (DetectionSeqEditText) findViewById(R.id.newshop_et_name);
			
			// typeSpinner must be assigned before loadShopTypes(), which sets its adapter.
			typeSpinner = (Spinner) findViewById(R.id.newshop_sp_type);
			// The tag is set before the listeners are attached, so they see "no_start" from their
			// first call.
			typeSpinner.setTag("no_start");
			
			//绑定店铺分类选择器
			typeSpinner.setOnItemSelectedListener(new ShopSpinnerListener(this, NewShop.this));
			typeSpinner.setOnTouchListener(new ShopTouchListener(this, NewShop.this));
			loadShopTypes();

			//绑定已有的店铺数据
			if(shopData != null) {
					// In edit mode the image tags get the existing URLs, so the non-null tag
					// checks in onClick pass without picking new images. Each of the three keys
					// must be present, or toString() fails on null.
					nameEdit.setText(shopData.get("name").toString());
					imageLoader.a(logoImage, shopData.get("logo").toString());
					imageLoader.a(backgroundImage, shopData.get("background_img").toString());
					
					logoImage.setTag(shopData.get("logo").toString());
					backgroundImage.setTag(shopData.get("background_img").toString());
			}
		}

		@Override
		public void onClick(View v) {
			//检查输入
			boolean errorFound = false;

			if (nameEdit.isTextEmpty()) {
				errorFound = true;
				shakeView(nameEdit);
			}			
			if(logoImage.getTag() == null) {
				errorFound = true;
				shakeView(logoImage);
			}			
			if(backgroundImage.getTag() == null) {
				errorFound = true;
				shakeView(backgroundImage);
			}
			
			if (!errorFound) {
				//检查分类
				if(shopTypes == null) {
					errorFound = true;
					shakeView(typeSpinner);
				}
				
				if (!errorFound) {
					//获取所选分类ID
					selectedTypeId = shopTypes.get(selectedTypeIndex).get("cid").toString();
					if(TextUtils.isEmpty(selectedTypeId)) {
						Toast.makeText(NewShop.this, R.string.alert_shoptype_error, Toast.LENGTH_LONG).show();
					} else {			
						//显示进度条
				        ProgressDialog proDialog = DialogUtils.createProgressDialog(NewShop.this, R.string.alert_pro_ing); 
	            		// Touches outside cannot dismiss the dialog, but a back-key cancel reaches
	            		// ShopCancelListener.
	            		proDialog.setCanceledOnTouchOutside(false);
	            		proDialog.setOnCancelListener(new ShopCancelListener(this));
				        proDialog.show();
				        
				        String actionbarTitle = getSupportActionBar().getTitle().toString();
				        // Example: a title equal to the new-shop string gives "1"; the edit title
				        // set in onCreate gives "2".
				        String type = getString(R.string.activity_title_newshop).equals(actionbarTitle) ? "1" : "2";
				        
				        //提交表单
							ServerJsonRequest shopRequest = new ServerJsonRequest(EduServiceImp.getInstanceService().setShop(type, nameEdit.getSeqString(), selectedTypeId, logoImage.getTag().toString(), backgroundImage.getTag().toString()),
									new ShopSendSuccessListener(this, proDialog),
									new ShopSendErrorListener(this, proDialog));
							// Every request from this screen uses the same "tag" value, so they
							// can be grouped in the queue.
							shopRequest.setTag("tag");
				            requestQueue.add(shopRequest);
					}
				}
			}
			
		}
			
		//设置验证错误震动
		public void shakeView(View view) {
			Animation shakeAnim = AnimationUtils.loadAnimation(NewShop.this, R.anim.shake);
			view.startAnimation(shakeAnim);
		}

		public void setShopTypes(ArrayList<HashMap<String, Object>> shopTypes) {
			this.shopTypes = shopTypes;
		}

		
		public void setSelectedTypeIndex(int selectedType) {
			this.selectedTypeIndex = selectedType;
		}

		public boolean hasShopTypes() {
			// True only when the list is non-null and has at least one entry; an empty list gives
			// false.
			return shopTypes != null && shopTypes.size() >= 1;
		}

	} //end inner ShopForm
	
	/**
	 * 加载店铺分类
	 */
	void loadShopTypes() {
    	// The adapter starts empty and is bound right away. ShopCategoriesCallback receives the
    	// same adapter and fills it when the response arrives.
    	ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		names.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(names);
        requestQueue.add(new ServerJsonRequest(EduServiceImp.getInstanceService().getShopClass(), new ShopCategoriesCallback(this, names), new ShopCategoriesErrorCallback(this)));
    }
	
	
	@Override
	public void onClick(View v) {
		
		Intent imageIntent = new Intent(this, ImageGridActivity.class);
		Bundle b = new Bundle();
		Intent cropIntent = null;
		// Only the two images from initialView() register this listener, so one case always
		// matches and cropIntent is set. Logo crops are 172x172 and background crops are 720x400.
		switch(v.getId()) {
			case R.id.newshop_iv_logo:
				selectedLogoId = R.id.newshop_iv_logo;
				cropIntent = ImageViewIntentFactory.createIntent(this, 172, 172);
				break;
			case R.id.newshop_iv_logo2:
				selectedLogoId = R.id.newshop_iv_logo2;
				cropIntent = ImageViewIntentFactory.createIntent(this, 720, 400);
				break;
		}
		
		b.putParcelable("crop", cropIntent);
		imageIntent.putExtras(b);
		// Request code 1 is the value onActivityResult checks for.
		startActivityForResult(imageIntent, 1);
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result is accepted when the request code or the result code is 1. The picked file path
		// is read from the "output" extra, and empty paths are ignored.
		if(intent != null && (requestCode == 1 || resultCode == 1)) {

			Bundle b = intent.getExtras();
			String path = b.getString("output");
			
			try {
	            if(!TextUtils.isEmpty(path)){
	            	uploadImage(path);
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}

	protected void uploadImage(String path) {
        // The dialog is shown before the task starts and is passed to ShopLogoUploadTask, which
        // runs off the UI thread.
        ProgressDialog progressDialog= DialogUtils.createHorizontalProgressDialog(this, R.string.alert_pro_ing);
        progressDialog.show();
        ShopLogoUploadTask runnable = new ShopLogoUploadTask(this, path, progressDialog);
        ThreadPoolUtils.execute(runnable);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		if(item.getItemId() == android.R.id.home) {
			finish();
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}
	
	
}
