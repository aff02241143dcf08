/*
 * Draws a bar whose length along one axis is proportional to the shown value between minValue and
 * maxValue. setValues either sets the value at once or, when the range is unchanged, spreads the
 * change over a number of paints. paintContent does the stepping, so the bar only advances while
 * it is painted. align picks the growing edge: 0 top, 1 bottom, 2 left, 3 right.
 */
package com.fennorix.engine.ui;

import com.fennorix.audio.DrawContext;
import com.fennorix.ui.control.Control;

import java.io.DataInputStream;
import java.io.IOException;

public final class ProgressBar extends StateButton {
   private byte align;
   private float currentValue;
   private int targetValue;
   private int minValue;
   private int maxValue = 100;
   /**
    * Only tested for non-zero, as a flag that stepping is active; it is never counted down.
    */
   private int stepRemaining = 0;
   private float stepSpeed = 0.0F;

   @Override
   protected final void paintContent(DrawContext context) {
      this.paintBackgroundSkin(context);
      // Nothing is drawn unless maxValue is positive; setValues keeps it at 1 or more, but
      // readFrom takes whatever the stream holds.
      if(this.maxValue > 0) {
         // step the shown value towards the target value
         if(this.stepRemaining != 0 && (float)this.targetValue != this.currentValue) {
            this.currentValue += this.stepSpeed;
            if(this.stepSpeed > 0.0F) {
               if(this.currentValue >= (float)this.targetValue) {
                  this.currentValue = (float)this.targetValue;
               }
            } else if(this.currentValue <= (float)this.targetValue) {
               this.currentValue = (float)this.targetValue;
            }
         }

         int x = context.getWidth() - context.getClipWidth();
         int y = context.getHeight() - context.getClipHeight();
         int barHeight = 0;
         int barWidth = 0;
         switch(this.align) {
         case 0:
            barWidth = context.getOriginX();
            // Example: height 80, range 0 to 200 and value 50 give 80 * 50 / 200 = 20 pixels;
            // align 1 then moves y down by 60 so the bar rises from the bottom.
            barHeight = (int)((float)this.getHeight() * (this.currentValue - (float)this.minValue) / (float)(this.maxValue - this.minValue));
            break;
         case 1:
            barWidth = context.getOriginX();
            barHeight = (int)((float)this.getHeight() * (this.currentValue - (float)this.minValue) / (float)(this.maxValue - this.minValue));
            y += this.getHeight() - barHeight;
            break;
         case 2:
            barWidth = (int)((float)this.getWidth() * (this.currentValue - (float)this.minValue) / (float)(this.maxValue - this.minValue));
            barHeight = context.getFrameCount();
            break;
         case 3:
            barWidth = (int)((float)this.getWidth() * (this.currentValue - (float)this.minValue) / (float)(this.maxValue - this.minValue));
            barHeight = context.getFrameCount();
            x += this.getWidth() - barWidth;
         }

         int fillColor = context.getFillColor();
         int strokeWidth = context.getStrokeWidth();
         int fontSize = context.getFontSize();
         int originY = context.getOriginY();
         context.fillRect(x, y, barWidth, barHeight);
         this.paintCurrentState(context);
         context.swapBuffers();
         context.drawLine(fillColor, strokeWidth, fontSize, originY);
      }
   }

   @Override
   public final void copyFrom(Control src) {
      ProgressBar bar = (ProgressBar)src;
      super.copyFrom(src);
      this.align = bar.align;
      this.currentValue = bar.currentValue;
      this.minValue = bar.minValue;
      this.maxValue = bar.maxValue;
      this.targetValue = bar.targetValue;
      this.stepRemaining = bar.stepRemaining;
      this.stepSpeed = bar.stepSpeed;
   }

   @Override
   protected final void readFrom(DataInputStream reader) throws IOException {
      super.readFrom(reader);
      this.align = reader.readByte();
      this.minValue = reader.readInt();
      this.maxValue = reader.readInt();
      this.currentValue = (float)reader.readInt();
   }

   @Override
   public final Object clone() {
      ProgressBar clone = new ProgressBar();
      clone.copyFrom(this);
      return clone;
   }

   @Override
   public final boolean isContainer() {
      return false;
   }

   /**
    * Sets the value at once and stops any stepping; min is raised to 0, max to at least 1, and
    * value is clamped into the range.
    */
   public final void setValues(int min, int max, int value) {
      this.minValue = min;
      if(this.minValue < 0) {
         this.minValue = 0;
      }

      this.maxValue = max;
      if(this.maxValue <= 0) {
         this.maxValue = 1;
      }

      this.currentValue = (float)value;
      if(this.currentValue < (float)this.minValue) {
         this.currentValue = (float)this.minValue;
      } else if(this.currentValue > (float)this.maxValue) {
         this.currentValue = (float)this.maxValue;
      }

      this.targetValue = (int)this.currentValue;
      this.stepRemaining = 0;
      this.stepSpeed = 0.0F;
   }

   public final void setValues(int min, int max, int value, int steps) {
      if(min < 0) {
         min = 0;
      }

      if(max <= 0) {
         max = 1;
      }

      // Clamps min and max the same way as the other overload, so a repeated call with the same
      // raw range still steps; any change of range sets the value at once instead.
      if(min == this.minValue && max == this.maxValue) {
         if(value < this.minValue) {
            value = this.minValue;
         } else if(value > this.maxValue) {
            value = this.maxValue;
         }

         // Example: shown value 20, new value 50 and 10 steps give stepRemaining 30 and stepSpeed
         // 3, reaching 50 after ten paints; with 0 or fewer steps, the first paint overshoots and
         // is clamped to the target.
         this.stepRemaining = (int)((float)value - this.currentValue);
         this.stepSpeed = (float)this.stepRemaining / (float)steps;
         this.targetValue = value;
      } else {
         this.setValues(min, max, value);
      }
   }
}
