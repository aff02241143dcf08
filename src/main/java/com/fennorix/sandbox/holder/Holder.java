/*
 * Stores the Context2 passed to its constructor in a private field.
 */
package com.fennorix.sandbox.holder;

import com.fennorix.engine.sandbox.Context2;

public class Holder {

	private Context2 target;

	public Holder(Context2 target) {
		this.target = target;
	}

}
