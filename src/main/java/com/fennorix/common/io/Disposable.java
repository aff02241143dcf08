/*
 * Interface for objects that fill their state from a DataInputStream; read may fail with
 * IOException.
 */
package com.fennorix.common.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface Disposable {
	public void read(DataInputStream in) throws IOException;
}
