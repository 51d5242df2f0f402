/*
 * Reports VIP status as whatever BillingStandIn.isPaid returns for the given context.
 */
package com.tallavel.voicechanger.utils;

import android.content.Context;

import com.lafonapps.paycommon.BillingStandIn;

public class IsVipUtils {

    public static boolean isVip(Context context) {
        return BillingStandIn.isPaid(context);
    }
}
