/*
 * Stand-in for the AdMarvel ad SDK's banner view: the SDK is not served here and ad services are
 * not rebuilt. It is a plain, empty view with only the members the app calls, and requesting an
 * ad reaches no network and shows nothing.
 */
package com.admarvel.android.ads;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.Map;

public class AdMarvelView extends LinearLayout {

    public AdMarvelView(Context context) {
        super(context);
    }

    public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
    }
}
