/*
 * Reads every string of text/text.bin into memory on activate and serves them by index. Listeners
 * are notified even when reading fails.
 */
package com.fennorix.engine.addin.text;

import com.fennorix.engine.event.EngineAddin;
import com.fennorix.platform.runtime.AssetLoader;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * 语言资源: text/text.bin = i32 count, count x UTF, the text id is the index
 */
public class TextTable extends EngineAddin {
    private String[] texts;

    @Override
    public final void activate() {
        try {
            InputStream stream = AssetLoader.openStream("text/text.bin");
            DataInputStream dataStream = new DataInputStream(stream);
            // The array is allocated before it is filled. If a read fails partway, the table keeps
            // the strings read so far, with nulls after them.
            texts = new String[dataStream.readInt()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = dataStream.readUTF();
            }
            dataStream.close();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.notifyListeners(this);
    }

    public final String getText(int id) {
        // Returns null before activation, after pause, and for any index outside 0 to count - 1.
        if (texts == null || id < 0 || id >= texts.length) {
            return null;
        }
        return texts[id];
    }

    @Override
    public final void onEvent(Object obj) {

    }

    @Override
    public final void pause() {
        texts = null;
    }
}
