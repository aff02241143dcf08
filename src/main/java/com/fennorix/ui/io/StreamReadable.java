/*
 * Contract for objects that read their value from a DataInputStream, passing IOException on.
 */
package com.fennorix.ui.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface StreamReadable {
	public void readValue(DataInputStream stream) throws IOException;
}
