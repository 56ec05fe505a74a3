/*
 * Dialog click handler that starts a direct phone call to the stored number, whichever button it
 * is attached to.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 拨打电话点击事件
 */
class DialPhoneClickListener implements DialogInterface.OnClickListener {

    final WebContainerView host;
    final String number;
    final Context context;

    DialPhoneClickListener(WebContainerView host, String number, Context context) {
        this.host = host;
        this.number = number;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The string is parsed unchanged, so number must already be a tel: URI such as tel:12345;
        // ACTION_CALL also needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
        context.startActivity(intent);
    }

}
