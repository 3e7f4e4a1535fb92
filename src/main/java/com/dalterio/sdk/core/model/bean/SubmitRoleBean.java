/*
 * Read-only view over a role map handed in by the game. Each getter returns the string stored
 * under one fixed camelCase key, or null when the game left that key out. The map is kept by
 * reference, so the getters always see its current values. These keys differ from the snake_case
 * names CommonDataConfig stores, for example roleId here against role_id there.
 */
package com.dalterio.sdk.core.model.bean;

import java.util.HashMap;

/**
 * A role as the game's role events give it (roleId, roleName, roleLevel, serverId, ...).
 */
public class SubmitRoleBean {
    private final HashMap<String, String> role;

    public SubmitRoleBean(HashMap<String, String> role) {
        this.role = role;
    }

    public String getRoleId() {
        return role.get("roleId");
    }

    public String getRoleName() {
        return role.get("roleName");
    }

    public String getRoleLevel() {
        return role.get("roleLevel");
    }

    public String getServerId() {
        return role.get("serverId");
    }

    public String getServerName() {
        return role.get("serverName");
    }

    public String getVip() {
        return role.get("vip");
    }

    public String getPartyName() {
        return role.get("partyName");
    }

    public String getBalance() {
        return role.get("balance");
    }

    public String getExtra() {
        return role.get("extra");
    }
}
