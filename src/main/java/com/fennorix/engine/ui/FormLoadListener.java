/*
 * Forwards a form's load message to the script function named name + "_onLoad", passing sender and
 * message; any exception is printed, not thrown.
 */
package com.fennorix.engine.ui;

import com.fennorix.ui.control.Message;
import com.fennorix.ui.control.MessageHandler;

final class FormLoadListener extends MessageHandler {
   
	final UIAddin addin;
	final String name;
	
	FormLoadListener(UIAddin addin, String name) {
		this.addin = addin;
		this.name = name;
	}

	@Override
	public final void handleMessage(Object obj, Message m) {
		try {
			addin.host.invoke(name + "_onLoad", obj, m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
