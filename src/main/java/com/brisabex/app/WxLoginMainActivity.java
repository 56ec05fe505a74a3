/*
 * Screen where the user types an entry into wxloginmain_et and sends it. The intent extras fill
 * two instruction lines, with the inserted values colored. The login button and the keyboard
 * action share one LoginClickListener. It validates the entry, shows a cancellable progress dialog
 * and queues a tagged ServerJsonRequest built from wxLogin's result, with the WxLogin listeners
 * handling the outcome. Static helpers build bold, italic or colored text as one span over the
 * joined pieces.
 */
package com.brisabex.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.brisabex.xh.config.AppConfig;
import com.brisabex.xh.service.EduServiceImp;
import com.brisabex.xh.service.RequestManager;
import com.brisabex.xh.service.ServerJsonRequest;
import com.brisabex.xh.util.DeviceInfoUtil;
import com.brisabex.xh.view.DetectionSeqEditText;
import com.brisabex.xh.view.DialogUtils;

public class WxLoginMainActivity extends android.support.v7.app.ActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这里是将activity实例保存起来
        ((_Application) this.getApplication()).registerActivity(this);
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        setContentView(R.layout.wxlogin);

        Button loginButton = (Button) findViewById(R.id.wxlogin_btn_login);

        Intent data = getIntent();
        // bundle stays null when the intent has no extras. The getString calls below then throw
        // NullPointerException, so this screen needs the unionName and WeChatNum extras.
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
            // The extras ride on the button as its tag. The button is the view passed to the login
            // listeners.
            if (bundle != null)
                loginButton.setTag(bundle);
        }


        String unionName = bundle.getString("unionName");
        String wxAccount = bundle.getString("WeChatNum");

        TextView followLabel = (TextView) findViewById(R.id.wxloginmain_tv0);
        TextView codeLabel = (TextView) findViewById(R.id.wxloginmain_tv1);
        String followText = getString(R.string.wxloginmain_0, unionName, wxAccount);
        SpannableStringBuilder followSpans = new SpannableStringBuilder(followText);
        // Each span starts at the first occurrence of its value. If wxAccount also appears earlier
        // in the template or inside unionName, that earlier spot is colored instead.
        int[] followIndexes = new int[]{followText.indexOf(unionName), followText.indexOf(wxAccount)};
        int color = getResources().getColor(R.color.link_wx_0);
        followSpans.setSpan(new ForegroundColorSpan(color), followIndexes[0], followIndexes[0] + unionName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        followSpans.setSpan(new ForegroundColorSpan(color), followIndexes[1], followIndexes[1] + wxAccount.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        followLabel.setText(followSpans);

        // The literal "99" fills the first placeholder and is colored for exactly 2 characters, so
        // changing the literal means changing the +2 as well.
        String codeText = getString(R.string.wxloginmain_1, "99", getString(R.string.wxlogin_str_yanzheng));
        SpannableStringBuilder codeSpans = new SpannableStringBuilder(codeText);
        int[] codeIndexes = new int[]{codeText.indexOf("99"), codeText.indexOf(getString(R.string.wxlogin_str_yanzheng))};
        codeSpans.setSpan(new ForegroundColorSpan(color), codeIndexes[0], codeIndexes[0] + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        codeSpans.setSpan(new ForegroundColorSpan(color), codeIndexes[1], codeIndexes[1] + getString(R.string.wxlogin_str_yanzheng).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        codeLabel.setText(codeSpans);

        loginButton.setOnClickListener(new LoginClickListener(loginButton));

    }


    /**
     * Built once in onCreate. Its constructor finds the entry field and gives it an editor action
     * listener holding this object and the button, so the keyboard action can reuse the same login
     * step.
     */
    class LoginClickListener implements View.OnClickListener {
        final WxLoginMainActivity wxLoginMainActivity = WxLoginMainActivity.this;
        private DetectionSeqEditText editText;

        @Override
        public void onClick(View v) {
            // An empty entry only shakes the field, and no request is sent.
            if (editText.isTextEmpty()) {
                shakeView(editText);
            } else {
                com.android.volley.RequestQueue requestQueue = RequestManager.getInstance(WxLoginMainActivity.this).getRequestQueue();
                final ProgressDialog dialog = DialogUtils.createProgressDialog(WxLoginMainActivity.this, R.string.login_dialog_str);
                // Back can cancel the dialog but an outside touch cannot. Cancelling hands the
                // queue to WxLoginCancelListener.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(new WxLoginCancelListener(this, requestQueue));
                dialog.show();
                // The request is built from what wxLogin returns for the entry, the app id and the
                // device info. The success listener gets the clicked view and the dialog, and the
                // error listener gets the dialog.
                ServerJsonRequest loginRequest = new ServerJsonRequest(EduServiceImp.getInstanceService().wxLogin(editText.getSeqString(), AppConfig.getAppId(), DeviceInfoUtil.getDeviceInfo(WxLoginMainActivity.this)),
                        new WxLoginSuccessListener(this, v, dialog),
                        new WxLoginErrorListener(this, dialog));
                // cancelAll("tag") on this queue drops this request together with any other
                // request that carries the same tag.
                loginRequest.setTag("tag");
                requestQueue.add(loginRequest);
            }

        }

        LoginClickListener(final View view) {
            editText = (DetectionSeqEditText) findViewById(R.id.wxloginmain_et);
            editText.setOnEditorActionListener(new WxLoginEditorActionListener(this, WxLoginMainActivity.this, view));

        }

        public void shakeView(View editText) {
            Animation shake = AnimationUtils.loadAnimation(WxLoginMainActivity.this, R.anim.shake);
            editText.startAnimation(shake);
        }
    }


    @Override
    public void onClick(View v) {
        Intent mainIntent = new Intent();
        mainIntent.setClassName(this, MainActivity.class.getName());
        startActivity(mainIntent);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        ActivityCompat.finishAffinity(this);
    }


    /**
     * Returns the pieces joined, with each wrap spanning the whole text. For example, bold("ab",
     * "cd") gives "abcd" with one bold span over 0 to 4. With no text, the wraps are removed and
     * empty text is returned.
     */
    private static CharSequence buildStyledText(CharSequence[] cs, Object... wraps) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // attach the wraps first
        attachSpans(builder, wraps);

        // and then append all text
        for (CharSequence c : cs)
            builder.append(c);

        // apply the attached wraps
        attachSpansWithLength(builder, wraps);

        return builder;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else
            handled = super.onOptionsItemSelected(item);
        return handled;
    }


    private static void attachSpans(Spannable builder, Object[] wraps) {
        // configure the builder
        for (Object wrap : wraps)
            // null length to prevent expansion
            builder.setSpan(wrap, 0, 0, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * len is read after every piece is appended, so each span covers 0 to len. Because the spans
     * are exclusive at both ends, text added later at either edge stays unstyled.
     */
    private static void attachSpansWithLength(Spannable builder, Object[] wraps) {
        int len = builder.length();

        // update spans, or remove them when there is no text
        for (Object wrap : wraps)
            if (len > 0)
                builder.setSpan(wrap, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                builder.removeSpan(wrap);
    }

    /**
     * Represent the CharSequence bold.
     *
     * @param cs one or more char sequence
     * @return CharSequence
     */
    public static CharSequence bold(CharSequence... cs) {
        return buildStyledText(cs, new StyleSpan(Typeface.BOLD));
    }

    /**
     * Represent the CharSequence italic.
     *
     * @param cs one or more char sequence
     * @return CharSequence
     */
    public static CharSequence italic(CharSequence... cs) {
        return buildStyledText(cs, new StyleSpan(Typeface.ITALIC));
    }

    /**
     * Represent the CharSequence color
     *
     * @param color color value as an int
     * @param cs    one or more char sequence
     * @return CharSequence
     */
    public static CharSequence colored(int color, CharSequence... cs) {
        return buildStyledText(cs, new ForegroundColorSpan(color));
    }

}
