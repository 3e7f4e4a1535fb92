/*
 * Wraps the game's pay parameter map by reference, without copying, so later changes by the caller
 * show through getParams. getMoney returns the money key as the raw string, or null when it is
 * absent.
 */
package com.dalterio.sdk.core.model.bean;

import java.util.HashMap;

/**
 * The game's pay parameters (money, order_no, order_name, role and server keys).
 */
public class PayInfoBean {
    private final HashMap<String, String> params;

    public PayInfoBean(HashMap<String, String> params) {
        this.params = params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getMoney() {
        return params.get("money");
    }
}
