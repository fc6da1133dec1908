/*
 * Gathers game-analytics hooks that are called by static name. Apart from setTDGAAccount, which
 * records the account string in strUUID_, every method has an empty body and ignores its
 * arguments.
 */
package com.valvizo.SexyAppFramework;

public class TalkingGameHelper {
	/**
	 * Shared static state: it stays null until setTDGAAccount is called, and the last call wins.
	 */
	public static String strUUID_;

	// 设置等级
	public static void TDGAsetLevel(int lev) {
	}

	// 关卡分析
	public static void beginLevel(String missionID) {
	}

	public static void completeLevel(String missionId) {
	}

	public static void failLevel(String missionId, String strCause) {
	}

	public static void onSpendItem(String strItemName, int count) {
	}

	public static void onReward(double dCount, String strReason) {
	}

	// 设置接入用户帐号别名
	public static void setTDGAAccount(String account) {
		strUUID_ = account;
	}

	// 设置服务器
	public static void setTDGAGameServer(String sGameServer) {

	}

	// 用户付费接口。
	public static void onPay(String strPayId, String iapId, double dPay, double dGemCost, String coinNum) {

	}

	public static void onSpendGem(String strReason, int iGemCount, double dBlotterCost) {

	}

	public static void getGold(String strReason, double dCoinCost) {

	}

	public static void useGold(String strReason, double dCoinCount) {

	}

	public static void stayPointGold(String s) {

	}
	
	public static void onPaySuccess(String orderId){
	}
}
