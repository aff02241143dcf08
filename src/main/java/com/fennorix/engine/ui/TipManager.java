/*
 * A lazily created singleton that queues tips and shows up to three at a time. addTip takes an
 * invisible TipItem from the pool or creates one, initialises it and appends it to pendingTips.
 * While tips are waiting, each update raises all active tips by 3 pixels and activates the next
 * one once the newest has risen far enough. Every active tip is then drawn, and expired ones are
 * dropped.
 */
package com.fennorix.engine.ui;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.PlaybackControl;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.ui.control.SpriteRenderer;

import java.util.ArrayList;
import java.util.Iterator;

public final class TipManager implements Pausable {
   private static TipManager instance;
   private ArrayList pendingTips = new ArrayList(3);
   private ArrayList activeTips = new ArrayList(3);
   private ArrayList tipPool = new ArrayList(3);

   private TipManager() {
   }

   public static TipManager getInstance() {
      if(instance == null) {
         instance = new TipManager();
      }

      return instance;
   }

   private void activateNext() {
      // at most three tips are shown; the oldest one is retired
      if(this.activeTips.size() == 3) {
         ((TipItem)this.activeTips.get(0)).visible = false;
      }

      // Requires a waiting tip. The retired tip is still drawn once more in this update and then
      // removed, so activeTips briefly holds four.
      this.activeTips.add(this.pendingTips.get(0));
      this.pendingTips.remove(0);
   }

   public final void update(DrawContext context) {
      if(this.pendingTips.size() > 0) {
         if(this.activeTips.size() > 0) {
            Iterator iterator = this.activeTips.iterator();

            while(iterator.hasNext()) {
               TipItem tip = (TipItem)iterator.next();
               // Tips only rise while something is waiting; once the queue is empty, they stay in
               // place until they expire.
               tip.labelY -= 3;
            }

            TipItem last = (TipItem)this.activeTips.get(this.activeTips.size() - 1);
            // the newest tip has risen far enough to make room for the next one
            if(last.startY - last.labelY >= (last.maxLength < 0?last.lineHeight + 5:last.maxLength)) {
               // Example: a tip from the short addTip has maxLength -1, so with lineHeight 20 it
               // must rise 25 pixels, which takes 9 updates at 3 pixels each.
               this.activateNext();
            }
         } else {
            this.activateNext();
         }
      }

      if(this.activeTips.size() > 0) {
         Iterator iterator = this.activeTips.iterator();

         while(iterator.hasNext()) {
            TipItem tip = (TipItem)iterator.next();
            tip.draw(context);
         }

         // Walking backwards keeps the indices of unchecked entries valid while removing.
         for(int n = this.activeTips.size() - 1; n >= 0; --n) {
            if(!((TipItem)this.activeTips.get(n)).visible) {
               this.activeTips.remove(n);
            }
         }
      }

   }

   public final void addTip(String text, int font, int foreColor, int backColor, int outlineColor, int minWidth, SpriteRenderer icon, int delay) {
      PlaybackControl fontInfo = CharacterFont.getInstance();
      // Uses backColor as the fill, maxLength -1 for the default spacing, a centred tip and text,
      // and a y one third of the free height: virtual height 320 with lineHeight 20 gives 100.
      this.addTip(text, font, foreColor, backColor, outlineColor, backColor, minWidth, -1, -1, (SystemFacade.getInstance().getVirtualHeight() - fontInfo.getDuration()) / 3, 1, icon, delay);
   }

   public final void addTip(String text, int font, int foreColor, int backColor, int outlineColor, int fillColor, int minWidth, int maxLength, int x, int y, int align, SpriteRenderer icon, int delay) {
      Iterator iterator = this.tipPool.iterator();

      // reuse a finished tip from the pool, or create a new one
      TipItem tip;
      // Queued tips were made visible by init, so they are never taken again before they expire.
      do {
         if(!iterator.hasNext()) {
            tip = new TipItem(this);
            this.tipPool.add(tip);
            break;
         }

         tip = (TipItem)iterator.next();
      } while(tip.visible);

      tip.init(text, CharacterFont.getInstance(), font, foreColor, backColor, outlineColor, fillColor, minWidth, maxLength, x, y, align, icon, delay);
      this.pendingTips.add(tip);
   }

   @Override
   public final void pause() {
      this.pendingTips.clear();
      this.pendingTips = null;
      this.activeTips.clear();
      this.activeTips = null;
      Iterator iterator = this.tipPool.iterator();

      while(iterator.hasNext()) {
         TipItem tip = (TipItem)iterator.next();
         tip.pause();
      }

      this.tipPool.clear();
      this.tipPool = null;
      // Clearing the instance lets the next getInstance start with fresh lists.
      instance = null;
   }
}
