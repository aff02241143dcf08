/* Stand-in for libmegjb.so, the China Mobile billing SDK's native library that CmgameApplication loads:
 * an empty shared library, built by gcc at build time, so that System.loadLibrary("megjb") succeeds. */
