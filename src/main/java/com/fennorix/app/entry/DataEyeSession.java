/*
 * Wraps the static AgentCore state for an Entry. The constructor sets the report mode and runs
 * init, and each step is skipped with a debug log when AgentCore is already initialized. The pause
 * and resume methods end or start a session.
 */
package com.fennorix.app.entry;

import com.dataeye.c.Account;
import com.dataeye.c.AgentCore;
import com.dataeye.c.OnlineTimer;
import com.dataeye.c.SaveThread;
import com.dataeye.log.ApiCalls;
import com.dataeye.log.DebugLog;

public final class DataEyeSession {
   private Entry entry;

   public DataEyeSession(Entry entry) {
	  this.entry = entry;
	  // 设置数据上报模式，必须在SDK初始化之前调用
	  if (AgentCore.initialized) {
		 DebugLog.logDebug("Invoke DCAgent.setReportMode() must before DataEye SDK init");
	  } else {
		 AgentCore.reportMode = 1;
		 ApiCalls.count("DCAgent_setReportMode");
	  }

	  // 初始化配置项
	  String appId = entry.getAppId();
	  String channel = entry.getChannel();
	  if (AgentCore.initialized) {
		 DebugLog.logDebug("Invoke DCAgent.setVersion() must before DataEye SDK init");
	  } else {
		 try {
			AgentCore.init(entry, appId, channel);
		 } catch (Exception e) {
			DebugLog.logError("DataEye SDK init error , reason:" + e.getMessage(), e);
		 }
		 ApiCalls.count("DCAgent_initConfig");
	  }
   }

   public final void reportPause() {
	  if (AgentCore.initialized) {
		 AgentCore.endSession();
		 // Pause ends the session, saves on a new thread and stops the online timer only when the
		 // SDK is initialized; the call is counted either way.
		 new SaveThread(this.entry).start();
		 if (Account.onlineTimer != null) {
			Account.onlineTimer.stop();
		 }
	  }
	  ApiCalls.count("DCAgent_onPause");
   }

   public final void reportResume() {
	  try {
		 if (!AgentCore.initialized) {
			// Resume initializes lazily with a null app id and channel if it is still
			// uninitialized, and swallows any Throwable, so it never fails the caller.
			AgentCore.init(this.entry, null, null);
		 }
		 if (AgentCore.initialized) {
			AgentCore.startSession();
			OnlineTimer.start();
		 }
		 ApiCalls.count("DCAgent_onResume");
	  } catch (Throwable e) {
	  }
   }
}
