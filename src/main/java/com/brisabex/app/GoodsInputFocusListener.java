/*
 * Highlights the container of whichever of the four goods inputs gains focus and restores it when
 * focus leaves.
 */
package com.brisabex.app;

import android.view.View;

class GoodsInputFocusListener implements View.OnFocusChangeListener {
    final NewGoods.GoodsFormHolder parent;

    GoodsInputFocusListener(NewGoods.GoodsFormHolder parent) {
		super();
		this.parent = parent;
	}

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each input id add_good_input_N maps to its own container add_good_input_N_ll, which it
        // looks up in the activity on every call.
        switch (v.getId()) {
            // The first input's container gets add_good_input_ing while focused and add_good_input
            // after focus leaves.
            case R.id.add_good_input_1:
                if (hasFocus) {
                    parent.goods
                            .findViewById(R.id.add_good_input_1_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input_ing);
                } else {
                    parent.goods
                            .findViewById(R.id.add_good_input_1_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input);
                }
                break;
            // The same swap is applied to the second input's container.
            case R.id.add_good_input_2:
                if (hasFocus) {
                    parent.goods
                            .findViewById(R.id.add_good_input_2_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input_ing);
                } else {
                    parent.goods
                            .findViewById(R.id.add_good_input_2_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input);
                }
                break;
            // The same swap is applied to the third input's container.
            case R.id.add_good_input_3:
                if (hasFocus) {
                    parent.goods
                            .findViewById(R.id.add_good_input_3_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input_ing);
                } else {
                    parent.goods
                            .findViewById(R.id.add_good_input_3_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input);
                }
                break;
            // The same swap is applied to the fourth input's container.
            case R.id.add_good_input_4:
                if (hasFocus) {
                    parent.goods
                            .findViewById(R.id.add_good_input_4_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input_ing);
                } else {
                    parent.goods
                            .findViewById(R.id.add_good_input_4_ll)
                            .setBackgroundResource(
                                    R.drawable.add_good_input);

                }

                break;
            // Views other than these four inputs leave every background unchanged.
            default:
                break;
        }
    }
}
