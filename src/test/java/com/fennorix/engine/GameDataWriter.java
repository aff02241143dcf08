package com.fennorix.engine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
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
		// FileOutputStream truncates a file that is already there.
		return new DataOutputStream(new FileOutputStream(file));
	}

	/** config.bin: the virtual screen size. */
	public static void config(int width, int height) throws IOException {
		// The same layout as the stamp: width, height, then the timestamp.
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
			// writeUTF writes a 2-byte length, so a text over 65535 encoded bytes throws
			// UTFDataFormatException.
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
		// A single byte each, so 8 stands for 800, and writeByte keeps only the low 8 bits.
		out.writeByte(width);
		out.writeByte(height);
		out.writeByte(0);
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(-1);
		out.writeShort(0);
		out.writeByte(0);
		// (6 + 3) * 5 = 45 zero shorts.
		for (int i = 0; i < (6 + 3) * 5; i++) {
			out.writeShort(0);
		}
		// The highest level, which maxLevel overwrites.
		out.writeShort(0);
		return out;
	}

	/** A form file ui/<file>: the form's name and no UI animation ids; the caller writes the root widget (type 4). */
	public static DataOutputStream form(String file, String name) throws IOException {
		DataOutputStream out = create("ui/" + file);
		out.writeUTF(name);
		out.writeShort(0);
		return out;
	}

	/**
	 * A widget's type and its StateButton fields: anchored left and top, the client rect its whole size, visible,
	 * enabled, a release counts inside only, no keys, no colours, text textId (-1 none); the caller writes the type's
	 * own fields, then widgetEnd.
	 */
	public static void widget(DataOutputStream out, int type, int left, int top, int width, int height, int textId)
			throws IOException {
		out.writeByte(type);
		out.writeInt(4097);
		out.writeShort(left);
		out.writeShort(top);
		out.writeShort(width);
		out.writeShort(height);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(width);
		out.writeShort(height);
		out.write(new byte[] { 1, 0, 1, 0, 0, 0, 0, -1, -1 });
		for (int i = 0; i < 5; i++) {
			out.writeInt(0);
		}
		out.writeByte(12);
		out.writeInt(textId);
		out.writeShort(1);
		out.writeBoolean(false);
	}

	/** A widget's end: no skins, no hold flags, and the count of child widgets that follow. */
	public static void widgetEnd(DataOutputStream out, int children) throws IOException {
		// 14 zero bytes, then the int child count.
		out.write(new byte[14]);
		out.writeInt(children);
	}

	/** A scene's actors, scene/<id>.s: no flags, speed 100 %, per actor its base info and custom data. */
	public static void scene(int id, short[][] baseInfo, int[][] customData) throws IOException {
		DataOutputStream out = create("scene/" + id + ".s");
		// Two zero flag shorts, then speed 100 twice.
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(100);
		out.writeShort(100);
		out.writeShort(baseInfo.length);
		for (int i = 0; i < baseInfo.length; i++) {
			out.writeShort(baseInfo[i].length);
			for (int j = 0; j < baseInfo[i].length; j++) {
				out.writeShort(baseInfo[i][j]);
			}
			// customData needs a row for every baseInfo row, otherwise this throws
			// ArrayIndexOutOfBoundsException.
			out.writeShort(customData[i].length);
			for (int j = 0; j < customData[i].length; j++) {
				out.writeInt(customData[i][j]);
			}
		}
		out.close();
	}

	/** Sets the highest level in gamedata.bin written by gameData. */
	public static void maxLevel(int level) throws IOException {
		RandomAccessFile file = new RandomAccessFile(new File(RuntimeEnvironment.getApplication().getFilesDir(),
				"res/scene/gamedata/gamedata.bin"), "rw");
		// Bytes before the highest level: 4 single bytes, an int, two shorts, one byte and 45
		// shorts, so 4 + 4 + 4 + 1 + 90 = 103.
		file.seek(4 + 4 + 4 + 1 + (6 + 3) * 5 * 2);
		file.writeShort(level);
		file.close();
	}

	/** An item's common part (no sprite, texts 0, no requirements, no rewards). */
	public static void item(DataOutputStream out, int id, int order) throws IOException {
		out.writeShort(-1);
		out.writeShort(0);
		out.writeShort(id);
		out.writeInt(0);
		out.writeShort(order);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0);
		out.writeShort(0);
		out.writeShort(0);
	}

	/**
	 * Tables 5 and 6: equipment i of type types[i] and level 1, ordered i, giving the curve rows[i], then the goods,
	 * goods 0 ordered last, with no properties.
	 */
	public static void items(DataOutputStream out, int[] types, int[][][] rows, int goods) throws IOException {
		out.writeShort(types.length);
		for (int i = 0; i < types.length; i++) {
			item(out, i, i);
			out.writeByte(types[i]);
			out.writeShort(1);
			out.writeInt(0);
			curve(out, rows[i]);
			out.writeShort(0);
			out.writeShort(0);
		}
		out.writeShort(goods);
		for (int i = 0; i < goods; i++) {
			// Goods i gets the order goods - 1 - i. With 2 goods that gives orders 1 and 0, so
			// goods 0 sorts last.
			item(out, i, goods - 1 - i);
			for (int p = 0; p < 32; p++) {
				out.writeInt(0);
			}
			out.writeLong(0);
			out.writeByte(0);
		}
	}

	/** 32 rows of a curve (a, b, c, d, max); rows[i] = {i, d, max} sets row i, the others stay 0. */
	public static void curve(DataOutputStream out, int[][] rows) throws IOException {
		// Row numbers must be 0 to 31. Columns a, b and c always stay 0.
		float[][] curve = new float[32][5];
		for (int i = 0; i < rows.length; i++) {
			// {5, 7, 100} sets row 5 to d = 7 and max = 100.
			curve[rows[i][0]][3] = rows[i][1];
			curve[rows[i][0]][4] = rows[i][2];
		}
		for (int i = 0; i < 32; i++) {
			for (int j = 0; j < 5; j++) {
				out.writeFloat(curve[i][j]);
			}
		}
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
				// Two shorts packed into one int: 100 << 16 | 100 = 6553700.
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
		// A 16 x 16 tile size, packed the same way.
		out.writeInt(16 << 16 | 16);
		out.writeShort(columns);
		out.writeShort(rows);
		out.writeInt(1 << 16 | 1);
		out.writeInt(3);
		out.writeShort(-1);
		out.writeInt(0);
		// For 4 x 4 this is 36 zero bytes, then 16 more.
		out.write(new byte[columns * rows * 2 + 4]);
		out.write(new byte[columns * rows]);
		out.close();
		short[][] infos = new short[actors.length][];
		for (int i = 0; i < actors.length; i++) {
			// x is at index 7, y at 8 and again at 20, archetype at 10. Flags 8 | 16 are always
			// set, and a fifth actor value is ORed in.
			infos[i] = new short[] { (short) actors[i][0], 0, 0, -8, -16, 16, 16, (short) actors[i][2], (short) actors[i][3], 0,
					(short) actors[i][1], 0, 0, 0, 1, 2, 0, -1, (short) (8 | 16 | (actors[i].length > 4 ? actors[i][4] : 0)), 0,
					(short) actors[i][3] };
		}
		scene(id, infos, new int[actors.length][0]);
		out = create("scene/event/" + id + ".evt");
		out.writeShort(1);
		out.writeInt(0);
		out.close();
	}

	/** scene.bin with archetype 0 only, and the default scene 0: a blank 4 x 4 map and one hero of archetype 0 at 24,24. */
	public static void heroScene() throws IOException {
		scenes(new boolean[] { false });
		scene(0, 4, 4, new int[][] { { 0, 0, 24, 24 } });
	}

	/** ui/<id>.u: an empty form of that name, the size of the virtual screen 800 x 480. */
	public static void form(int id, String name) throws IOException {
		DataOutputStream out = form(id + ".u", name);
		widget(out, 4, 0, 0, 800, 480, -1);
		widgetEnd(out, 0);
		out.close();
	}
}
