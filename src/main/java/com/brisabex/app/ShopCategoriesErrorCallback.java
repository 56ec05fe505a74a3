/*
 * Shows a connection or error-message toast when loading shop categories fails, then marks loading
 * as finished.
 */
package com.brisabex.app;

import android.widget.Toast;

import com.brisabex.xh.util.AppConfig;
import com.brisabex.xh.util.CustomToast;

class ShopCategoriesErrorCallback implements com.android.volley.Response.ErrorListener {
    final NewShop shop;

    ShopCategoriesErrorCallback(NewShop shop) {
        this.shop = shop;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        if (!AppConfig.networkConnected) {
            CustomToast.makeResToast(shop, R.string.check_connection,
                    Toast.LENGTH_SHORT).show();
        } else {
            CustomToast.makeTextToast(shop, error.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        // Setting "end" here lets a later tap on the spinner trigger loadShopTypes again.
        shop.typeSpinner.setTag("end");
    }
}
