/*
 * Dialog that asks the user to change their info, in one of two layouts chosen by the bundle. One
 * offers camera and gallery buttons; the other offers a prefilled text input with cancel and
 * confirm buttons. Every button gets the same listener, so the listener has to tell them apart by
 * view id.
 */
package com.brisabex.xh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brisabex.app.R;

public class UserInfoDialog extends Dialog {

    public UserInfoDialog(final Context context, int theme, View.OnClickListener listener, Bundle bundle) {
        super(context, theme);
        setupViews(context, bundle, listener);
    }

    protected void setupViews(final Context context, final Bundle bundle, View.OnClickListener listener) {
        Resources resources = context.getResources();
        Window dialogWindow = this.getWindow();

        dialogWindow.setContentView(R.layout.update_user_info_dialog);
        TextView dialog_title = (TextView) dialogWindow
                .findViewById(R.id.dialog_title);
        // The bundle must not be null; if "message" is missing, it is concatenated after the hint
        // as the text null.
        dialog_title.setText(resources
                .getString(R.string.user_info_dialog_hint) + bundle.getString("message"));

        // When "button" is true, the edit section is hidden; when it is false or absent, the
        // picture section is hidden instead.
        if (bundle.getBoolean("button")) {
            dialogWindow.findViewById(R.id.user_update_info).setVisibility(
                    View.GONE);
            dialogWindow.findViewById(R.id.user_info_camera).setOnClickListener(listener);
            dialogWindow.findViewById(R.id.user_info_gallery).setOnClickListener(listener);
        } else {
            dialogWindow.findViewById(R.id.user_update_head).setVisibility(
                    View.GONE);
            dialogWindow.findViewById(R.id.user_update_cancel).setOnClickListener(listener);
            dialogWindow.findViewById(R.id.user_update_confirm).setOnClickListener(listener);
            ((EditText) dialogWindow.findViewById(R.id.user_input)).setText(bundle.getString("edit"));
        }
    }
}
