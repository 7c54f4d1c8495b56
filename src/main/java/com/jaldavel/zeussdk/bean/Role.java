/*
 * A game role as it is uploaded to the server: server, role id and name, VIP level and level.
 */
package com.jaldavel.zeussdk.bean;

/**
 * Immutable: all six fields are final and set only in the constructor, so a changed role needs a
 * new Role object.
 */
public class Role {
    private final String serverId;
    private final String serverName;
    private final String roleId;
    private final String roleName;
    private final String roleVip;
    private final String roleLevel;

    /**
     * All six parameters are Strings, so swapping two arguments, such as roleVip and roleLevel,
     * still compiles. Nulls and non-numeric levels are accepted unchecked.
     */
    public Role(String serverId, String serverName, String roleId, String roleName, String roleVip, String roleLevel) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleVip = roleVip;
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
