package com.fennorix.app.entry;

import com.dataeye.log.y;
import com.dataeye.log.DebugLog2;

public final class DataEyeSession {
   private Entry entry;

   public DataEyeSession(Entry entry) {
	  this.entry = entry;
	  // 设置数据上报模式，必须在SDK初始化之前调用
	  if (com.dataeye.c.i.c) {
		 DebugLog2.logDebug("Invoke DCAgent.setReportMode() must before DataEye SDK init");
	  } else {
		 com.dataeye.c.i.k = 1;
		 y.a("DCAgent_setReportMode");
	  }

	  // 初始化配置项
	  String appId = entry.getAppId();
	  String channel = entry.getChannel();
	  if (com.dataeye.c.i.c) {
		 DebugLog2.logDebug("Invoke DCAgent.setVersion() must before DataEye SDK init");
	  } else {
		 try {
			com.dataeye.c.i.a(entry, appId, channel);
		 } catch (Exception e) {
			DebugLog2.logError("DataEye SDK init error , reason:" + e.getMessage(), e);
		 }
		 y.a("DCAgent_initConfig");
	  }
   }

   public final void reportPause() {
	  Entry entry = this.entry;
	  if (com.dataeye.c.i.c) {
		 com.dataeye.c.i.b();
		 new com.dataeye.c.c(entry).start();
		 if (com.dataeye.c.a.m_2 != null) {
			com.dataeye.c.a.m_2.b();
		 }
	  }
	  y.a("DCAgent_onPause");
   }

   public final void reportResume() {
	  Entry entry = this.entry;
	  try {
		 if (!com.dataeye.c.i.c) {
			com.dataeye.c.i.a(entry, null, null);
		 }
		 if (com.dataeye.c.i.c) {
			com.dataeye.c.i.a();
			com.dataeye.c.g.a();
		 }
		 y.a("DCAgent_onResume");
	  } catch (Throwable e) {
	  }
   }
}
