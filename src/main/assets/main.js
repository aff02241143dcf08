// The game's main script. The engine runs this file, binds itself as hs_main, then calls main().
function main() {
	hs_main.debugPrint("main.js: QuickDevelop2D " + hs_main.getVersion());
}
