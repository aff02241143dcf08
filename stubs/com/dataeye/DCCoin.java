/*
 * Stand-in for the DataEye analytics SDK's virtual coins (DCCoin): a coin gained or lost becomes a kept event.
 */
package com.dataeye;

import java.util.HashMap;
import java.util.Map;

public final class DCCoin {
	public static void lostInLevel(String reason, String coinType, long lost, long left, String levelId) {
		DCEvent.onEvent("_DESelf_CoinLost", coinMap(reason, coinType, lost, left, levelId));
	}

	public static void gainInLevel(String reason, String coinType, long gain, long left, String levelId) {
		DCEvent.onEvent("_DESelf_CoinGain", coinMap(reason, coinType, gain, left, levelId));
	}

	private static Map coinMap(String reason, String coinType, long num, long left, String levelId) {
		Map map = new HashMap();
		map.put("reason", reason);
		map.put("coinType", coinType);
		map.put("coinNum", num + "");
		map.put("leftCoin", left + "");
		map.put("levelsId", levelId);
		return map;
	}
}
