package com.fennorix.engine.gamedata;

import com.fennorix.audio.DrawContext;
import com.fennorix.core.Pausable;
import com.fennorix.engine.core.SystemFacade;
import com.fennorix.engine.path.PathLoader;
import com.fennorix.engine.path.PathPoints;
import com.fennorix.engine.sprite.Animation;
import com.fennorix.engine.sprite.Frame;
import com.fennorix.engine.sprite.FramePart;
import com.fennorix.engine.sprite.SpriteSet;
import com.fennorix.engine.sprite3.SpriteSheet;
import com.fennorix.engine.sprite3.SpriteFrame;

/**
 * Draws a number or a short string part by part from a font animation in which frame N holds the
 * parts for glyph N. When there are more than eleven frames, the last frame adds an extra part.
 * Numbers and text use -32768 and Integer.MAX_VALUE as unset markers, and reset restores them.
 * Each draw either follows a loaded path animation one step or ticks the glyph parts. isFinished
 * reports the end of the path, or a full part cycle.
 */
public final class TextRenderer
  implements Pausable
{
	/**
	 * Shared by all instances: each normal draw refills glyphs from index 0, so draws must not
	 * overlap.
	 */
	private static int count;
	private static FramePart[] glyphs = new FramePart[128];
	
	private String text; // 文本内容
	
    private Animation font; // 要显示的文本动画
    
	private boolean dirty;
	
	private int value; // 显示的整数值
	
	private byte alignment;
	/**
	 * Both hold a part index and a tick count: glyphCursor for the last frame's parts, glyphIndex
	 * for every glyph frame's parts.
	 */
	private short[] glyphCursor;
	private short[] glyphIndex;
	private short[] offsets;
	/**
	 * -32768 in both means no anchor.
	 */
	private short anchorX;
	private short anchorY;
	private boolean anchored;
	private PathPoints animation;
	/**
	 * Integer.MAX_VALUE in both means the path position is seeded on the next draw.
	 */
	private int lastX;
	private int lastY;
	private int frameCounter;
	private boolean finished;
	private SpriteSheet[] glyphImages;
	private Animation[] fonts;
	
	/**
	 * Needs the SystemFacade game data addin ready, since the sheets and fonts come from its
	 * sprite set.
	 */
	public TextRenderer()
	{
		this.reset();
		this.glyphCursor = new short[2];
		this.glyphIndex = new short[2];
		this.alignment = 0;
		this.frameCounter = 0;
		SpriteSet localSceneFrame = SystemFacade.getInstance().getGameDataAddin().getGroup();
		this.glyphImages = localSceneFrame.getImages();
		this.fonts = localSceneFrame.getAnimations();
	}
	
	private Animation resolveFont(short paramShort)
	{
		return paramShort != -1 ? this.fonts[paramShort] : null;
	}
	
	/**
	 * Leaves glyphCursor and glyphIndex alone; resetCursor clears those.
	 */
	public final void reset()
	{
		this.animation = null;
		this.frameCounter = 0;
		this.offsets = null;
		this.anchorX = -32768;
		this.anchorY = -32768;
		this.text = null;
		this.value = Integer.MAX_VALUE;
		this.alignment = 0;
		this.font = null;
	}
	
	public final void setAlignment(byte paramByte)
	{
		this.alignment = paramByte;
	}

	public final void setValue(int value, short paramShort)
	{
		// Only the first value after reset is kept, e.g. setValue(5) then setValue(7) keeps 5.
		if(this.value == Integer.MAX_VALUE)
		{
			this.value = value;
			this.text = String.valueOf(this.value);
			font = resolveFont(paramShort);
		}
	}

	public final void setValueWithAnchor(int value, short paramShort, short paramX, short paramY)
	{
		this.setValue(value, paramShort);

		if((paramX == -32768) && (paramY == -32768))
			this.anchored = false;
		else
			this.anchored = true;

		// The first anchor after reset is kept; later calls only switch anchored on or off.
		if ((this.anchorX == -32768) && (this.anchorY == -32768))
		{
			this.anchorX = paramX;
			this.anchorY = paramY;
		}

		// A running path restarts from the position of the next draw.
		this.lastY = Integer.MAX_VALUE;
		this.lastX = Integer.MAX_VALUE;
	}

	public final void drawWithAlignment(DrawContext g, int x, int y, int anchor, boolean mirror, float scaleX, float scaleY)
	{
		this.dirty = false;
		this.finished = false;
	    
		if((this.font == null) || ((this.value == Integer.MAX_VALUE) && (this.text == null)))
			return;
		
		// Math.abs leaves Integer.MAX_VALUE unchanged, so text mode skips the extra part in normal
		// drawing.
		int absValue = Math.abs(this.value);
		int drawX = x;
		int drawY = y;
		
		if(this.offsets != null)
		{
			drawX += (mirror ? this.offsets[0] : -this.offsets[0]);
			drawY += this.offsets[1];
		}
		
		// With no anchor set, the first draw point is stored, and anchored drawing stays at it.
		if ((this.anchorX == -32768) && (this.anchorY == -32768))
		{
			this.anchorX = (short)drawX;
			this.anchorY = (short)drawY;
		}
		
		if(this.anchored)
		{
			drawX = this.anchorX;
			drawY = this.anchorY;
		}

		int length = this.text.length();
		
		Frame[] frames = this.font.getFrames();
		
		FramePart[] glyphParts = frames[0].getParts();
		
		FramePart[] leadingParts = null;
		
		FramePart leadingPart = null;
		
		if(frames.length > 11)
		{
			leadingParts = frames[(frames.length - 1)].getParts();
			leadingPart = leadingParts[this.glyphCursor[0]];
		}

		FramePart glyphPart = glyphParts[this.glyphIndex[0]];
		
		SpriteFrame.setSheets(this.glyphImages);

		// 2 and 3 force mirrored drawing, 4 forces normal, and 1 keeps the caller's flag. 0 falls
		// through after being replaced by 3 or 4 from this call's flag, which fixes the direction
		// for later draws.
		switch(this.alignment)
		{
		case 1:
			break;
		case 2:
			mirror = true;
			break;
		case 3:
			mirror = true;
			break;
		case 4:
			mirror = false;
			break;
		case 0:
			this.alignment = (mirror ? (byte)3 : (byte)4);
		default:
			break;
		}

		// Each draw adds one path step (x negated when mirrored). frameCounter is incremented
		// before use, so xs[0] is never added. With 3 steps, draws add steps 1 and 2, and the
		// third draw sets finished and returns before any ticking.
		if(this.animation != null)
		{
			if ((this.lastX == Integer.MAX_VALUE) && (this.lastY == Integer.MAX_VALUE))
			{
				this.lastX = drawX;
				this.lastY = drawY;
			}

			short []xs = this.animation.getXs();
			short []ys = this.animation.getYs();
			
			this.frameCounter += 1;
			
			if(this.frameCounter >= xs.length)
			{
				this.finished = true;
				return;
			}

			if (mirror)
			{
				this.lastX -= xs[this.frameCounter];
				this.lastY += ys[this.frameCounter];
			}
			else
			{
				this.lastX += xs[this.frameCounter];
				this.lastY += ys[this.frameCounter];
			}
			
			drawX = this.lastX;
			drawY = this.lastY;
		}

		count = 0;
		
		// Mirrored drawing moves left from drawX, drawing flipped parts: the extra part first,
		// then characters last to first. Anything other than 0-9, such as '-', is skipped, and the
		// anchor bits are ignored.
		if(mirror)
		{		
			if(frames.length > 11)
			{
				FramePart part = frames[(frames.length - 1)].getParts()[this.glyphCursor[0]];
				part.drawWithEffect(g, drawX, drawY, true, scaleX, scaleY);
				drawX -= part.getScaledWidth();
		    }
			
			for(int i = length - 1; i >= 0; --i)
			{
				int digit = this.text.charAt(i) - 48;

				if((digit < 0) || (digit >= 10))
					continue;

				FramePart part = frames[digit].getParts()[this.glyphIndex[0]];
				
				part.drawWithEffect(g, drawX, drawY, true, scaleX, scaleY);				
				drawX -= part.getScaledWidth();
			}
		}
		else
		{
			// Normal drawing first collects the parts, summing their scaled widths and taking the
			// tallest unscaled height, then applies the anchor bits.
			int width = 0;
			
			int height = 0;
			
			int i;
			int glyph;
			int partHeight;
			
			if (absValue != Integer.MAX_VALUE)
			{
				if(frames.length > 11)
				{
					FramePart part = frames[(frames.length - 1)].getParts()[this.glyphCursor[0]];
					width += part.getScaledWidth();			
					glyphs[count++] = part;
				}
			}
			
			for (i = 0; i < length; i++)
			{
				glyph = this.text.charAt(i);

				// Numbers map '0'..'9' to frames 0-9. Text maps characters 32-127 to frames 0-95,
				// e.g. 'A' (65) to frame 33. Other characters are skipped.
				if(this.value != Integer.MAX_VALUE)
				{
					glyph -= 48;
					
					if ((glyph < 0) || (glyph >= 10))							
						glyph = -1;
				}
				else
				{
					glyph -= 32;
					
					if ((glyph < 0) || (glyph >= 96))
						glyph = -1;
				}

				if(glyph >= 0)
				{
					FramePart part = frames[glyph].getParts()[this.glyphIndex[0]];
					width += part.getScaledWidth();
					partHeight = part.getHeight();

					if (height < partHeight)
						height = partHeight;
					glyphs[(count++)] = part;
				}
			}

			// 0x2 and 0x20 shift up by half or all of the height; 0x1 and 0x8 shift left by half
			// or all of the width. drawCentered passes 17 (0x10|0x1), so a width of 50 moves drawX
			// left by 25.
			if ((anchor & 0x2) != 0)
				drawY -= (height >> 1);
			else if ((anchor & 0x20) != 0)
				drawY -= height;

			if ((anchor & 0x1) != 0)
				drawX -= (width >> 1);
			else if ((anchor & 0x8) != 0)
				drawX -= width;

			for(i = 0; i < count; i++)
			{
				FramePart part = glyphs[i];
				part.drawWithEffect(g, drawX, drawY, false, scaleX, scaleY);
				drawX += part.getScaledWidth();
			}
		}
		
		// The extra part stays on its current part until the duration has passed, then moves on,
		// stopping at the last part.
		if(leadingPart != null)
		{
			if(this.glyphCursor[1] < leadingPart.getDuration())
				this.glyphCursor[1] += 1;
			else
			{
				this.glyphCursor[1] = 0;
				if(this.glyphCursor[0] < leadingParts.length - 1)
					this.glyphCursor[0] += 1;
			}
		}
		
		// Uses frame 0's current part duration for all glyphs. With duration 2 the part changes on
		// the third draw. Wrapping past the last part sets dirty.
		if(this.glyphIndex[1] < glyphPart.getDuration())
			this.glyphIndex[1] += 1;
		else
		{
			this.glyphIndex[1] = 0;
			this.glyphIndex[0] += 1;
			
			if (this.glyphIndex[0] >= glyphParts.length)
			{
				this.glyphIndex[0] = 0;
				this.dirty = true;
			}
		}
	}

	public final void drawCentered(DrawContext g, int x, int y, boolean mirror)
	{
		drawWithAlignment(g, x, y, 17, mirror, 1.0F, 1.0F);
	}

	public final void setText(String paramString, short paramShort)
	{
		// 128 characters or more would overrun the shared glyphs buffer, so the text is refused
		// and the previous text and font stay.
		if((paramString != null) && (paramString.length() >= glyphs.length))
		{			
			System.out.println("error:text is too long");
		}
		else
		{			
			text = paramString;
			font = resolveFont(paramShort);
		}
	}

	public final void setAnimation(short paramShort1, short paramShort2)
	{
		// frameCounter is not cleared here; only reset clears it.
		if ((paramShort1 < 0) || (paramShort2 < 0))
		{
			this.animation = null;
		}
		else
		{
			// The path comes from the addin with id 8, read as a PathLoader.
			this.animation = ((PathLoader)SystemFacade.getInstance().getAddin(8)).getPoints(paramShort1)[paramShort2];
		}

		this.finished = false;
	}

	public final void setOffsets(short[] paramArrayOfShort)
	{
		this.offsets = paramArrayOfShort;
	}
	
	public final void resetIfFont()
	{
		// Resets only when the current font is animation 3 of the sprite set.
		if (this.fonts[3] == this.font)
			this.reset();
	}

	public final boolean hasValue()
	{
		return this.value != Integer.MAX_VALUE;
	}

	public final boolean isFinished()
	{
		return this.animation != null ? this.finished : this.dirty;
	}

	public final void resetCursor()
	{
		this.glyphCursor[0] = 0;
		this.glyphCursor[1] = 0;
		this.glyphIndex[0] = 0;
		this.glyphIndex[1] = 0;
	}

	/**
	 * glyphIndex and fonts become null, so the renderer cannot draw or resolve fonts after this.
	 */
	@Override
	public final void pause()
	{
		this.text = null;
		this.glyphCursor = null;
		this.glyphIndex = null;
		this.glyphImages = null;
		this.fonts = null;
	}
}
