/*
 * Event dispatcher base for controls. Its dispatch fires with the control itself as sender, and
 * pause notifies handlers added through addHandler before pausing the handler registry.
 */
package com.fennorix.ui.control;

import com.fennorix.events.EventDispatcher;

public class ControlBase extends EventDispatcher {
   /**
    * A private key object, so code outside this class cannot fire events under it.
    */
   private static final Object HANDLER_KEY = new Object();

   protected ControlBase() {
   }

   protected final void addHandler(MessageHandler handler) {
	  this.getHandlers().dispatch(HANDLER_KEY, handler);
   }

   public final boolean dispatch(Object key, Object args) {
	  return this.fire(key, this, args);
   }

   @Override
   public void pause() {
	  if(this.getHandlers() != null) {
		 // notify the handlers registered via addHandler before releasing the registry
		 this.dispatch(HANDLER_KEY, Message.EMPTY);
		 this.getHandlers().pause();
	  }

   }
}
