/*
 * Acts as the game's main activity. It builds add-in plugins from a class list and sends game
 * requests for billing, browsing, dialogs, sharing and exit to the first matching add-in, or to
 * the superclass when there is none. It also forwards analytics events to the DataEye SDK.
 * setPluginClasses must run before setCurrentDisplay, which fills the plugins array that the
 * lookup helpers, onStart and onDestroy all walk. Add-in lookups are lazy and cached in fields, so
 * the first plugin of each type wins. Analytics run only when onCreate created a tracker.
 */
package com.fennorix.app.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.callback.ResultCallback;
import com.fennorix.task.Consumer;
import com.fennorix.app.addin.AddIn;
import com.fennorix.app.addin.billing.BillingAddIn;
import com.fennorix.app.addin.update.AddinTaskLoader;
import com.fennorix.app.addin.view.ViewAddIn;
import com.fennorix.app.addin.web.BrowserAddin;
import com.fennorix.engine.game.Game;
import com.dataeye.DCCoin;
import com.dataeye.DCEvent;
import com.dataeye.DCTaskType;
import com.dataeye.a.Event;
import com.dataeye.a.Payment;
import com.dataeye.c.Account;
import com.dataeye.c.AgentCore;
import com.dataeye.c.OnlineTimer;
import com.dataeye.c.Util;
import com.dataeye.log.ApiCalls;
import com.dataeye.log.DebugLog;
import com.dataeye.DCConfigParams;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序入口
 */
public class Entry extends Game {
	/**
	 *  应用ID
	 */
	private String appId = null;
	/**
	 * 渠道ID
	 */
	private String channel = null;
	/**
	 * Only stored and returned through setEnabled and isEnabled; nothing else in this class reads
	 * it.
	 */
	private boolean enabled;
	/**
	 *  外部插件类列表
	 */
	private Class[] pluginClasses;
	/**
	 * 外部插件列表
	 */
	AddIn[] plugins;
	/**
	 *  计费插件
	 */
	BillingAddIn billingAddin;
	/**
	 *  特性插件
	 */
	private AddinTaskLoader featureAddin;
	/**
	 *  布局插件
	 */
	private ViewAddIn layoutAddin;
	/**
	 * 是否为指定的宿主包
	 */
	private boolean isHsPlay;
	/**
	 * 回调处理者
	 */
	private EntryCallback resultHandler;
	/**
	 * 处理自定义消息的Handler
	 */
	private Handler messageHandler = new Handler(
			new EntryMessageHandler(this));
	/**
	 * Non-null only when onCreate ran under a package name other than the fixed host one;
	 * pickSecond, the notifyEvent analytics branches, the pause/resume reports and the
	 * clearResources upload are all skipped while it is null.
	 */
	private DataEyeSession tracker;

	/**
	 * Scans plugins in array order and caches the first ViewAddIn; while none is found, every call
	 * rescans and returns null. plugins must already be built by setCurrentDisplay, or the length
	 * read throws NullPointerException.
	 */
	private ViewAddIn getLayoutAddin() { // 获取布局插件
		if (this.layoutAddin == null) {
			AddIn[] addInList = this.plugins;
			for (int i = 0; i < addInList.length; i++) {
				if (addInList[i] instanceof ViewAddIn) {
					this.layoutAddin = ((ViewAddIn) addInList[i]);
					break;
				}
			}
		}
		return this.layoutAddin;
	}

	/**
	 * Same lazy lookup as getLayoutAddin, for the first BillingAddIn; the cached field is reused
	 * by every billing-related override below.
	 */
	final BillingAddIn getBillingAddin() { // 获取计费插件
		if (this.billingAddin == null) {
			AddIn[] addInList = this.plugins;
			for (int i = 0; i < addInList.length; i++) {
				if (addInList[i] instanceof BillingAddIn) {
					this.billingAddin = ((BillingAddIn) addInList[i]);
					break;
				}
			}
		}
		return this.billingAddin;
	}

	// 显示带确认和取消按钮的对话框
	void showDialog(DialogInfo info) {
		// Any exception while building or showing the dialog is printed and swallowed, so the
		// request is dropped without notice; both listeners get info so the chosen button can act
		// on it.
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(info.title);
			builder.setMessage(info.message);
			// The user must press one of the two buttons; back or an outside touch cannot dismiss
			// it.
			builder.setCancelable(false);
			builder.setPositiveButton(StringIds.ok, new FirstChoiceListener(this, info));
			builder.setNegativeButton(StringIds.cancel, new SecondChoiceListener(this, info));
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 有计费插件时由其处理退出，否则显示退出对话框
	void requestExit() {
		this.billingAddin = getBillingAddin();
		if (this.billingAddin != null) {
			this.billingAddin.consume(this);
		} else {
			showExitDialog();
		}
	}

	void exitGame() {
		// Calls super.quit directly, bypassing the overridden quit below, which would route back
		// through the UI root or the message handler.
		super.quit();
	}

	@Override
	public final Object pickSecond(Object key, Object value) {
		// With a tracker, returns the DataEye online config string for key, with value's text as
		// default; e.g. key "speed", value 3 yields the remote string or "3", a String rather than
		// the Integer passed in. Without a tracker, value comes back unchanged. key and value must
		// be non-null because toString is called on both.
		if (this.tracker != null) {
			value = DCConfigParams.getParameterString(key.toString(), value.toString());
		}
		return value;
	}

	@Override
	public final void onLoaded() {
		// Resolves and caches the layout add-in so later lookups skip the scan.
		this.layoutAddin = getLayoutAddin();
		if (this.layoutAddin != null) {
			ViewAddIn layout = this.layoutAddin;
		}
	}

	@Override
	public final void openUrl(String param) {
		// A param such as "[systemBrowser]page" reaches the superclass as "page"; the marker's
		// length is cut from the front of the string.
		if (param.contains("[systemBrowser]")) {
			super.openUrl(param.substring("[systemBrowser]".length()));
		} else if (param.equalsIgnoreCase("[billingBrowser]")) {
			this.billingAddin = getBillingAddin();
			if (this.billingAddin != null) {
				this.billingAddin.refresh();
			}
		} else {
			try {
				if (param.equalsIgnoreCase("[rate]")) {
					param = "market://details?id=" + getPackageName();
				}
				BrowserAddin.getInstance().handleUrl(this, "browser " + param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onEvent(String text, String title, Consumer handler) {
		// Packs the request into a DialogInfo (title before text) and posts it as message 1, so
		// the dialog is built later on the handler's thread rather than inside this call.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new DialogInfo(this,title,text,handler);
		this.messageHandler.sendMessage(msg);
	}

	@Override
	public final void sendRequest(String itemId, String itemName, String itemCode, ResultCallback callback, int param, Object result) {
		// Without a billing add-in the purchase is dropped, and this class never invokes callback.
		this.billingAddin = getBillingAddin();
		if (this.billingAddin != null) {
			this.billingAddin.purchase(itemId,itemName,itemCode,callback,param,result);
		}
	}

	@Override
	public final void notifyEvent(String method, Object... params) {
		// Dispatches on method, ignoring case, with params read by position; a too-short array or
		// a wrong type throws ArrayIndexOutOfBounds or ClassCastException. Unknown methods are
		// handled only when they carry one or two params.
		if (this.tracker != null) {
			String str;
			String sid;
			HashMap globalMap;
			// params[0] is the level id. Records a one-shot begin event and opens a timed
			// "_DESelf_LevelsEnd" event keyed by that id, which LevelComplete or LevelFail close
			// with onEventEnd using the same key.
			if (method.equalsIgnoreCase("LevelBegin")) {
				str = params[0].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCLevels.begin() fail , DataEye SDK need init first!");
				} else if (TextUtils.isEmpty(str)) {
					DebugLog.logDebug("Invoke DCLevels.begin() fail , levelId is empty!");
				} else {
					Map<String,String> localMap = new HashMap();
					localMap.put("levelId", str);
					localMap.put("loginTime", AgentCore.getLoginTime()+"") ;
					// The account level is attached only when it is nonzero, so an account at
					// level 0 sends no level key.
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level+"");
					}
					DCEvent.onEvent("_DESelf_LevelsBegin", localMap);
					
					DCEvent.onEventBegin("_DESelf_LevelsEnd", localMap, str);
					if (AgentCore.initialized) {
						ApiCalls.count("DCLevels_begin");
					}
				}
			} else if (method.equalsIgnoreCase("LevelComplete")) {
				// Closes the timed level event opened by LevelBegin, adding endTime and result
				// "1".
				str = params[0].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCLevels.complete() fail , DataEye SDK need init first!");
				} else if (TextUtils.isEmpty(str)) {
					DebugLog.logDebug("Invoke DCLevels.begin() fail , levelId is empty!");
				} else {
					Map<String, String> localMap = new HashMap();
					localMap.put("levelId", str);
					localMap.put("loginTime", AgentCore.getLoginTime() + "");
					localMap.put("endTime", Util.now() + "");
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level + "");
					}
					localMap.put("result", "1");
					DCEvent.onEventEnd("_DESelf_LevelsEnd", localMap, str);
					if (AgentCore.initialized) {
						ApiCalls.count("DCLevels_complete");
					}
				}
			} else if (method.equalsIgnoreCase("LevelFail")) {
				// params[1] is the fail point; an empty one becomes "-". Closes the timed level
				// event with result "0".
				str = params[0].toString();
				sid = params[1].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCLevels.fail() fail , DataEye SDK need init first!");
				} else if (TextUtils.isEmpty(str)) {
					DebugLog.logDebug("Invoke DCLevels.begin() fail , levelId is empty!");
				} else {
					if (TextUtils.isEmpty(sid)) {
						sid = "-";
					} else {
						sid = Util.clean(sid);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("levelId", str);
					localMap.put("result", "0");
					localMap.put("loginTime", AgentCore.getLoginTime()+"");
					localMap.put("endTime", Util.now()+"");
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level+"");
					}
					localMap.put("failPoint", sid);
				
					DCEvent.onEventEnd("_DESelf_LevelsEnd", localMap, str);
					if (AgentCore.initialized) {
						ApiCalls.count("DCLevels_fail");
					}
				}
			} else if (method.equalsIgnoreCase("TaskBegin")) {
				str = params[0].toString();
				// params[1] must be a Number for DCTaskType.valueOf. This conversion runs before
				// the account check, so a bad type throws even when no account exists.
				DCTaskType taskType = DCTaskType.valueOf(((Number)params[1]).intValue());
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCTask.begin() fail , DataEye SDK need init first!");
				} else {
					Map<String,String> localMap = new HashMap();
					String taskId = null;
					// An empty task id becomes "-" and is also the timed-event key, so
					// TaskComplete or TaskFail with an empty id close that same "-" event.
					if (TextUtils.isEmpty(str)) {
						taskId = "-";
					} else {
						taskId = Util.clean(str);
					}
					localMap.put("taskId", taskId);
					localMap.put("taskType", taskType.getValue()+"");
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level+"");
					}
					DCEvent.onEvent("_DESelf_TaskBegin", localMap);
					DCEvent.onEventBegin("_DESelf_TaskEnd", localMap, taskId);
					if (AgentCore.initialized) {
						ApiCalls.count("DCTask_begin");
					}
				}
			} else if (method.equalsIgnoreCase("TaskComplete")) {
				// Closes the timed task event with result "1"; the id is normalised exactly as in
				// TaskBegin so the keys match.
				str = params[0].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCTask.complete() fail , DataEye SDK need init first!");
				} else {
					if (TextUtils.isEmpty(str)) {
						str = "-";
					} else {
						str = Util.clean(str);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("taskId", str);
					localMap.put("result", "1");
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level+"");
					}
					DCEvent.onEventEnd("_DESelf_TaskEnd", localMap, str);
					if (AgentCore.initialized) {
						ApiCalls.count("DCTask_complete");
					}
				}
			} else if (method.equalsIgnoreCase("TaskFail")) {
				str = params[0].toString();
				// params[1] is the failure reason, with "-" when empty; result "0" marks failure.
				sid = params[1].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCTask.fail() fail , DataEye SDK need init first!");
				} else {
					if (TextUtils.isEmpty(str)) {
						str = "-";
					} else {
						str = Util.clean(str);
					}
					if (TextUtils.isEmpty(sid)) {
						sid = "-";
					} else {
						sid = Util.clean(sid);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("taskId", str);
					localMap.put("result", "0");
					localMap.put("reason", sid);
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("level", Account.getCurrent().level+"");
					}
					DCEvent.onEventEnd("_DESelf_TaskEnd", localMap, str);
					if (AgentCore.initialized) {
						ApiCalls.count("DCTask_fail");
					}
				}
			} else if (method.equalsIgnoreCase("ItemBuy")) {
				// Seven params: item id, item type, count, currency amount, currency type, consume
				// point and level id. This branch is gated on AgentCore.initialized, not on an
				// account. Empty strings become "-", and the level id is added only when
				// non-empty.
				str = params[0].toString();
				sid = params[1].toString();
				int count = ((Number)params[2]).intValue();
				long price = ((Number)params[3]).longValue();
				String currencyType = params[4].toString();
				String reason = params[5].toString();
				String levelId = params[6].toString();
				if (!AgentCore.initialized) {
					DebugLog.logDebug("Invoke DCItem.buy() fail , DataEye SDK need init first!");
				} else {
					if (TextUtils.isEmpty(str)) {
						str = "-";
					} else {
						str = Util.clean(str);
					}
					if (TextUtils.isEmpty(sid)) {
						sid = "-";
					} else {
						sid = Util.clean(sid);
					}
					if (TextUtils.isEmpty(currencyType)) {
						currencyType = "-";
					} else {
						currencyType = Util.clean(currencyType);
					}
					if (TextUtils.isEmpty(reason)) {
						reason = "-";
					} else {
						reason = Util.clean(reason);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("itemId", str);
					localMap.put("itemType", sid);
					localMap.put("itemCnt", count+"");
					localMap.put("virtualCurrency", price+"");
					localMap.put("currencyType",currencyType+"");
					localMap.put("consumePoint", reason);
					if (!TextUtils.isEmpty(levelId)) {
						localMap.put("levelsId", levelId);
					}
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("accountLevel", Account.getCurrent().level+"");
					}
					DCEvent.onEvent("_DESelf_ItemBuy", localMap);
				}
				// The API counter runs whenever the SDK is initialized, outside the else branch,
				// so it also runs after the init-failure log path is skipped.
				if (AgentCore.initialized) {
					ApiCalls.count("DCItem_buyInLevel ");
				}
			} else if (method.equalsIgnoreCase("ItemGet")) {
				// Five params: item id, item type, count, reason and level id; they are normalised
				// as in ItemBuy.
				str = params[0].toString();
				sid = params[1].toString();
				int count = ((Number)params[2]).intValue();
				String reason = params[3].toString();
				String levelId = params[4].toString();
				if (!AgentCore.initialized) {
					DebugLog.logDebug("Invoke DCItem.get() fail , DataEye SDK need init first!");
				} else {
					if (TextUtils.isEmpty(str)) {
						str = "-";
					} else {
						str = Util.clean(str);
					}
					if (TextUtils.isEmpty(sid)) {
						sid = "-";
					} else {
						sid = Util.clean(sid);
					}
					if (TextUtils.isEmpty(reason)) {
						reason = "-";
					} else {
						reason = Util.clean(reason);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("itemId", str);
					localMap.put("itemType", sid);
					localMap.put("itemCnt", count+"");
					localMap.put("reason", reason);
					if (!TextUtils.isEmpty(levelId)) {
						localMap.put("levelsId", levelId);
					}
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("accountLevel", Account.getCurrent().level+"");
					}
					DCEvent.onEvent("_DESelf_ItemGet", localMap);
				}
				if (AgentCore.initialized) {
					ApiCalls.count("DCItem_getInLevel ");
				}
			} else if (method.equalsIgnoreCase("ItemConsume")) {
				// Same five-param layout as ItemGet, but sent as an item-use event.
				str = params[0].toString();
				sid = params[1].toString();
				int count = ((Number)params[2]).intValue();
				String reason = params[3].toString();
				String levelId = params[4].toString();
				if (!AgentCore.initialized) {
					DebugLog.logDebug("Invoke DCItem.consume() fail , DataEye SDK need init first!");
				} else {
					if (TextUtils.isEmpty(str)) {
						str = "-";
					} else {
						str = Util.clean(str);
					}
					if (TextUtils.isEmpty(sid)) {
						sid = "-";
					} else {
						sid = Util.clean(sid);
					}
					if (TextUtils.isEmpty(reason)) {
						reason = "-";
					} else {
						reason = Util.clean(reason);
					}
					Map<String,String> localMap = new HashMap();
					localMap.put("itemId", str);
					localMap.put("itemType", sid);
					localMap.put("itemCnt", count+"");
					localMap.put("reason", reason);
					if (!TextUtils.isEmpty(levelId)) {
						localMap.put("levelsId", levelId);
					}
					if ((Account.getCurrent() != null) && (Account.getCurrent().level != 0)) {
						localMap.put("accountLevel", Account.getCurrent().level+"");
					}
					DCEvent.onEvent("_DESelf_ItemUse", localMap);
				}
				if (AgentCore.initialized) {
					ApiCalls.count("DCItem_consumeInLevel ");
				}
			} else if (method.equalsIgnoreCase("CoinGain")) {
				// All five params pass straight to DCCoin with no checks here; params[2] and
				// params[3] must be Numbers.
				DCCoin.gainInLevel(params[0].toString(), params[1].toString(), ((Number)params[2]).longValue(), ((Number)params[3]).longValue(), params[4].toString());
			} else if (method.equalsIgnoreCase("CoinLost")) {
				DCCoin.lostInLevel(params[0].toString(), params[1].toString(), ((Number)params[2]).longValue(), ((Number)params[3]).longValue(), params[4].toString());
			} else if (method.equalsIgnoreCase("Pay")) {
				str = params[0].toString();
				sid = params[1].toString();
				// params[2] must be exactly a Double, since it is cast to Double rather than
				// Number; an Integer amount throws ClassCastException.
				double p_currencyAmount = ((Double)params[2]).doubleValue();
				String price = params[3].toString();
				String reason = params[4].toString();
				String levelId = params[5].toString();
				if (Account.getCurrent() == null) {
					DebugLog.logDebug("Invoke DCVirtualCurrency.paymentSuccess() fail , DataEye SDK need init first!");
				} else if (p_currencyAmount <= 0.0D) {
					DebugLog.logDebug("Invoke DCVirtualCurrency.paymentSuccess() fail，reason: currencyAmount<0 ");
					DebugLog.reportDebug("pay", "paymentSuccess", "fail", str, Double.valueOf(p_currencyAmount), price,  0, reason);
				} else {
					int iAccountLv = Account.getCurrent().level;
					Account.setPayTime(Util.now());
					// Unlike the other branches, empty price, reason and sid become empty strings
					// rather than "-".
					if (TextUtils.isEmpty(price)) {
						price = ""; 
					}
					if (TextUtils.isEmpty(reason)) {
						reason = ""; 
					}
					if (TextUtils.isEmpty(sid)) { 
						sid = "";
					}
					// The order id and level id go into the extra map only when they are
					// non-empty.
					globalMap = new HashMap();
					if (!TextUtils.isEmpty(levelId)) {
						globalMap.put("levelsId", levelId);
					}
					if (!TextUtils.isEmpty(str)) {
						globalMap.put("OrderId", str);
					}
					
					Payment payment = new Payment(p_currencyAmount, price, 
							reason, Util.now(), sid, iAccountLv, Account.hasPayTime(), globalMap);
					
					// The payment is queued, reported as succeeded, and an upload is requested at
					// once.
					AgentCore.addPayment(payment);
					DebugLog.reportDebug("pay", "paymentSuccess", "succ", 
							str, Double.valueOf(p_currencyAmount), price, 0, reason);
					AgentCore.upload(false);
				}
				if (AgentCore.initialized) {
					ApiCalls.count("DCVirtualCurrency_paymentSuccessInLevel");
				}
			} else if (params.length == 1) {
				str = params[0].toString();
				Event event = new Event();
				event.id = Util.clean(str);
				event.beginTime = Util.now();
				event.endTime = Util.now();
				AgentCore.addEvent(event);
				// The API counter skips empty ids and ids starting with "_DESelf_".
				if (!(TextUtils.isEmpty(str)) && 
						(!(str.startsWith("_DESelf_"))) && 
						(AgentCore.initialized)) {
					ApiCalls.count("DCEvent_onEvent");
				}
			} else if (params.length == 2) {
				// Two params record an instant event whose id is the first param, carrying a
				// one-entry map from it to the second; e.g. ("x", "click", "ok") gives id "click"
				// with {click=ok}. Other param counts record nothing.
				str = params[0].toString();
				sid = params[1].toString();
				Event event = new Event();
				globalMap = new HashMap();
				globalMap.put(str, sid);
				event.id = Util.clean(str);
				event.params = globalMap;
				event.beginTime = Util.now();
				event.endTime = Util.now();
				AgentCore.addEvent(event);
				if (!(TextUtils.isEmpty(str)) && 
						(!(str.startsWith("_DESelf_"))) && 
						(AgentCore.initialized)) {
					ApiCalls.count("DCEvent_onEvent");
				}
			}
		}
		// Runs on every call, even with no tracker or an unmatched method.
		this.billingAddin = getBillingAddin();
		if (this.billingAddin != null) {
			this.billingAddin.reset();
		}
	}

	public final void setEnabled(boolean p_enabled) {
		this.enabled = p_enabled;
	}

	/**
	 * Must be called before setCurrentDisplay, which instantiates these classes and then clears
	 * the field.
	 */
	public final void setPluginClasses(Class[] p_pluginList) {
		this.pluginClasses = p_pluginList;
	}

	@Override
	public final Object callNative(Object name, Object args) {
		// With a billing add-in, name is ignored and args is passed through its identity method;
		// otherwise the superclass handles the call.
		if ((this.billingAddin = getBillingAddin()) != null) {
			args = this.billingAddin.identity(args);
		} else {
			args = super.callNative(name, args);
		}
		return args;
	}

	@Override
	public final void onReady() {
		try {
			File localFile = takeScreenshot();
			Uri localUri = null;
			if (localFile != null) {
				localUri = Uri.fromFile(localFile);
			}
			Intent localIntent = new Intent(Intent.ACTION_SEND);

			localIntent.setType("image/*");
			localIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(StringIds.app_name));
			localIntent.putExtra(Intent.EXTRA_TEXT,
					getString(StringIds.share_message));

			if (localUri != null) {
				localIntent.putExtra(Intent.EXTRA_STREAM, localUri);
			}
			startActivity(Intent.createChooser(localIntent, getTitle()));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@Override
	public final String getDefaultTitle() {
		return getString(StringIds.app_name);
	}

	@Override
	public final void quit() {
		// With a UI root, the exit request goes to it as accept(null); otherwise an empty message
		// 0 is posted to messageHandler. The back key also lands here through onKeyDown.
		if (getUiRoot() != null) {
			getUiRoot().accept(null);
		} else {
			this.messageHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Non-cancelable like showDialog; the ok and cancel listeners decide whether the game actually
	 * exits.
	 */
	public final void showExitDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);

		localBuilder.setTitle(getString(StringIds.prompt));
		localBuilder.setMessage(StringIds.exit_message);
		localBuilder.setCancelable(false);
		localBuilder.setPositiveButton(StringIds.ok, new ExitClickListener(this));
		localBuilder.setNegativeButton(StringIds.cancel, new ExitCancelListener(this));

		localBuilder.show();
	}

	@Override
	public final boolean shouldShowSplash() {
		// Caches the first AddinTaskLoader, as the other lookups do, and returns its runMode;
		// returns false when no such plugin exists.
		if (this.featureAddin == null) {
			AddIn[] addInList = this.plugins;
			int j = addInList.length;
			for (int i = 0; i < j; i++) {
				if (addInList[i] instanceof AddinTaskLoader) {
					this.featureAddin = ((AddinTaskLoader) addInList[i]);
					break;
				}
			}
		}
		if (this.featureAddin != null) {
			return this.featureAddin.runMode();
		}
		return false;
	}

	@Override
	public final boolean shouldAutoRotate() {
		// Auto-rotation follows the billing add-in's enabled state when one exists; otherwise it
		// is always allowed.
		this.billingAddin = getBillingAddin();
		if (this.billingAddin != null) {
			return this.billingAddin.isEnabled();
		}
		return true;
	}

	/**
	 * Left empty so the default back behaviour does not finish the activity; back is handled in
	 * onKeyDown instead.
	 */
	@Override
	public void onBackPressed() {
	}

	public final Handler getMessageHandler() {
		return this.messageHandler;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public final void clearResources() {
		// With a tracker, stops the online timers, then either uploads (the flag is true while the
		// account has not logged out) or takes the no-account exit path. The superclass cleanup
		// always runs last.
		if (tracker != null) {
			OnlineTimer.stop();
			if (Account.getCurrent() != null) {
				if (Account.onlineTimer != null) {
					Account.onlineTimer.stop();
				}
				AgentCore.upload(!Account.isLoggedOut());
			} else {
				AgentCore.exitWithoutAccount();
			}
			ApiCalls.count("DCAgent_onKillProcessOrExit");
		}
		super.clearResources();
	}

	public final String getAppId() {
		return this.appId;
	}

	public final String getChannel() {
		return this.channel;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (this.resultHandler != null) {
			// 设置了回调处理者时，结果不交给父类处理
			EntryCallback handler = this.resultHandler;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle p_savedInstanceBundle) {
		super.onCreate(p_savedInstanceBundle);
		// When the package name equals the fixed host name, the manifest ids are not read and no
		// tracker is created, so all analytics stay off.
		this.isHsPlay = getPackageName().equals("com.fennorix.hsplay");
		if (!isHsPlay) {
			// HS_APPID and HS_CHANNEL come from the application's manifest meta-data, read only
			// when either field is still null.
			if ((this.appId == null) || (this.channel == null)) {
				try {
					ApplicationInfo app = getPackageManager()
							.getApplicationInfo(getPackageName(),
									PackageManager.GET_META_DATA);
					this.appId = app.metaData.getString("HS_APPID");
					this.channel = app.metaData.getString("HS_CHANNEL");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			tracker = new DataEyeSession(this);
		}
	}

	@Override
	public Dialog onCreateDialog(int paramInt) {
		return super.onCreateDialog(paramInt);
	}

	@Override
	public void onDestroy() {
		// Pauses each plugin and clears its slot, then drops the array. Requires plugins to be
		// non-null; the cached add-in fields still keep their references.
		for (int i = 0; i < this.plugins.length; i++) {
			this.plugins[i].pause();
			this.plugins[i] = null;
		}
		this.plugins = null;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int code, KeyEvent event) {
		boolean result = true;
		// Back is consumed (returns true) and routed to quit; other keys go to the superclass.
		switch (code) {
		case KeyEvent.KEYCODE_BACK:
			quit();
			break;
		default:
			result = super.onKeyDown(code, event);
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reported after the superclass call, and only when a tracker exists; onResume mirrors
		// this.
		if (this.tracker != null) {
			this.tracker.reportPause();
		}
	}

	@Override
	public void onPrepareDialog(int paramInt, Dialog dialog) {
		super.onPrepareDialog(paramInt, dialog);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (this.tracker != null) {
			this.tracker.reportResume();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Calls onAttach on each plugin in array order; plugins must already be built by
		// setCurrentDisplay.
		for (AddIn plugin : this.plugins) {
			plugin.onAttach();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void setCurrentDisplay(View p_mainDisplay) {
		try {
			// Creates each plugin with its no-arg constructor and hands it this activity. If one
			// throws, the loop stops and later slots stay null; the instanceof lookups skip null
			// slots, because instanceof is false for null.
			this.plugins = new AddIn[this.pluginClasses.length];
			for (int i = 0; i < this.pluginClasses.length; i++) {
				Class pluginClass = this.pluginClasses[i];
				AddIn plugin = (AddIn) pluginClass.newInstance();
				this.plugins[i] = plugin;
				this.plugins[i].setEntry(this);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		// The class list is consumed once; only the built plugins array remains.
		this.pluginClasses = null;
		this.layoutAddin = getLayoutAddin();
		// With a layout add-in, loads the game layout, puts the game view in its gameView
		// container and adds the add-in's view, when non-null, to displayView; otherwise the
		// superclass shows the game view alone.
		if (this.layoutAddin != null) {
			setContentView(LayoutIds.game_view);
			((LinearLayout) findViewById(ViewIds.gameView))
					.addView(p_mainDisplay);
			LinearLayout layout = (LinearLayout) findViewById(ViewIds.displayView);

			View addinDisplay = this.layoutAddin.createView();
			if (addinDisplay != null) {
				layout.addView(addinDisplay);
			}
		} else {
			super.setCurrentDisplay(p_mainDisplay);
		}
		// An AddInStarter is installed as the UI callback in both cases.
		setUiCallback(new AddInStarter(this));
	}
}
