package com.fennorix.engine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.robolectric.RuntimeEnvironment;

/**
 * Writes game files in the layouts the engine reads (README) into the files dir's res/, which overrides the
 * packaged assets, and keeps that res/ from being wiped at start.
 */
public final class GameDataWriter {
	private GameDataWriter() {
	}

	/** A big-endian stream to res/path; the caller closes it. */
	public static DataOutputStream create(String path) throws IOException {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// a local timestamp newer than the packaged one: the start keeps the local res/
		DataOutputStream stamp = new DataOutputStream(new FileOutputStream(new File(dir, "config.bin")));
		stamp.writeShort(0);
		stamp.writeShort(0);
		stamp.writeLong(Long.MAX_VALUE);
		stamp.close();
		File file = new File(dir, "res/" + path);
		file.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(file));
	}

	/** config.bin: the virtual screen size. */
	public static void config(int width, int height) throws IOException {
		DataOutputStream out = create("config.bin");
		out.writeShort(width);
		out.writeShort(height);
		out.writeLong(Long.MAX_VALUE);
		out.close();
	}

	/** The text table: the text id is the index. */
	public static void texts(String[] texts) throws IOException {
		DataOutputStream out = create("text/text.bin");
		out.writeInt(texts.length);
		for (int i = 0; i < texts.length; i++) {
			out.writeUTF(texts[i]);
		}
		out.close();
	}

	/** A sprite-set header: image and animation counts, no media. */
	public static void spriteSet(String path, int images, int animations) throws IOException {
		DataOutputStream out = create(path);
		out.writeShort(images);
		out.writeShort(-1);
		out.writeShort(animations);
		out.close();
	}

	/** The main script. */
	public static void script(String source) throws IOException {
		Writer out = new OutputStreamWriter(create("main.js"), "UTF-8");
		out.write(source);
		out.close();
	}

	/**
	 * gamedata.bin up to its 14 tables (width and height in hundreds; no scene sprite, extras, bases or
	 * ornaments); the caller writes the tables, each a short count and its records.
	 */
	public static DataOutputStream gameData(int width, int height) throws IOException {
		DataOutputStream out = create("scene/gamedata/gamedata.bin");
		out.writeByte(width);
		out.writeByte(height);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(-1);
		out.writeShort(0);
		out.writeByte(0);
		for (int i = 0; i < (6 + 3) * 5; i++) {
			out.writeShort(0);
		}
		out.writeShort(0);
		return out;
	}

	/**
	 * scene/scene.bin (default scene 0, one hero, per archetype whether it has an AI script and one frame set) and
	 * the scene sprite set: an animation per archetype, one frame of two parts (anchors 1 and 2) a frame each.
	 */
	public static void scenes(boolean[] ai) throws IOException {
		DataOutputStream out = create("scene/scene.bin");
		out.writeShort(0);
		out.writeByte(1);
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(ai.length);
		for (int i = 0; i < ai.length; i++) {
			out.writeBoolean(ai[i]);
			out.writeShort(1);
			for (int j = 0; j < 5; j++) {
				out.writeShort(0);
			}
		}
		out.close();
		spriteSet("animation/animation.bin", 0, ai.length);
		for (int i = 0; i < ai.length; i++) {
			out = create("animation/" + i + ".a");
			out.writeShort(1);
			out.writeShort(2);
			for (int part = 1; part <= 2; part++) {
				out.writeBoolean(true);
				out.writeBoolean(true);
				out.writeBoolean(true);
				out.writeShort(part);
				out.writeShort(0);
				out.writeInt(100 << 16 | 100);
				out.writeByte(0);
				out.writeInt(16 << 16 | 16);
				out.writeShort(0);
			}
			out.close();
		}
	}

	/**
	 * Scene id: its blank map of columns x rows 16-pixel tiles, its actors, each {class, archetype, x, y[, more flags]}
	 * (shown and animated, no event page), and one event page with neither conditions nor actions.
	 */
	public static void scene(int id, int columns, int rows, int[][] actors) throws IOException {
		DataOutputStream out = create("map/" + id + ".map");
		out.writeInt(0);
		out.writeInt(16 << 16 | 16);
		out.writeShort(columns);
		out.writeShort(rows);
		out.writeInt(1 << 16 | 1);
		out.writeInt(3);
		out.writeShort(-1);
		out.writeInt(0);
		out.write(new byte[columns * rows * 2 + 4]);
		out.write(new byte[columns * rows]);
		out.close();
		out = create("scene/" + id + ".s");
		out.writeInt(0);
		out.writeInt(100 << 16 | 100);
		out.writeShort(actors.length);
		for (int i = 0; i < actors.length; i++) {
			short[] info = { (short) actors[i][0], 0, 0, -8, -16, 16, 16, (short) actors[i][2], (short) actors[i][3], 0,
					(short) actors[i][1], 0, 0, 0, 1, 2, 0, -1, (short) (8 | 16 | (actors[i].length > 4 ? actors[i][4] : 0)), 0,
					(short) actors[i][3] };
			out.writeShort(info.length);
			for (int j = 0; j < info.length; j++) {
				out.writeShort(info[j]);
			}
			out.writeShort(0);
		}
		out.close();
		out = create("scene/event/" + id + ".evt");
		out.writeShort(1);
		out.writeInt(0);
		out.close();
	}

	/** ui/<id>.u: an empty form of that name, the size of the virtual screen 800 x 480. */
	public static void form(int id, String name) throws IOException {
		DataOutputStream out = create("ui/" + id + ".u");
		out.writeUTF(name);
		out.writeShort(0);
		out.writeByte(4);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(800 << 16 | 480);
		out.write(new byte[8]);
		out.writeBoolean(true);
		out.write(new byte[5 + 3 + 5 * 4]);
		out.writeByte(12);
		out.writeInt(-1);
		out.write(new byte[2 + 1 + 7 + 7 + 4]);
		out.close();
	}
}
