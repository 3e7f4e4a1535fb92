// Stand-in for QuickSDK's GameRoleInfo (channel SDK not served by any registry): the role data reported to the channel.
package com.quicksdk.entity;

public class GameRoleInfo {
	private String serverID;
	private String serverName;
	private String gameRoleName;
	private String gameRoleID;
	private String gameUserLevel;
	private String vipLevel;
	private String gameBalance;
	private String partyName;
	private String roleCreateTime;
	private String partyId;
	private String gameRoleGender;
	private String gameRolePower;
	private String partyRoleId;
	private String partyRoleName;
	private String professionId;
	private String profession;
	private String friendlist;

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setGameRoleName(String gameRoleName) {
		this.gameRoleName = gameRoleName;
	}

	public void setGameRoleID(String gameRoleID) {
		this.gameRoleID = gameRoleID;
	}

	public void setGameUserLevel(String gameUserLevel) {
		this.gameUserLevel = gameUserLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public void setGameBalance(String gameBalance) {
		this.gameBalance = gameBalance;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setGameRoleGender(String gameRoleGender) {
		this.gameRoleGender = gameRoleGender;
	}

	public void setGameRolePower(String gameRolePower) {
		this.gameRolePower = gameRolePower;
	}

	public void setPartyRoleId(String partyRoleId) {
		this.partyRoleId = partyRoleId;
	}

	public void setPartyRoleName(String partyRoleName) {
		this.partyRoleName = partyRoleName;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setFriendlist(String friendlist) {
		this.friendlist = friendlist;
	}

	private static void add(StringBuilder sb, String name, String value) {
		if (value != null && value.length() > 0) {
			sb.append(sb.length() > 0 ? " " : "").append(name).append('=').append(value);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		add(sb, "serverID", serverID);
		add(sb, "serverName", serverName);
		add(sb, "gameRoleName", gameRoleName);
		add(sb, "gameRoleID", gameRoleID);
		add(sb, "gameUserLevel", gameUserLevel);
		add(sb, "vipLevel", vipLevel);
		add(sb, "gameBalance", gameBalance);
		add(sb, "partyName", partyName);
		add(sb, "roleCreateTime", roleCreateTime);
		add(sb, "partyId", partyId);
		add(sb, "gameRoleGender", gameRoleGender);
		add(sb, "gameRolePower", gameRolePower);
		add(sb, "partyRoleId", partyRoleId);
		add(sb, "partyRoleName", partyRoleName);
		add(sb, "professionId", professionId);
		add(sb, "profession", profession);
		add(sb, "friendlist", friendlist);
		return sb.toString();
	}
}
