package com.fennorix.platform.runtime;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.fennorix.audio.DrawContext;
import com.fennorix.audio.PlaybackControl;
import com.fennorix.audio.SizeProvider;
import com.fennorix.platform.gl.shaders.ShaderLibrary;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.math.MathUtils;

public final class BatchCanvas implements DrawContext
{
	/**
	 * Read at class load, so Gdx.graphics must exist before this class is first used.
	 * setScreenSize overwrites these values.
	 */
	public static int screenWidth = Gdx.graphics.getWidth();
	public static int screenHeight = Gdx.graphics.getHeight();

	private static double scaleX = 1.0d;
	private static double scaleY = 1.0d;

	// one point per degree of an arc, plus the closing point
	private static float[][] circlePoints = new float[361][2];

	private Rect clipRect = new Rect();
	private Rect baseClipRect = new Rect();
	private boolean clipDirty = false;

	private ShaderProgram[] shaders = null;

	private int
		alpha = 0xff,
		translateX = 0,
		translateY = 0,
		clipX,
		clipY,
		texX,
		texY,
		texWidth,
		texHeight;

	// true while the sprite batch has been begun
	private boolean batchDrawing = false;

	// true while the sprite batch is ended for shape rendering
	private boolean batchNeedsFlush = false;

	private BitmapFont fontRenderer;

	private int fillColor;
	private int secondaryColor;

	private CharacterFont font;
	private SpriteBatch spriteBatch = new SpriteBatch();
	private ShapeRenderer shapeRenderer = new ShapeRenderer();
	private Texture whiteTexture;

	/**
	 * Maps the caller's alignment code 0..7 to the case numbers used by drawSprite and clipSprite.
	 * For example, code 1 selects case 6.
	 */
	private static final int[] ALIGN_ORDER = {0, 6, 3, 5, 2, 1, 7, 4};

	public BatchCanvas()
	{
		// Every channel is 0xff, so the packed value reads as opaque white whatever the channel
		// order.
		int defaultColor = Color.WHITE.toIntBits();
		// No font is loaded yet, so setAlpha skips the font color here.
		setAlpha(defaultColor);
		// secondaryColor starts at 0, so white differs and is applied to the batch.
		setOriginX(defaultColor);
		initWhiteTexture();
	}

	@Override
	public final void reset()
	{
		if (!batchDrawing)
		{
			spriteBatch.begin();
			batchDrawing = true;
		}
	}

	@Override
	public final void setColor(int color)
	{
		if (color >= 0 && color <= 0)
		{
			spriteBatch.setShader(shaders[color]);
		}
		else
		{
			spriteBatch.setShader(null);
		}
	}

	@Override
	public final void moveTo(int x, int y)
	{
		translateX += x;
		translateY += y;
	}

	@Override
	public final void fillRect(int x, int y, int w, int h)
	{
		// copy existing clip rect to base rect for later restoration
		baseClipRect.left = clipRect.left;
		baseClipRect.top = clipRect.top;
		baseClipRect.right = clipRect.right;
		baseClipRect.bottom = clipRect.bottom;

		// set new clip rect
		clipRect.left = translateX + x;
		clipRect.top = translateY + y;
		clipRect.right = clipRect.left + w;
		clipRect.bottom = clipRect.top + h;
	}

	@Override
	public final void drawCircle(int x1, int y1, int x2, int y2, int stroke)
	{
		int opacity = (fillColor >> 24) & 0xff;
		if (opacity == 0 || stroke == 0)
		{
			return;
		}
		int x = translateX + Math.min(x1, x2);
		int y = translateY + Math.min(y1, y2);
		int width = Math.abs(x1 - x2);
		int height = Math.abs(y1 - y2);
		// The fields now hold the box trimmed to the clip rect. resetClip below compares against
		// them.
		boolean knownOffscreen = clipSprite(x, y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f);
		if (knownOffscreen)
		{
			// no drawing to do if offscreen
			return;
		}
		if (opacity < 255)
		{
			// translucent color needs blending (GL_BLEND)
			Gdx.gl.glEnable(GLES20.GL_BLEND);
		}
		if (batchNeedsFlush)
		{
			reset();
		}
		// True when clipSprite trimmed the box, so the scissor must cut the rest. clipDirty makes
		// swapBuffers flush before the scissor is restored.
		boolean resetClip =
			x != clipX ||
			y != clipY ||
			texWidth != width ||
			texHeight != height;
		if (resetClip)
		{
			applyScissor();
			clipDirty = true;
		}

		// tint the white texture with the fill color, restoring the sprite color afterwards
		int spriteColor = secondaryColor;
		setOriginX(fillColor);

		// the line is drawn as a rotated rectangle of the white texture

		// angle in degrees, negated because the screen y-axis is flipped
		float angle = (float)(-Math.atan2(y2 - y1, x2 - x1) * 57.29577951308232);
		// get line length as distance between two points
		float dist = (float)Math.pow(width * width + height * height, 0.5);

		spriteBatch.draw(
			whiteTexture,
			this.translateX + x1, screenHeight - this.translateY - y1,
			0.0f, 0.0f,
			dist, stroke,
			1.0f, 1.0f,
			angle,
			0, 0,
			1, 1,
			false, false
		);

		setOriginX(spriteColor);
		batchNeedsFlush = false;

		if (opacity < 255)
		{
			// restore blend state
			Gdx.gl.glDisable(GLES20.GL_BLEND);
		}
	}

	@Override
	public final void drawArc(int x, int y, int radius, int start, int sweep, boolean useCenter)
	{
		// sweep points are computed but only sweep - 1 triangles are drawn, so a sweep of 0 or 1
		// draws nothing. A sweep of 361 gives 360 one-degree slices, a full circle.
		if (sweep < 0)
		{
			return;
		}
		if (sweep > 361)
		{
			// clamp to the size of the point buffer
			sweep = 361;
		}

		int opacity = (fillColor >> 24) & 0xff;
		if (opacity == 0 || radius == 0)
		{
			return;
		}

		// account for paint/canvas shifts
		x += translateX;
		y += translateY;

		// flip y into the bottom-up screen coordinates
		y = screenHeight - y;

		// The sprite batch is ended once before shape rendering. batchNeedsFlush then tells later
		// sprite draws to begin it again.
		if (!batchNeedsFlush)
		{
			flush();
			batchNeedsFlush = true;
		}

		if (opacity < 255)
		{
			// translucent color needs blending (GL_BLEND)
			Gdx.gl.glEnable(GLES20.GL_BLEND);
		}

		// for every degree of angle being drawn, need a point on the circle
		for (int i = 0; i < sweep; i++)
		{
			// With useCenter the points run the other way. start + 360 - i is the same angle as
			// start - i, so start 90 at i 10 gives 440, which is 80 degrees.
			int angle = useCenter ? start + 360 - i : start + i;
			circlePoints[i][0] = x + radius * MathUtils.cosDeg(angle);
			circlePoints[i][1] = (MathUtils.sinDeg(angle) * radius) + y;
		}

		shapeRenderer.begin(ShapeType.FilledTriangle);
		for (int i = 0; i < sweep - 1; i++)
		{
			// start in center of circle
			// then produce triangular slices from one edge to another
			shapeRenderer.filledTriangle(x, y,
				circlePoints[i][0], circlePoints[i][1],
				circlePoints[(i + 1)][0], circlePoints[(i + 1)][1]);
		}
		shapeRenderer.end();

		if (opacity < 255)
		{
			// restore blend state
			Gdx.gl.glDisable(GLES20.GL_BLEND);
		}
	}

	@Override
	public final void drawSprite(
		SizeProvider sprite,
		int x, int y,
		int sheetX, int sheetY,
		int sheetWidth, int sheetHeight,
		int align,
		float scaleX, float scaleY,
		short theta,
		short originX, short originY,
		byte alpha)
	{
		// get drawing offset via alignment
		align = ALIGN_ORDER[align];

		// limit size if offset pushes size off-image
		if (sheetX < 0)
		{
			sheetX = 0;
		}
		if (sheetY < 0)
		{
			sheetY = 0;
		}

		// limit size if region's origin offset pushes draw size over drawable image size
		int xDelta = sheetX + sheetWidth - sprite.getWidth();
		if (xDelta > 0)
		{
			sheetWidth -= xDelta;
		}
		int yDelta = sheetY + sheetHeight - sprite.getHeight();
		if (yDelta > 0)
		{
			sheetHeight -= yDelta;
		}

		Texture image = ((CachedTexture)sprite).getTexture();

		// apply user offset
		x += translateX;
		y += translateY;

		// True when the clip rect is exactly the full screen. In that case neither manual trimming
		// nor the scissor is applied.
		boolean overridingClip = clipRect.left == 0 && clipRect.top == 0 && clipRect.width() == screenWidth && clipRect.height() == screenHeight;

		// clip manually only when not rotated and the clip does not cover the whole screen
		if (theta == 0 && !overridingClip)
		{
			boolean knownOffscreen = clipSprite(x, y, sheetX, sheetY, sheetWidth, sheetHeight, clipRect, align, scaleX, scaleY);
			if (knownOffscreen)
			{
				// no drawing to do if offscreen
				return;
			}
		}
		else
		{
			// set clip region manually
			clipX = x;
			clipY = y;
			texX = sheetX;
			texY = sheetY;
			texWidth = sheetWidth;
			texHeight = sheetHeight;
			if (!overridingClip)
			{
				// let the scissor do the clipping
				applyScissor();
				clipDirty = true;
			}
		}

		// From here on, the region and position come from the fields, which clipSprite may have
		// trimmed.
		sheetX = texX;
		sheetY = texY;
		sheetWidth = texWidth;
		sheetHeight = texHeight;

		// set appropriate draw offsets and image inversions
		x = clipX;
		y = clipY;
		boolean flipX = false;
		boolean flipY = false;
		float rotate = 0;

		float prevAlpha = 0;
		Color packedColor = null;
		// A sprite alpha of -1 (0xff as a byte) together with a global alpha of 255 leaves the
		// batch color untouched.
		boolean codeDrivenPaint = alpha != -1 || this.alpha != 255;

		if (codeDrivenPaint)
		{
			// scale the batch color's alpha by the global alpha and the sprite alpha
			float nativeAlpha = this.alpha / 65025.0f;
			packedColor = spriteBatch.getColor();
			// Keeps the batch alpha so the tint can be restored after this draw.
			prevAlpha = packedColor.a;
			packedColor.a = nativeAlpha * (alpha & 0xff);
			spriteBatch.setColor(packedColor);
		}

		switch (align)
		{
			// in the following, scaleY is used for offset because it's true height for the sprite
			case 0:
				rotate = -theta;
				// scaleX offset to shift right rotational center back to left rectangular line
				x -= originX * (1 - scaleX);
				// sheetHeight shift right rotational center back to top rectangular line
				// scaleY offset to shift right rotational center back to bottom rectangular line
				y += sheetHeight * (scaleY) + (originY * (1 - scaleY));
				break;

			case 1:
				rotate = 180 - theta;
				flipX = true;
				x -= originX * (1 - scaleX);
				y += sheetHeight * (scaleY) + (originY * (1 - scaleY));
				break;

			case 2:
				rotate = -theta;
				flipX = true;
				x -= originX * (1 - scaleX);
				y += sheetHeight * (scaleY) + (originY * (1 - scaleY));
				break;

			case 3:
				rotate = 180 - theta;
				x -= originX * (1 - scaleX);
				y += sheetHeight * (scaleY) + (originY * (1 - scaleY));
				break;

			// rotated by 90 degrees, so width and height swap axes
			case 4:
				rotate = 90 - theta;
				flipX = true;
				x -= originX - (originY * scaleY);
				y += originY + (originX * scaleX);
				break;

			case 5:
				rotate = 90 - theta;
				flipX = true;
				flipY = true;
				x -= originX - (originY * scaleY);
				y += originY + (originX * scaleX);
				break;

			case 6:
				rotate = 270 - theta;
				flipX = true;
				flipY = true;
				x -= originX - (originY * scaleY);
				y += originY + (originX * scaleX);
				break;

			case 7:
				rotate = 270 - theta;
				flipX = true;
				x -= originX - (originY * scaleY);
				y += originY + (originX * scaleX);
				break;

			default:
				break;
		}

		// screen y value is int, so need to invert composite y value
		if (batchNeedsFlush)
		{
			// drawArc ends the batch for the shape renderer, so the batch has to be begun again
			// before any sprite draw.
			reset();
		}
		// y is flipped to the bottom-up GL origin as screenHeight - y.
		spriteBatch.draw(
			image,
			x, screenHeight - y,
			originX, originY,
			sheetWidth, sheetHeight,
			scaleX, scaleY,
			rotate,
			sheetX, sheetY,
			sheetWidth, sheetHeight,
			flipX, flipY
		);
		batchNeedsFlush = false;

		if (codeDrivenPaint)
		{
			// restore the batch color's alpha
			packedColor.a = prevAlpha;
			spriteBatch.setColor(packedColor);
		}
	}

	@Override
	public final void drawText(String text, int x, int y, int align)
	{
		drawTextAligned(text, x, y, font.findIndex(text), font.getPosition(), align);
	}

	@Override
	public final void drawTextStyled(String text, int x, int y, int width, int align)
	{
		drawTextAligned(text, x, y, width, font.getPosition(), align);
	}

	@Override
	public final void drawTextBox(String text, int x, int y, int align, int outlineColor, int color)
	{
		if (font == null || fontRenderer == null)
		{
			// font has to exist
			return;
		}

		// precalculate height and width using current font
		int width = font.findIndex(text);
		int height = font.getPosition();

		// Outline copies, each offset by one pixel, are drawn first so the main text covers them.
		// An outline alpha of 0 skips them.
		if (((outlineColor >> 24) & 0xff) != 0)
		{
			// draw the outline as four offset copies
			setAlpha(outlineColor);
			drawTextAligned(text, x - 1, y, width, height, align);
			drawTextAligned(text, x + 1, y, width, height, align);
			drawTextAligned(text, x, y - 1, width, height, align);
			drawTextAligned(text, x, y + 1, width, height, align);
		}

		// draw text on top of border
		setAlpha(color);
		drawTextAligned(text, x, y, width, height, align);
	}

	@Override
	public final void flush()
	{
		if (batchDrawing)
		{
			spriteBatch.end();
			batchDrawing = false;
		}
	}

	/**
	 * alpha is the global alpha, 0..255. Changing it recolors the shape renderer, font and batch
	 * so the current colors pick up the new value. fontRenderer must already be set.
	 */
	@Override
	public final void setFont(int alpha)
	{
		if (this.alpha == alpha)
		{
			return;
		}

		this.alpha = alpha;
		float newAlpha = this.alpha / 65025.0f;

		int a = (fillColor >> 24) & 0xff;
		int r = (fillColor >> 16) & 0xff;
		int g = (fillColor >> 8) & 0xff;
		int b = fillColor & 0xff;
		shapeRenderer.setColor((float)r / 255, (float)g / 255, (float)b / 255, (float)a * newAlpha);
		fontRenderer.setColor((float)r / 255, (float)g / 255, (float)b / 255, (float)a * newAlpha);

		a = (secondaryColor >> 24) & 0xff;
		r = (secondaryColor >> 16) & 0xff;
		g = (secondaryColor >> 8) & 0xff;
		b = secondaryColor & 0xff;
		spriteBatch.setColor((float)r / 255, (float)g / 255, (float)b / 255, newAlpha * (float)a);
	}

	public final void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;
		clipRect.left = 0;
		clipRect.top = 0;
		clipRect.right = width;
		clipRect.bottom = height;
		baseClipRect.left = 0;
		baseClipRect.top = 0;
		baseClipRect.right = width;
		baseClipRect.bottom = height;
	}

	@Override
	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		// sets the clip rect that swapBuffers restores
		baseClipRect.left = x1;
		baseClipRect.top = y1;
		// x2 and y2 act as width and height here, so right is x1 + x2.
		baseClipRect.right = x1 + x2;
		baseClipRect.bottom = y1 + y2;
	}

	@Override
	public final void drawButton(String label, int x, int y, int width, int height)
	{
		if (((fillColor >> 24) & 0xff) == 0 || font == null || fontRenderer == null)
		{
			return;
		}

		// account for paint/canvas shifts
		x += translateX;
		y += translateY;

		boolean knownOffscreen = clipSprite(x, y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f);
		if (knownOffscreen)
		{
			// no drawing to do if offscreen
			return;
		}
		if (batchNeedsFlush)
		{
			reset();
		}
		boolean resetClip =
			x != clipX ||
			y != clipY ||
			texWidth != width ||
			texHeight != height;
		if (resetClip)
		{
			applyScissor();
			clipDirty = true;
		}

		// Wraps the label at width.
		fontRenderer.drawWrapped(spriteBatch, label, x, screenHeight - y, width);
		batchNeedsFlush = false;
	}

	@Override
	public final int getWidth()
	{
		return clipRect.left;
	}

	@Override
	public final void setAlpha(int color)
	{
		fillColor = color;
		// alpha based on global alpha and paint's alpha channel
		float newAlpha = (float)((color >> 24) & 0xff) * (alpha / 65025.0f);
		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		shapeRenderer.setColor((float)r / 255, (float)g / 255, (float)b / 255, newAlpha);
		if (font != null)
		{
			// may be null if setAlpha is called before a font is initialized
			fontRenderer.setColor((float)r / 255, (float)g / 255, (float)b / 255, newAlpha);
		}
	}

	@Override
	public final void drawRectOutline(int x, int y, int width, int height)
	{
		int opacity = (fillColor >> 24) & 0xff;
		if (opacity == 0 || width == 0 || height == 0)
		{
			return;
		}
		// account for paint/canvas shifts
		x += translateX;
		y += translateY;

		// check if offscreen
		boolean knownOffscreen = clipSprite(x, y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f);
		if (knownOffscreen)
		{
			// no drawing to do if offscreen
			return;
		}
		if (opacity < 255)
		{
			// translucent color needs blending (GL_BLEND)
			Gdx.gl.glEnable(GLES20.GL_BLEND);
		}
		if (batchNeedsFlush)
		{
			reset();
		}

		// tint the white texture with the fill color, restoring the sprite color afterwards
		int spriteColor = secondaryColor;
		setOriginX(fillColor);

		// fill the clipped rectangle with the white texture
		spriteBatch.draw(
			whiteTexture,
			clipX, screenHeight - texHeight - clipY,
			texWidth, texHeight
		);

		setOriginX(spriteColor);
		batchNeedsFlush = false;

		if (opacity < 255)
		{
			// restore blend state
			Gdx.gl.glDisable(GLES20.GL_BLEND);
		}
	}

	@Override
	public final int getHeight()
	{
		return clipRect.top;
	}

	/**
	 * Sets the fill to black with alpha size, which is expected to be 0..255. For 128 and above,
	 * size << 24 sets the sign bit, and readers mask it back with & 0xff.
	 */
	@Override
	public final void setStroke(int size)
	{
		fillColor = (size << 24) + 0x000000;
		// alpha based on global alpha and paint's alpha channel
		float newAlpha = alpha / 65025.0f * size;
		shapeRenderer.setColor(0.0f, 0.0f, 0.0f, newAlpha);
		fontRenderer.setColor(0.0f, 0.0f, 0.0f, newAlpha);
	}

	@Override
	public final void drawOval(int x, int y, int width, int height)
	{
		int opacity = (fillColor >> 24) & 0xff;
		if (opacity == 0 || width == 0 || height == 0)
		{
			return;
		}
		// account for paint/canvas shifts
		x += translateX;
		y += translateY;

		// check if offscreen
		boolean knownOffscreen = clipSprite(x, y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f);
		if (knownOffscreen)
		{
			// no drawing to do if offscreen
			return;
		}
		if (opacity < 255)
		{
			// translucent color needs blending (GL_BLEND)
			Gdx.gl.glEnable(GLES20.GL_BLEND);
		}
		if (batchNeedsFlush)
		{
			reset();
		}

		// tint the white texture with the fill color, restoring the sprite color afterwards
		int spriteColor = secondaryColor;
		setOriginX(fillColor);

		// single-pixel edges via spritebatch
		// draw top and bottom
		spriteBatch.draw(
			whiteTexture,
			clipX, screenHeight - texHeight - clipY,
			texWidth, 1.0f
		);
		spriteBatch.draw(
			whiteTexture,
			clipX, screenHeight - clipY - 1,
			texWidth, 1.0f
		);
		// left and right sides
		spriteBatch.draw(
			whiteTexture,
			clipX, screenHeight - texHeight - clipY,
			1.0f, texHeight
		);
		spriteBatch.draw(
			whiteTexture,
			clipX + texWidth - 1, screenHeight - texHeight - clipY,
			1.0f, texHeight
		);

		setOriginX(spriteColor);
		batchNeedsFlush = false;

		if (opacity < 255)
		{
			// restore blend state
			Gdx.gl.glDisable(GLES20.GL_BLEND);
		}
	}

	@Override
	public final int getOriginX()
	{
		return clipRect.width();
	}

	@Override
	public final void setOriginX(int color)
	{
		if (secondaryColor == color)
		{
			return;
		}

		float newAlpha = (float)((color >> 24) & 0xff) * (this.alpha / 65025.0f);

		secondaryColor = color;

		int r = (color >> 16) & 0xff;
		int g = (color >> 8) & 0xff;
		int b = color & 0xff;
		spriteBatch.setColor((float)r / 255, (float)g / 255, (float)b / 255, newAlpha);
	}

	@Override
	public final int getFrameCount()
	{
		return clipRect.height();
	}

	@Override
	public final int getFillColor()
	{
		return baseClipRect.left;
	}

	@Override
	public final int getStrokeWidth()
	{
		return baseClipRect.top;
	}

	@Override
	public final int getFontSize()
	{
		return baseClipRect.width();
	}

	@Override
	public final int getOriginY()
	{
		return baseClipRect.height();
	}

	@Override
	public final int getClipWidth()
	{
		return translateX;
	}

	@Override
	public final int getClipHeight()
	{
		return translateY;
	}

	@Override
	public final PlaybackControl getControl()
	{
		return font;
	}

	@Override
	public final void swapBuffers()
	{
		// reset base rect
		clipRect.left = baseClipRect.left;
		clipRect.top = baseClipRect.top;
		clipRect.right = baseClipRect.right;
		clipRect.bottom = baseClipRect.bottom;

		// reset draw region if it changed
		if (clipDirty)
		{
			// Queued sprites are drawn under the old scissor before applyScissor changes it.
			spriteBatch.flush();
			clipDirty = false;
		}

		applyScissor();

		// restart the batch unless shape rendering is active
		if (!batchNeedsFlush)
		{
			// Ending and beginning again submits anything still queued.
			flush();
			reset();
		}
	}

	@Override
	public final void pause()
	{
		// release all graphics resources
		clipRect = null;
		whiteTexture.dispose();
		whiteTexture = null;
		spriteBatch.dispose();
		spriteBatch = null;
		shapeRenderer.dispose();
		shapeRenderer = null;
		for (ShaderProgram shader : shaders)
		{
			shader.dispose();
		}
		shaders = null;
	}

	public final void initWhiteTexture()
	{
		// 1x1 white texture, tinted to draw solid shapes
		Pixmap pixmap = new Pixmap(1, 1, Format.RGBA8888);
		pixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		pixmap.fill();
		whiteTexture = new Texture(pixmap);
		whiteTexture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// The pixel data has been uploaded once the texture is built, so the pixmap is released.
		pixmap.dispose();
	}

	public final void initShaders()
	{
		shaders = new ShaderProgram[1];
		shaders[0] = ShaderLibrary.load("grayscale", "grayscale");
	}

	public final void loadFont()
	{
		font = (CharacterFont)CharacterFont.getInstance();
		fontRenderer = font.getFont();
	}

	/**
	 * Multipliers from logical to physical pixels, used only by applyScissor.
	 */
	public static void setScale(double width, double height)
	{
		scaleX = width;
		scaleY = height;
	}

	public final SpriteBatch getSpriteBatch()
	{
		return spriteBatch;
	}

	public final ShapeRenderer getShapeRenderer()
	{
		return shapeRenderer;
	}

	private void applyScissor()
	{
		int width = clipRect.right - clipRect.left;
		int height = clipRect.bottom - clipRect.top;

		// y is flipped to the bottom-up screen origin
		int sy = (int)((screenHeight - clipRect.bottom) * scaleY);
		// Converts the top-down logical clip rect to bottom-up physical pixels. For example,
		// screenHeight 480, bottom 400 and scaleY 2 give sy 160.
		int sx = (int)(clipRect.left * scaleX);
		int sx2 = (int)(width * scaleX);
		int sy2 = (int)(height * scaleY);

		Gdx.gl.glScissor(sx, sy, sx2, sy2);
	}

	/**
	 * Writes the unclipped box into clipX, clipY, texX, texY, texWidth and texHeight, then trims
	 * those fields in place. Callers read the fields afterwards, so they must not be changed
	 * between this call and the draw. It returns true only when the scaled box lies fully outside
	 * clip. A partly visible box returns false, with the fields trimmed.
	 */
	private boolean clipSprite(
		int newX, int newY,
		int newSheetX, int newSheetY,
		int newWidth, int newHeight,
		Rect clip,
		int align,
		float scaleX, float scaleY)
	{
		// store the unclipped region; the cases below trim it in place
		clipX = newX;
		clipY = newY;
		texX = newSheetX;
		texY = newSheetY;
		texWidth = newWidth;
		texHeight = newHeight;

		// on-screen size after scaling
		int clippedWidth = scaleX != 1.0f ? (int)(newWidth * scaleX) : newWidth;
		int clippedHeight = scaleY != 1.0f ? (int)(newHeight * scaleY) : newHeight;

		// load bounds
		int left = clip.left;
		int top = clip.top;
		int right = clip.right;
		int bottom = clip.bottom;

		// Each delta is positive when the box sticks out past that edge. For example, newX -5
		// against clip.left 0 gives leftDelta 5. The Rotated/Unrotated variants measure with the
		// other dimension, for the alignments turned by 90 degrees.
		int leftDelta = left - newX;
		int rightDelta = (newX + newWidth) - right;
		int rightDeltaRotated = (newX + newHeight) - right;
		int topDelta = top - newY;
		int bottomDeltaRotated = (newY + newHeight) - bottom;
		int bottomDeltaUnrotated = (newY + newWidth) - bottom;

		// alignments 4 to 7 are turned by 90 degrees, swapping width and height on screen
		boolean rotated = align == 5 || align == 6 || align == 7 || align == 4;

		if (newX >= right ||
			newX + (rotated ? clippedHeight : clippedWidth) <= left ||
			newY >= bottom ||
			newY + (rotated ? clippedWidth : clippedHeight) <= top)
		{
			// sprite lies fully outside the clip rect
			return true;
		}

		// trim the source region and draw position to the clip rect
		switch (align)
		{
			case 0:
			{
				boolean leftClip = newX < left;
				boolean rightClip = newX + clippedWidth > right;
				if (leftClip)
				{
					if (scaleX == 1.0f)
					{
						texX += leftDelta;
						texWidth -= leftDelta;
					}
					else
					{
						// Screen overflow is divided by the scale to get source pixels. For
						// example, leftDelta 6 at scaleX 2 moves texX by 3 texels.
						float scaledDelta = leftDelta / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - (rightClip ? leftDelta : scaledDelta));
					}
					clipX += leftDelta;
				}
				if (rightClip)
				{
					texWidth -= rightDelta;
					if (scaleX != 1.0f)
					{
						texWidth = (int)(texWidth / scaleX);
					}
				}

				boolean topClip = newY < top;
				boolean bottomClip = newY + clippedHeight > bottom;
				if (topClip)
				{
					if (scaleY == 1.0f)
					{
						texY += topDelta;
						texHeight -= topDelta;
					}
					else
					{
						float scaledDelta = topDelta / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - (bottomClip ? topDelta : scaledDelta));
					}
					clipY += topDelta;
				}
				if (bottomClip)
				{
					texHeight -= bottomDeltaRotated;
					if (scaleY != 1.0f)
					{
						texHeight = (int)(texHeight / scaleY);
					}
				}
				break;
			}

			case 1:
			{
				if (newX < left)
				{
					if (scaleX == 1.0f)
					{
						texX += leftDelta;
						texWidth -= leftDelta;
					}
					else
					{
						float scaledDelta = leftDelta / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				int overflowX = newX + clippedWidth - right;
				if (overflowX > 0)
				{
					clipX -= overflowX;
					texWidth = (int)(texWidth - (scaleX == 1.0f ? rightDelta : overflowX / scaleX));
				}
				if (newY < top)
				{
					texHeight = (int)(texHeight - (scaleY == 1.0f ? topDelta : topDelta / scaleY));
					clipY += topDelta << 1;
				}
				int overflowY = clippedHeight + newY - bottom;
				if (overflowY > 0)
				{
					if (scaleY == 1.0f)
					{
						texY += bottomDeltaRotated;
						texHeight -= bottomDeltaRotated;
					}
					else
					{
						float scaledDelta = overflowY / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
					clipY = overflowY + clipY;
				}
				break;
			}

			case 2:
			{
				if (newX < left)
				{
					texWidth = (int)(texWidth - (scaleX == 1.0f ? leftDelta : leftDelta / scaleX));
					clipX += leftDelta;
				}
				int overflowX = newX + clippedWidth - right;
				if (overflowX > 0)
				{
					if (scaleX == 1.0f)
					{
						texX += rightDelta;
						texWidth -= rightDelta;
					}
					else
					{
						float scaledDelta = overflowX / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				if (newY < top)
				{
					if (scaleY == 1.0f)
					{
						texY += topDelta;
						texHeight -= topDelta;
					}
					else
					{
						float scaledDelta = topDelta / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
					clipY += topDelta;
				}
				if (clippedHeight + newY > bottom)
				{
					texHeight -= bottomDeltaRotated;
					if (scaleY != 1.0f)
					{
						texHeight = (int)(texHeight / scaleY);
					}
				}
				break;
			}

			case 3:
			{
				if (newX < left)
				{
					texWidth = (int)(texWidth - (scaleX == 1.0f ? leftDelta : leftDelta / scaleX));
				}
				int overflowX = newX + clippedWidth - right;
				if (overflowX > 0)
				{
					if (scaleX == 1.0f)
					{
						clipX -= rightDelta;
						texX += rightDelta;
						texWidth -= rightDelta;
					}
					else
					{
						float scaledDelta = overflowX / scaleX;
						clipX -= overflowX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				if (newY < top)
				{
					clipY += topDelta << 1;
					texHeight = (int)(texHeight - (scaleY == 1.0f ? topDelta : topDelta / scaleY));
				}
				int overflowY = clippedHeight + newY - bottom;
				if (overflowY > 0)
				{
					if (scaleY == 1.0f)
					{
						clipY += bottomDeltaRotated;
						texY += bottomDeltaRotated;
						texHeight -= bottomDeltaRotated;
					}
					else
					{
						float scaledDelta = overflowY / scaleY;
						clipY = overflowY + clipY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
				}
				break;
			}

			case 4:
			{
				if (newX < left)
				{
					if (scaleY == 1.0f)
					{
						texY += leftDelta;
						texHeight -= leftDelta;
					}
					else
					{
						float scaledDelta = leftDelta / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
				}
				int overflowX = clippedHeight + newX - right;
				if (overflowX > 0)
				{
					clipX -= overflowX;
					texHeight = (int)(texHeight - (scaleY == 1.0f ? rightDeltaRotated : overflowX / scaleY));
				}
				if (newY < top)
				{
					if (scaleX == 1.0f)
					{
						texX += topDelta;
						texWidth -= topDelta;
					}
					else
					{
						float scaledDelta = topDelta / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				int overflowY = newY + clippedWidth - bottom;
				if (overflowY > 0)
				{
					clipY -= overflowY;
					texWidth = (int)(texWidth - (scaleX == 1.0f ? bottomDeltaUnrotated : overflowY / scaleX));
				}
				break;
			}

			case 5:
			{
				boolean leftClip = newX < left;
				int overflowX = clippedHeight + newX - right;
				boolean rightClip = overflowX > 0;
				if (leftClip)
				{
					texHeight = (int)(texHeight - (!rightClip && scaleY != 1.0f ? leftDelta / scaleY : leftDelta));
				}
				if (rightClip)
				{
					if (scaleY == 1.0f)
					{
						texY += rightDeltaRotated;
						texHeight -= rightDeltaRotated;
					}
					else
					{
						float scaledDelta = overflowX / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
					clipX -= overflowX;
				}

				boolean topClip = newY < top;
				int overflowY = newY + clippedWidth - bottom;
				boolean bottomClip = overflowY > 0;
				if (topClip)
				{
					if (scaleX == 1.0f)
					{
						texX += topDelta;
						texWidth -= topDelta;
					}
					else
					{
						float scaledDelta = topDelta / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - (bottomClip ? topDelta : scaledDelta));
					}
				}
				if (bottomClip)
				{
					if (scaleX == 1.0f)
					{
						clipY -= bottomDeltaUnrotated;
						texWidth -= bottomDeltaUnrotated;
					}
					else
					{
						clipY -= overflowY;
						texWidth -= bottomDeltaUnrotated;
						texWidth = (int)(texWidth / scaleX);
					}
				}
				break;
			}

			case 6:
			{
				boolean leftClip = newX < left;
				boolean rightClip = clippedHeight + newX > right;
				if (leftClip)
				{
					if (scaleY == 1.0f)
					{
						texY += leftDelta;
						texHeight -= leftDelta;
					}
					else
					{
						float scaledDelta = leftDelta / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
					clipX += leftDelta;
				}
				if (rightClip)
				{
					if (scaleY == 1.0f)
					{
						texHeight -= rightDeltaRotated;
					}
					else
					{
						texHeight = (int)(texHeight - (leftClip ? rightDeltaRotated / scaleY : rightDeltaRotated));
						texHeight = (int)(texHeight / scaleY);
					}
				}
				if (newY < top)
				{
					texWidth = (int)(texWidth - (scaleY == 1.0f ? topDelta : topDelta / scaleY));
					clipY += topDelta;
				}
				int overflowY = newY + clippedWidth - bottom;
				if (overflowY > 0)
				{
					if (scaleX == 1.0f)
					{
						texX += bottomDeltaUnrotated;
						texWidth -= bottomDeltaUnrotated;
					}
					else
					{
						float scaledDelta = overflowY / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				break;
			}

			case 7:
			{
				if (newX < left)
				{
					clipX += leftDelta;
					texHeight = (int)(texHeight - (scaleY == 1.0f ? leftDelta : leftDelta / scaleY));
				}
				int overflowX = clippedHeight + newX - right;
				if (overflowX > 0)
				{
					if (scaleY == 1.0f)
					{
						texY += rightDeltaRotated;
						texHeight -= rightDeltaRotated;
					}
					else
					{
						float scaledDelta = overflowX / scaleY;
						texY = (int)(texY + scaledDelta);
						texHeight = (int)(texHeight - scaledDelta);
					}
				}
				if (newY < top)
				{
					clipY += topDelta;
					texWidth = (int)(texWidth - (scaleX == 1.0f ? topDelta : topDelta / scaleX));
				}
				int overflowY = newY + clippedWidth - bottom;
				if (overflowY > 0)
				{
					if (scaleX == 1.0f)
					{
						texX += bottomDeltaUnrotated;
						texWidth -= bottomDeltaUnrotated;
					}
					else
					{
						float scaledDelta = overflowY / scaleX;
						texX = (int)(texX + scaledDelta);
						texWidth = (int)(texWidth - scaledDelta);
					}
				}
				break;
			}

			default:
				break;
		}

		// at least part of the sprite is visible
		return false;
	}

	private void drawTextAligned(String text, int x, int y, int width, int height, int align)
	{
		if (((fillColor >> 24) & 0xff) == 0 || font == null || fontRenderer == null)
		{
			// nothing to draw without a visible color and a font
			return;
		}

		// account for paint/canvas shifts
		x += translateX;
		y += translateY;

		// shift the anchor according to the alignment flags
		boolean centerVertical = (align & 2) != 0;
		if (centerVertical)
		{
			y -= height >> 1;
		}
		else if ((align & 32) != 0)
		{
			y -= height;
		}

		boolean centerHorizontal = (align & 1) != 0;
		if (centerHorizontal)
		{
			x -= width >> 1;
		}
		else if ((align & 8) != 0)
		{
			x -= width;
		}

		boolean knownOffscreen = clipSprite(x, y, 0, 0, width, height, clipRect, 0, 1.0f, 1.0f);
		if (knownOffscreen)
		{
			// no drawing to do if offscreen
			return;
		}
		if (batchNeedsFlush)
		{
			reset();
		}

		boolean resetClip =
			x != clipX ||
			y != clipY ||
			texWidth != width ||
			texHeight != height;
		if (resetClip)
		{
			applyScissor();
			clipDirty = true;
		}

		fontRenderer.draw(spriteBatch, text, x, screenHeight - y);
		batchNeedsFlush = false;
	}
}
