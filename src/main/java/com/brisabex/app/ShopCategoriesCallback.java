/*
 * Fills the shop type spinner from the category response. It adds each category name to the
 * adapter, gives the full list to the send listener, and preselects the shop's current category
 * when editing. It then sets the spinner tag to "end".
 */
package com.brisabex.app;

import android.widget.ArrayAdapter;

import com.brisabex.xh.service.ApiException;
import com.brisabex.xh.service.ApiResponse;
import com.brisabex.xh.service.ErrorToaster;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class ShopCategoriesCallback implements com.android.volley.Response.Listener<JSONObject> {

    final NewShop shop;
    final ArrayAdapter adapter;

    ShopCategoriesCallback(NewShop shop, ArrayAdapter adapter) {
        this.shop = shop;
        this.adapter = adapter;
    }

    @Override
    public void onResponse(final JSONObject response) {

        try {
            HashMap data = (HashMap) com.d.a.g.a(response.toString());

            ApiResponse res = new ApiResponse(data);
            ArrayList<HashMap> result = (ArrayList<HashMap>) res
                    .getResult();

            // Each category map must hold a "name" entry. A missing one throws, which lands in the
            // generic catch.
            for (HashMap m : result) {
                adapter.add(m.get("name").toString());
            }
            shop.sendListener.setShopTypes((ArrayList) result);
            adapter.notifyDataSetChanged();

            // cid is 1-based and spinner positions are 0-based, so cid 3 selects position 2, while
            // setSelectedTypeIndex receives 3 unchanged.
            if (shop.shopData != null) {
                shop.typeSpinner
                        .setSelection(Integer.valueOf(shop.shopData.get(
                                "cid").toString()) - 1);
                shop.sendListener
                        .setSelectedTypeIndex(Integer.valueOf(shop.shopData
                                .get("cid").toString()));
            }
            // "end" is the tag ShopTouchListener checks before it reloads the types. Any exception
            // above skips this line.
            shop.typeSpinner.setTag("end");
        } catch (ApiException e) {
            e.handleError(shop);
        } catch (Exception ex) {
            ErrorToaster.showErrorToast(shop, ex);
        }
    }
}
