/*
 * Shows a picked image behind a fixed crop frame whose aspect ratio matches the requested output
 * size, and saves the chosen area as a file. onCreate reads the image path and the outputX/outputY
 * extras. The frame and the image are laid out on the first window focus, when bar heights can be
 * measured. The menu action maps the TouchImageView's zoomed rectangle onto a freshly decoded
 * bitmap, cuts out that region and scales it to the output size. It returns the saved path with
 * result code 402.
 */
package com.brisabex.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.brisabex.xh.util.CustomToast;
import com.brisabex.xh.util.ImageUtils;
import com.brisabex.xh.view.TouchImageView;

import java.io.IOException;

public class SingleTouchImageViewActivity extends android.support.v7.app.ActionBarActivity {
    private android.support.v7.app.ActionBar actionBar;
    private ZoomControls zoomControls;
    
    TouchImageView touchImage;
    private String imagePath;
    /**
     * These initial values are always replaced in onCreate; the extras default to 640.
     */
    private int outputWidth = 170;
    private int outputHeight = 170;
    /**
     * Stays 0 until layoutImage() runs, and onWindowFocusChanged uses that to lay out only once.
     */
    int topMargin;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        actionBar = this.getSupportActionBar();
        
        setContentView(R.layout.activity_single_touchimageview);
        
        imagePath = ImageUtils.getPathFromUri(this.getIntent().getData(), this);
        if (TextUtils.isEmpty(imagePath)) {
        	finish();
        }
        
        //获取剪切参数
        outputWidth = getIntent().getIntExtra("outputX", 640);
        outputHeight = getIntent().getIntExtra("outputY", 640);
        
        actionBar.setDisplayShowHomeEnabled(false);
        
        getWindow().setBackgroundDrawable(null);
        
        zoomControls = (ZoomControls) this.findViewById(R.id.zoomControls);
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
        zoomControls.setZoomSpeed(500);
    }

    //布局R.id.rl
    private void layoutImage() {
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
    	DisplayMetrics dm = getResources().getDisplayMetrics();
    	int screenWidth = dm.widthPixels;
    	// The frame fills the screen width with the output aspect ratio. Example: a 720 px screen
    	// and 720x400 output give a ratio of 1.8 and a height of 400; 172x172 output gives 720.
    	int cropHeight = (int) (screenWidth / ((float)outputWidth / (float)outputHeight));
    	// Centres the frame in the space below the status bar and action bar. Example: screen
    	// height 1280, bars 146 and frame 400 give (1280-146-400)/2 = 367.
    	topMargin = (dm.heightPixels - getTopBarsHeight() - cropHeight) / 2;
    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, cropHeight);
    	params.setMargins(0, topMargin, 0, 0);
    	rl.setLayoutParams(params);
    	rl.setPadding(15, 0, 15, 0);
    	
        touchImage = (TouchImageView) findViewById(R.id.img);
        // Decoded with the same 1024 and 1280 arguments that the crop step uses, so the crop
        // fractions apply to a bitmap of matching size.
        Bitmap bm = ImageUtils.decodeSampledFile(imagePath, 1024, 1280);
        touchImage.setImageBitmap(bm);
    }
     
    /**
     * 由于我们想让图片和剪切框子对应，所以我们采用计算的方法定位图片在屏幕中位置
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	// If the computed margin is exactly 0, the layout runs again on the next focus change.
    	if(topMargin == 0) {
    		layoutImage();
    	}
    }
    
    /**
     * 获取状态栏和ActionBar总高度
     */
    private int getTopBarsHeight() {
       Rect frame = new Rect();
       getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
       // frame.top is where the visible window starts below the status bar; the action bar height
       // is added to it.
       return frame.top + actionBar.getHeight();
    }
    
    /**
     * 将bitmap存储为临时文件
     */
    private String saveCroppedBitmap(Bitmap bitmap) {
		if (outputWidth != bitmap.getWidth() || outputHeight != bitmap.getHeight()) {
			// The source bitmap is recycled once the scaled copy exists, so callers must not use
			// it after this call.
			Bitmap b = Bitmap.createScaledBitmap(bitmap, outputWidth, outputHeight, false);
			bitmap.recycle();
			bitmap = b;
		}
	
		//保存到本地
		String imgFilePath = null;
		try {
			imgFilePath = ImageUtils.saveBitmap(this, bitmap);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
    	// Returns null when saving throws, and the caller treats that as failure.
    	return imgFilePath;
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		android.support.v4.view.MenuItemCompat.setShowAsAction(menu.add("使用"), android.support.v4.view.MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is disabled so repeated taps do nothing. It is re-enabled only when saving
		// fails; on success the activity finishes.
		item.setEnabled(false); //防止连续点击
		
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
		} else {
			//读取剪切的区域
	    	RectF cropRect = touchImage.getZoomedRect();
	    	float left = cropRect.left;
	    	float top = cropRect.top;
	    	float right = cropRect.right;
	    	float bottom = cropRect.bottom;

			//截取指定区域
	    	Bitmap bitmap = ImageUtils.decodeSampledFile(imagePath, 1024, 1280);
	    	// The rectangle is used as fractions of the image, so w is (right-left) times the
	    	// width. Example: a width of 1000 with left 0.2 and right 0.7 gives x 200 and w 500.
	    	int w = (int) (bitmap.getWidth() - (1 - (right - left)) * bitmap .getWidth());
	    	int h = (int) (bitmap.getHeight() - (1 - (bottom - top)) * bitmap .getHeight());
	    	String imgFilePath = null;
	    	// Cut only when some edge lies inside the image. Otherwise the whole bitmap is just
	    	// scaled.
	    	if (left > 0 || top > 0 || right < 1 || bottom < 1 ) {//截取位图
				Bitmap b = Bitmap.createBitmap(bitmap, (int) (bitmap.getWidth() * left), (int) (bitmap.getHeight() * top), w, h);
				bitmap.recycle();
				imgFilePath = saveCroppedBitmap(b);
			} else {//直接让缩放为需要的大小
				imgFilePath = saveCroppedBitmap(bitmap);
			}
			
			if(!TextUtils.isEmpty(imgFilePath)) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("imgFilePath", imgFilePath);
				intent.putExtras(bundle);
				// Result code 402 with the "imgFilePath" extra is what the caller receives.
				setResult(402, intent);
				finish();
			} else {
				CustomToast.makeResToast(this, R.string.alert_faile, Toast.LENGTH_SHORT).show();
				item.setEnabled(true);
			}
		}
		
		return true;
	}
}
