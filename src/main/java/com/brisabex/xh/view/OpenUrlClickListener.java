/*
 * Click handler for the splash image that opens the URL stored under the "url" preference in
 * whatever app handles it.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brisabex.xh.util.PrefUtils;

/**
 * 打开链接点击事件
 */
class OpenUrlClickListener implements View.OnClickListener {

    final SplashDialog dialog;
    final Context context;

    OpenUrlClickListener(SplashDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 创建Intent
        Intent intent = new Intent("android.intent.action.VIEW");
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri content_url = Uri.parse(PrefUtils.getString(context, "url"));
        intent.setData(content_url);
        // The launch is skipped when no app can handle the URI, because starting it anyway would
        // throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
