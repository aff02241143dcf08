/*
 * Add-in that supplies a View through createView.
 */
package com.fennorix.app.addin.view;

import android.view.View;

import com.fennorix.app.addin.AddIn;

public abstract class ViewAddIn extends AddIn {
	public abstract View createView();
}
