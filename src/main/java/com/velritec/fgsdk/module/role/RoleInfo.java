/*
 * Plain holder for one game role's server, identity and display fields, plus the type, data and
 * extra fields of a game record. GameRoleApi copies each getter's value into a request body for
 * both role uploads and record uploads. Fields left unset stay null, or 0 for type.
 */
package com.velritec.fgsdk.module.role;

public class RoleInfo {

    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Vip and level are kept as strings and sent as given.
     */
    private String vip;
    private String level;
    private String partyName;


    //游戏记录对象类型
    private int type;

    /**
     * Record payload sent as the data field by uploadGameRecord, and uploadRoleInfo never reads
     * it.
     */
    private String data;


    /**
     * Sent as extra with game records only, and like type and data it is added after signing.
     */
    private String extra;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVip() {
        return vip;
    }

    public String getLevel() {
        return level;
    }

    public String getPartyName() {
        return partyName;
    }
}
