/*
 * Reads a list from an XML asset and checks it on a background thread. The first entry must match
 * the app's signing certificate, and the result enables or disables the entry. The remaining
 * entries are process names polled every five seconds. A match sends message 0 to a handler, whose
 * MessageCallback shows a blocking dialog that ends the app, and stops polling. start2 must run
 * after setEntry, because run reads entry.
 */
package com.fennorix.app.addin.check;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Process;

import com.fennorix.app.addin.AddIn;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AntiCheatAddIn extends AddIn implements Runnable {
	public static boolean killOnMismatch = false;
	public static boolean checked = false;

	private boolean running;
	private Handler handler;
	private List whitelist;

	/**
	 * The handler binds to the Looper of the constructing thread, so the dialog is shown there
	 * rather than on the polling thread.
	 */
	public AntiCheatAddIn() {
		this.handler = new Handler(new MessageCallback(this));
	}

	@Override
	public final void start2() {
		// Set before the thread starts so the loop in run is entered, and cleared by pause or by a
		// detection.
		this.running = true;

		try {
			InputStream is = AssetLoader.openAsset("configs/",
					"anti_cheating.config.xml");
			this.whitelist = parsePackageNames(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread(this).start();
	}

	@Override
	public final void onAttach() {
	}

	@Override
	public final void onEvent(Object event) {
	}

	@Override
	public final void pause() {
		this.running = false;
	}

	/**
	 * Collects the text of each PackageName child (matched case-insensitively) of every App
	 * element, in document order. On a parse error it returns whatever was collected before the
	 * error, possibly an empty list.
	 */
	private static List parsePackageNames(InputStream is) {
		List packageNames = new ArrayList();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Turns off resolution of external general and parameter entities in the parsed
				// document.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support these features
			}
			DocumentBuilder builder = factory.newDocumentBuilder();

			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			NodeList nodes = root.getElementsByTagName("App");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element node = (Element) nodes.item(i);

				NodeList nl = node.getChildNodes();
				for (int j = 0; j < nl.getLength(); j++) {
					Node n = nl.item(j);
					if ((n.getNodeType() != Node.ELEMENT_NODE)
							|| (!"PackageName".equalsIgnoreCase(n
									.getNodeName()))) {
						continue;
					}
					// Takes only the first child's value, so a PackageName element must hold plain
					// text.
					Node c = n.getFirstChild();
					String value = c.getNodeValue();
					packageNames.add(value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageNames;
	}

	@Override
	public void run() {
		try {
			// With an empty list there is no expected signature, so nothing is checked.
			if (this.whitelist.size() == 0) {
				return;
			}

			// the first entry is the expected signature, the rest are process names to watch for
			String myHash = (String) this.whitelist.get(0);

			PackageManager pm = this.entry.getPackageManager();
			// 64 is PackageManager.GET_SIGNATURES, which fills signatures; only the first
			// certificate is compared.
			PackageInfo mypackageinfo = pm.getPackageInfo(
					this.entry.getPackageName(), 64);
			boolean valid = mypackageinfo.signatures[0].toCharsString()
					.equals(myHash);

			this.entry.setEnabled(valid);
			if ((killOnMismatch) && (!valid)) {
				this.entry.finish();
				Process.killProcess(Process.myPid());
				return;
			} else if (this.whitelist.size() == 1) {
				return;
			}

			while (this.running) {
				List packageNames = this.whitelist;

				boolean trigger = false;
				for (ActivityManager.RunningAppProcessInfo runningProcess : ((ActivityManager) this.entry
						.getSystemService("activity"))
						.getRunningAppProcesses()) {
					// Starts at 1 because index 0 is the signature.
					for (int i = 1; i < packageNames.size(); i++) {
						String packageName = (String) packageNames.get(i);
						if (runningProcess.processName
								.equalsIgnoreCase(packageName)) {
							trigger = true;
							break;
						}
					}

					if (trigger) {
						break;
					}
				}

				// The dialog is not shown from this thread; the message is posted to the handler
				// instead.
				if (trigger) {
					this.handler.sendEmptyMessage(0);
					this.running = false;
				}

				Thread.sleep(5000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
