/*
 * Dialog click handler that sends the user to the login screen. Whichever button it is attached
 * to, it then closes the stored activity and the activities beneath it in its task that share its
 * affinity.
 */
package com.brisabex.xh.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.brisabex.app.LoginActivity;

/**
 * 登录重定向
 */
class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    final WebContainerView host;
    final Context context;
    final Activity activity;

    LoginRedirectClickListener(WebContainerView host, Context context, Activity activity) {
        this.host = host;
        this.context = context;
        this.activity = activity;
    }


    /**
     * Starts LoginActivity, then passes the stored activity to ActivityCompat.finishAffinity.
     * The context and the activity are held separately.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // setClassName takes the package from the context, so LoginActivity must live in the app's
        // own package.
        intent.setClassName(context, LoginActivity.class.getName());
        context.startActivity(intent);
        android.support.v4.app.ActivityCompat.finishAffinity(this.activity);
    }

}
