/*
 * Role and server snapshot submitted through UserPlugin.submitExtraData to the channel adapter. It
 * offers only getters.
 */
package com.fendatro;

/**
 * 上报的游戏角色信息，dataType 取 1 到 5
 */
public class UserExtraData {
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String moneyNum;

    public int getDataType() {
        return dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    @Override
    public String toString() {
        // Lists every field as comma-joined key=value pairs, with null fields printed as "null",
        // for logging.
        return "dataType=" + dataType + ",serverID=" + serverID + ",serverName=" + serverName + ",roleID=" + roleID
                + ",roleName=" + roleName + ",roleLevel=" + roleLevel + ",moneyNum=" + moneyNum;
    }
}
