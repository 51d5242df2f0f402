// Stand-in for the lafonapps billing service: no payment can be made here, so the user stays unpaid.
package com.lafonapps.paycommon;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class BillingStandIn {

    private static boolean paid = false;

    public static boolean isPaid(Context c) {
        return paid;
    }

    // Only tests call this.
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static void pay(Activity a) {
        Toast.makeText(a, "支付未完成", Toast.LENGTH_SHORT).show();
    }
}
