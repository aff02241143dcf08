/*
 * Records that fill themselves from a stream, return themselves, and free data on pause.
 */
package com.fennorix.engine.gamedata;

import com.fennorix.core.Pausable;

import java.io.DataInputStream;
import java.io.IOException;

public	interface	GameDataEntry	extends	Pausable
{
	public	abstract	GameDataEntry	read(DataInputStream	stream)	throws	IOException;
	
}
