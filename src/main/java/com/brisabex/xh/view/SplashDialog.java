/*
 * Full-screen translucent dialog that shows a stored image, which opens a stored URL when tapped.
 * It shows only while the current time lies inside a stored window, and that check also sets the
 * delay runDelayed uses.
 */
package com.brisabex.xh.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.brisabex.xh.util.PrefUtils;

import java.util.Date;

public class SplashDialog extends Dialog {

    /**
     * Delay in ms for runDelayed: 1500 by default, 3000 once isWithinSplashTime finds the current
     * time inside the window.
     */
    int displayDuration = 1500;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setClickable(true);
        imageView.setOnClickListener(new OpenUrlClickListener(this, context));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.setCancelable(false);
        //判断当前时间是否在闪屏广告时间段以内的时间内
        boolean withinSplashTime = isWithinSplashTime(context);

        if (withinSplashTime) {
            PrefUtils.putBoolean(context, "splash", false);
            imageView.setImageBitmap(BitmapFactory.decodeFile(PrefUtils.getString(context, "imgUrl")));
            setContentView(imageView);
            show();
        }
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must be called on a thread that
     * has one.
     */
    public void runDelayed(Runnable runnable) {
        new Handler().postDelayed(runnable, this.displayDuration);
    }

    public boolean isWithinSplashTime(Context context) {
        long startTime = PrefUtils.getLong(context, "startTime");
        long endTime =PrefUtils.getLong(context, "endTime");
        long nowTime = new Date().getTime();
        boolean withinSplashTime=false;
        // Both bounds are inclusive: with startTime 1000 and endTime 2000, a nowTime of 2000 still
        // counts.
        if (nowTime >= startTime && nowTime <= endTime) {
            this.displayDuration = 3000;
            withinSplashTime = true;
        }
        return withinSplashTime;
    }

}
