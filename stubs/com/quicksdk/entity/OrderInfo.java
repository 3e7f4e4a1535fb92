// Stand-in for QuickSDK's OrderInfo (channel SDK not served by any registry): the order handed to billing.
package com.quicksdk.entity;

public class OrderInfo {
	private String goodsID;
	private String goodsName;
	private String cpOrderID;
	private double amount;
	private int count;
	private String extrasParams;

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setExtrasParams(String extrasParams) {
		this.extrasParams = extrasParams;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public String getExtrasParams() {
		return extrasParams;
	}

	@Override
	public String toString() {
		return "goodsID=" + goodsID + " goodsName=" + goodsName + " cpOrderID=" + cpOrderID
				+ " amount=" + amount + " count=" + count + " extrasParams=" + extrasParams;
	}
}
