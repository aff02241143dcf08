// The game's main script (README, "The main script"): the engine runs this file, binds itself as hs_main,
// then calls main().
function main() {
	hs_main.debugPrint("main.js: QuickDevelop2D " + hs_main.getVersion());
	hs_main.setJsGameLoadEventHandler("onGameLoaded", "onLoadProgress", "onSceneEntered");
	hs_main.setJsNotifyUpdateUIEventHandler("onUpdateUI");
	hs_main.showGameEngineForm();
	hs_main.getGameForm().addMouseDown("onGameFormPressed");
	hs_main.getUIAddin().addMainloopRunnable("onFrame");
}

function onGameLoaded() {
	hs_main.debugPrint("main.js: game loaded, scene " + hs_main.getCurSceneId());
}

function onLoadProgress(percent) {
	hs_main.debugPrint("main.js: loading " + percent + "%");
}

function onSceneEntered(sceneId, hero) {
}

function onUpdateUI(actor, type, value) {
}

var frames = 0;

function onFrame() {
	frames++;
	if (frames % 60 == 0) {
		hs_main.debugPrint("main.js: " + frames + " frames");
	}
}

function onGameFormPressed(form, e) {
	hs_main.debugPrint("main.js: pressed at " + e.getX() + "," + e.getY());
}
