/*
 * Contract for objects that fill themselves from a DataInputStream, passing IOException on.
 */
package com.fennorix.ui.io;

import java.io.DataInputStream;
import java.io.IOException;

public interface Loadable {
	public void readFrom(DataInputStream dis) throws IOException;
}
