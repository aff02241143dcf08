/*
 * Holds one sprite piece read from a binary stream and draws it through the shared sheet array,
 * which setSheets must fill before draw is called. To mirror the piece horizontally, draw remaps
 * its transform code, reflects its x offset and negates its angle. It then scales offsets and
 * scale by the caller's factors before handing everything to the SpriteSheet.
 */
package com.fennorix.engine.sprite3;

import com.fennorix.audio.DrawContext;

import java.io.DataInputStream;
import java.io.IOException;

public final class SpriteFrame {
	private static SpriteSheet[] sheets;
	private short offsetX;
	private short offsetY;
	private short sheetIndex;
	private short regionIndex;
	private byte transform;
	private boolean flipX;
	private boolean rotated;
	private short angle;
	private short pivotX;
	private short pivotY;
	private byte blend;
	private float scaleY;
	private float scaleX;

	private SpriteFrame() {
		scaleX = 1f;
		scaleY = 1f;
	}

	/**
	 * Reads big-endian fields in this order: sheet, region, x and y offset, transform, flip flag,
	 * blend, and a scale flag. The optional x and y scale are in hundredths, so 150 becomes 1.5.
	 * Then comes the angle, followed by a pivot only when the angle is nonzero.
	 */
	public static SpriteFrame read(DataInputStream stream) throws IOException {
		SpriteFrame frame = new SpriteFrame();
		frame.sheetIndex = stream.readShort();
		frame.regionIndex = stream.readShort();
		frame.offsetX = stream.readShort();
		frame.offsetY = stream.readShort();
		frame.transform = stream.readByte();
		frame.flipX = stream.readBoolean();
		// These transform codes mark a rotated frame, whose x and y scales are swapped in draw.
		if (frame.transform == 0x01 || frame.transform == 0x03
				|| frame.transform == 0x06 || frame.transform == 0x07) {
			frame.rotated = true;
		} else {
			frame.rotated = false;
		}
		frame.blend = stream.readByte();
		boolean hasScale = stream.readBoolean();
		if (hasScale) {
			frame.scaleX = (float) stream.readShort() / 100;
			frame.scaleY = (float) stream.readShort() / 100;
		}
		frame.angle = stream.readShort();
		if (frame.angle != 0) {
			frame.pivotX = stream.readShort();
			frame.pivotY = stream.readShort();
		}
		return frame;
	}

	public static void setSheets(SpriteSheet[] sheets) {
		SpriteFrame.sheets = sheets;
	}

	public final short getSheetIndex() {
		return sheetIndex;
	}

	public final void draw(DrawContext ctx, int destX, int destY,
			boolean flipX, float scaleX, float scaleY) {
		byte transform = this.transform;
		int offsetX = this.offsetX;
		int offsetY = this.offsetY;
		short angle = this.angle;

		SpriteSheet sheet = sheets[sheetIndex];
		if (flipX) {
			boolean x = (transform == 0x06) || (transform == 0x07);
			int w = transform;
			if (transform == 0x00) {
				w = 0x04;
			} else if (transform == 0x04) {
				w = 0x00;
			} else if (transform == 0x02) {
				w = 0x05;
			} else if (transform == 0x05) {
				w = 0x02;
			} else if (transform == 0x01) {
				w = 0x06;
			} else if (transform == 0x06) {
				w = 0x01;
			} else if (transform == 0x03) {
				w = 0x07;
			} else if (transform == 0x07) {
				w = 0x03;
			}
			transform = (byte) w;
			if (x || (transform == 0x06) || (transform == 0x07)) {
				w = sheet.getHeight(regionIndex);
			} else {
				w = sheet.getWidth(regionIndex);
			}
			// Subtracts the scaled region width from the reflected offset, or the height when the
			// transform is rotated; for example, offset 10, width 32 and scale 1 give -42.
			offsetX = (int) (-offsetX - (float) w * this.scaleX);
			if (this.angle != 0) {
				angle = (short) -this.angle;
			}
		}
		if (scaleX != 1F) {
			offsetX = (int) (offsetX * scaleX);
		}
		if (scaleY != 1F) {
			offsetY = (int) (offsetY * scaleY);
		}
		scaleX = this.scaleX * scaleX;
		scaleY *= this.scaleY;
		final float height;
		if (rotated) {
			height = scaleY;
			scaleY = scaleX;
			scaleX = height;
		}

		// A frame whose own flip flag is set keeps its stored transform, which discards the
		// remapping but keeps the mirrored offset.
		sheet.draw(ctx, regionIndex, offsetX + destX, offsetY + destY,
				this.flipX ? this.transform : transform, scaleX, scaleY, angle,
				pivotX, pivotY, blend);
	}
}
