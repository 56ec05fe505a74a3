/*
 * Reports the outcome of an image save to the user through toasts, reading the path and context
 * from the SaveImageClickListener that created it.
 */
package com.brisabex.xh.view;

import android.widget.Toast;

import com.brisabex.app.R;
import com.brisabex.xh.util.CustomToast;

import java.io.File;

class SaveImageCallback extends b.a.a.f.a_2 {

    final SaveImageClickListener parent;

    SaveImageCallback(SaveImageClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public void a(Object object) {
        super.a(object);
        CustomToast.makeTextToast(parent.context, parent.context
                .getString(R.string.alert_webview_saveimg_success,
                        parent.savedPath), Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(Throwable t, int errNo, String strMsg) {
        super.a(t, errNo, strMsg);
        // The file may exist despite the error, so an existing file at savedPath is reported
        // through the same toast as the other override.
        if(!new File(parent.savedPath).exists()) {
            CustomToast.makeResToast(parent.context, R.string.alert_webview_saveimg_faile,
                    Toast.LENGTH_SHORT).show();
        } else {
            a(null);
        }
    }
}
