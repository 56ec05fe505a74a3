/*
 * A full-width popup anchored to the bottom of a NewGoods screen, inflated from
 * click_left_tabactivity0 with three option views wired to this class as click listener. The
 * constructor both builds and shows it, so creating an instance displays it at once. Taps above
 * the content are routed to ActionPopupDismissListener, and outside touches also close it because
 * it is focusable and outside-touchable.
 */
package com.brisabex.xh.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.brisabex.app.NewGoods;
import com.brisabex.app.R;

@SuppressWarnings("deprecation")
public class ActionPopupWindow extends PopupWindow implements View.OnClickListener {

		private Context context;

	    @SuppressWarnings("deprecation")
		public ActionPopupWindow(final Context context){
			super(context);
	        this.context = context;
	        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = inflater.inflate(R.layout.click_left_tabactivity0,null);

	        View delete = v.findViewById(R.id.popu0_send_event);
	        delete.setOnClickListener(this);

	        View change = v.findViewById(R.id.popu0_send_notice);
	        change.setOnClickListener(this);

	        View cancel = v.findViewById(R.id.popu0_cancel);
	        cancel.setOnClickListener(this);

	        this.setContentView(v);
	        this.setWidth(LayoutParams.FILL_PARENT);
	        this.setHeight(LayoutParams.WRAP_CONTENT);
	        this.setFocusable(true);
	        // 50 << 24 gives alpha 50 of 255 with RGB zero, a faint translucent black behind the
	        // content. Outside-touch dismissal relies on a background being set.
	        this.setBackgroundDrawable(new ColorDrawable((50 << 24)));
	        this.setOutsideTouchable(true);
	        // Applies the size and flag changes before the window is shown.
	        this.update();

	        v.setOnTouchListener(new ActionPopupDismissListener(this, v));
	        this.showAtLocation(((NewGoods)context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    }

		@Override
		public void onClick(View v) {

		}

	}
