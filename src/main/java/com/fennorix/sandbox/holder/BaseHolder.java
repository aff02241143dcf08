/*
 * Abstract base declaring Handler2 without adding any members of its own.
 */
package com.fennorix.sandbox.holder;

import com.fennorix.engine.sandbox.Handler2;

public abstract class BaseHolder implements Handler2 {

}
