// Stand-in for QuickSDK's Payment (channel SDK not served by any registry): billing that answers unpaid unless a test sets paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
	private static final Payment instance = new Payment();
	// Only a test's own code sets this.
	public static boolean paid;

	public static Payment getInstance() {
		return instance;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		System.out.println("QuickSDK pay " + orderInfo + " role " + roleInfo);
		// QuickSDK opens channel billing, while here only the static paid flag picks the result.
		if (paid) {
			QuickSDK.getInstance().payNotifier.onSuccess("Q" + UUID.randomUUID().toString(),
					orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		} else {
			QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
		}
	}
}
