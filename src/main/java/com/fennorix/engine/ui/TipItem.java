/*
 * Holds one floating tip: text over an outlined box and an oval, or over an animated icon. init
 * measures the text and fixes the horizontal placement, TipManager moves labelY upward between
 * frames, and draw paints the tip and hides it once its frame count reaches a limit. pause resets
 * the item so TipManager can reuse it from its pool.
 */
package com.fennorix.engine.ui;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.PlaybackControl;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.GameEngine;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.platform.entry.Application;
import com.fennorix.platform.runtime.CharacterFont;
import com.fennorix.ui.control.FrameSequence;
import com.fennorix.ui.control.SpriteRenderer;

public final class TipItem implements Pausable {
   private int startX;
   /**
    * How far the tip must rise before TipManager activates the next one; a negative value means
    * lineHeight + 5.
    */
   int maxLength;
   private int centerX;
   private int labelX;
   int labelY;
   int startY;
   private int textWidth;
   int lineHeight;
   private int baseline;
   private String text;
   private int font;
   private int foreColor;
   private int backColor;
   private int outlineColor;
   private int fillColor;
   private int frameCount;
   /**
    * Cleared when the tip expires; TipManager only reuses invisible pooled items and drops
    * invisible active ones.
    */
   boolean visible;
   private SpriteRenderer icon;
   private FrameSequence iconState;
   final TipManager manager;
   private GameEngine screen;

   public TipItem(TipManager manager) {
      this.manager = manager;
      this.screen = SystemFacade.getInstance();
   }

   public final void draw(DrawContext context) {
      PlaybackControl fontInfo = CharacterFont.getInstance();
      fontInfo.setSpeed(this.font);
      // Centres the line box on the text: lineHeight 20 and baseline 14 put the box 3 pixels above
      // labelY.
      int top = this.labelY - (this.lineHeight - this.baseline >> 1);
      int height = this.lineHeight;
      if(this.icon == null) {
         context.setAlpha(this.outlineColor);
         context.drawRectOutline(this.startX, top, this.textWidth, height);
         context.setAlpha(this.fillColor);
         context.drawOval(this.startX, top, this.textWidth, height);
      } else {
         this.icon.draw(context, this.iconState, this.centerX, (this.lineHeight >> 1) + top, 1.0F, 1.0F);
      }

      context.drawTextBox(this.text, this.labelX, this.labelY, 20, this.backColor, this.foreColor);
      ++this.frameCount;
      int frames = this.frameCount;
      this.screen.getApplication();
      // The tip hides once it has been drawn twice as many times as
      // Application.getNativeHeapSize() returns.
      if(frames >= Application.getNativeHeapSize() << 1) {
         this.visible = false;
      }

   }

   public final void init(String text, PlaybackControl fontInfo, int font, int foreColor, int backColor, int outlineColor, int fillColor, int minWidth, int maxLength, int x, int y, int align, SpriteRenderer icon, int delay) {
      this.text = text;
      this.font = font;
      this.foreColor = foreColor;
      this.backColor = backColor;
      this.outlineColor = outlineColor;
      this.fillColor = fillColor;
      fontInfo.setSpeed(this.font);
      int measured = fontInfo.findIndex(this.text);
      // The value from findIndex is used as the text width and is raised to minWidth if smaller.
      this.textWidth = measured >= minWidth?measured:minWidth;
      this.lineHeight = fontInfo.getDuration();
      this.baseline = fontInfo.getPosition();
      // a negative x centres the tip on the screen
      this.startX = x < 0?this.screen.getVirtualWidth() - this.textWidth >> 1:x;
      this.maxLength = maxLength;
      this.centerX = x < 0?this.screen.getVirtualWidth() >> 1:x;
      this.icon = icon;
      if(icon != null) {
         this.iconState = new FrameSequence(icon.getAtlas());
         this.iconState.setDelay((short)delay);
      }

      // Places the text inside a box widened by minWidth: with textWidth 100 and text 60 wide,
      // align 1 adds 20 and align 2 adds 40; other values keep labelX from an earlier init.
      switch(align) {
      case 0:
         this.labelX = this.startX;
         break;
      case 1:
         this.labelX = this.startX + (this.textWidth - measured >> 1);
         break;
      case 2:
         this.labelX = this.startX + this.textWidth - measured;
      }

      this.startY = y;
      this.labelY = y;
      this.frameCount = 0;
      this.visible = true;
   }

   @Override
   public final void pause() {
      this.frameCount = 0;
      this.text = null;
      this.visible = false;
      this.icon = null;
      if(this.iconState != null) {
         this.iconState.pause();
         this.iconState = null;
      }

   }
}
