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

public final class TextRenderer
  implements Pausable
{
	private static int count;
	private static FramePart[] glyphs = new FramePart[128];
	
	private String text; // 文本内容
	
    private Animation font; // 要显示的文本动画
    
	private boolean dirty;
	
	private int value; // 显示的整数值
	
	private byte alignment;
	private short[] glyphCursor;
	private short[] glyphIndex;
	private short[] offsets;
	private short anchorX;
	private short anchorY;
	private boolean negative;
	private PathPoints animation;
	private int lastX;
	private int lastY;
	private int frameCounter;
	private boolean finished;
	private SpriteSheet[] glyphImages;
	private Animation[] fonts;
	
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
			this.negative = false;
		else
			this.negative = true;

		if ((this.anchorX == -32768) && (this.anchorY == -32768))
		{
			this.anchorX = paramX;
			this.anchorY = paramY;
		}

		this.lastY = Integer.MAX_VALUE;
		this.lastX = Integer.MAX_VALUE;
	}

	public final void drawWithAlignment(DrawContext paramGraphicsContext, int paramX, int paramY, int paramInt3, boolean paramBoolean, float paramFloat1, float paramFloat2)
	{
		this.dirty = false;
		this.finished = false;
	    
		if((this.font == null) || ((this.value == Integer.MAX_VALUE) && (this.text == null)))
			return;
		
		int i = Math.abs(this.value);
		int j = paramX;
		int k = paramY;
		
		if(this.offsets != null)
		{
			j += (paramBoolean ? this.offsets[0] : -this.offsets[0]);
			k += this.offsets[1];
		}
		
		if ((this.anchorX == -32768) && (this.anchorY == -32768))
		{
			this.anchorX = (short)j;
			this.anchorY = (short)k;
		}
		
		if(this.negative)
		{
			j = this.anchorX;
			k = this.anchorY;
		}

		int l = this.text.length();
		
		Frame[] arrayOfh = this.font.getFrames();
		
		FramePart[] arrayOfg1 = arrayOfh[0].getParts();
		
		FramePart[] arrayOfg2 = null;
		
		FramePart localFramePart = null;
		
		if(arrayOfh.length > 11)
		{
			arrayOfg2 = arrayOfh[(arrayOfh.length - 1)].getParts();
			localFramePart = arrayOfg2[this.glyphCursor[0]];
		}

		FramePart localFramePart2 = arrayOfg1[this.glyphIndex[0]];
		
		SpriteFrame.setSheets(this.glyphImages);

		switch(this.alignment)
		{
		case 1:
			break;
		case 2:
			paramBoolean = true;
			break;
		case 3:
			paramBoolean = true;
			break;
		case 4:
			paramBoolean = false;
			break;
		case 0:
			this.alignment = (paramBoolean ? (byte)3 : (byte)4);
		default:
			break;
		}

		if(this.animation != null)
		{
			if ((this.lastX == Integer.MAX_VALUE) && (this.lastY == Integer.MAX_VALUE))
			{
				this.lastX = j;
				this.lastY = k;
			}

			short []arrayOfShort1 = this.animation.getXs();
			short []arrayOfShort2 = this.animation.getYs();
			
			this.frameCounter += 1;
			
			if(this.frameCounter >= arrayOfShort1.length)
			{
				this.finished = true;
				return;
			}

			if (paramBoolean)
			{
				this.lastX -= arrayOfShort1[this.frameCounter];
				this.lastY += arrayOfShort2[this.frameCounter];
			}
			else
			{
				this.lastX += arrayOfShort1[this.frameCounter];
				this.lastY += arrayOfShort2[this.frameCounter];
			}
			
			j = this.lastX;
			k = this.lastY;
		}

		count = 0;
		
		if(paramBoolean)
		{		
			if(arrayOfh.length > 11)
			{
				FramePart[] arrayOfg = arrayOfh[(arrayOfh.length - 1)].getParts();
				FramePart localFramePart3 = arrayOfg[this.glyphCursor[0]];			
				localFramePart3.drawWithEffect(paramGraphicsContext, j, k, true, paramFloat1, paramFloat2);
				j -= localFramePart3.getScaledWidth();
		    }
			
			for(int i2 = l - 1; i2 >= 0; --i2)
			{
				int i5 = this.text.charAt(i2) - 48;

				if((i5 < 0) || (i5 >= 10))
					continue;

				FramePart[] arrayOfg = arrayOfh[i5].getParts();
				FramePart localFramePart4 = arrayOfg[this.glyphIndex[0]];
				
				localFramePart4.drawWithEffect(paramGraphicsContext, j, k, true, paramFloat1, paramFloat2);				
				j -= localFramePart4.getScaledWidth();
			}
		}
		else
		{
			int i3 = 0;
			
			int i4 = 0;
			
			int i8;
			int i7;
			int i6;
			
			if (i != Integer.MAX_VALUE)
			{
				if(arrayOfh.length > 11)
				{
					FramePart[] arrayOfg = arrayOfh[(arrayOfh.length - 1)].getParts();
					FramePart localFramePart5 = arrayOfg[this.glyphCursor[0]];
					i3 += localFramePart5.getScaledWidth();			
					glyphs[count++] = localFramePart5;
				}
			}
			
			for (i8 = 0; i8 < l; i8++)
			{
				i7 = this.text.charAt(i8);

				if(this.value != Integer.MAX_VALUE)
				{
					i7 -= 48;
					
					if ((i7 < 0) || (i7 >= 10))							
						i7 = -1;
				}
				else
				{
					i7 -= 32;
					
					if ((i7 < 0) || (i7 >= 96))
						i7 = -1;
				}

				if(i7 >= 0)
				{
					FramePart[] arrayOfg = arrayOfh[i7].getParts();
					FramePart localFramePart6 = arrayOfg[this.glyphIndex[0]];
					i3 += localFramePart6.getScaledWidth();
					i6 = localFramePart6.getHeight();

					if (i4 < i6)
						i4 = i6;
					glyphs[(count++)] = localFramePart6;
				}
			}

			if ((paramInt3 & 0x2) != 0)
				k -= (i4 >> 1);
			else if ((paramInt3 & 0x20) != 0)
				k -= i4;

			if ((paramInt3 & 0x1) != 0)
				j -= (i3 >> 1);
			else if ((paramInt3 & 0x8) != 0)
				j -= i3;

			for(i8 = 0; i8 < count; i8++)
			{
				FramePart localFramePart7 = glyphs[i8];
				localFramePart7.drawWithEffect(paramGraphicsContext, j, k, false, paramFloat1, paramFloat2);
				j += localFramePart7.getScaledWidth();
			}
		}
		
		if(localFramePart != null)
		{
			if(this.glyphCursor[1] < localFramePart.getDuration())
				this.glyphCursor[1] += 1;
			else
			{
				this.glyphCursor[1] = 0;
				if(this.glyphCursor[0] < arrayOfg2.length - 1)
					this.glyphCursor[0] += 1;
			}
		}
		
		if(this.glyphIndex[1] < localFramePart2.getDuration())
			this.glyphIndex[1] += 1;
		else
		{
			this.glyphIndex[1] = 0;
			this.glyphIndex[0] += 1;
			
			if (this.glyphIndex[0] >= arrayOfg1.length)
			{
				this.glyphIndex[0] = 0;
				this.dirty = true;
			}
		}
	}

	public final void drawCentered(DrawContext paramGraphicsContext, int paramX, int paramY, boolean paramBoolean)
	{
		drawWithAlignment(paramGraphicsContext, paramX, paramY, 17, paramBoolean, 1.0F, 1.0F);
	}

	public final void setText(String paramString, short paramShort)
	{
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
		if ((paramShort1 < 0) || (paramShort2 < 0))
		{
			this.animation = null;
		}
		else
		{
			PathPoints[] arrayOfaf = ((PathLoader)SystemFacade.getInstance().getAddin(8)).getPoints(paramShort1);
			this.animation = arrayOfaf[paramShort2];
		}

		this.finished = false;
	}

	public final void setOffsets(short[] paramArrayOfShort)
	{
		this.offsets = paramArrayOfShort;
	}
	
	public final void resetIfFont()
	{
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
