/*
 * Reporter that routes update events to three script functions. flush calls finish with no
 * arguments. report passes current, total, file index, file count and file name, each number
 * boxed. log passes the message to the error function. pause disposes all three, after which calls
 * only print an error.
 */
package com.fennorix.engine.addin.script.handler;

import com.fennorix.engine.addin.script.ScriptCallback;
import com.fennorix.engine.addin.script.ScriptHost;
import com.fennorix.engine.effect.Reporter;

/**
 * 资源更新事件: 完成, 下载进度, 出错各调用一个脚本函数
 */
public final class ResourceUpdate extends Reporter {

	private ScriptCallback finish;
	
	private ScriptCallback progress;
	
	private ScriptCallback error;

	public ResourceUpdate(ScriptHost host, String finish, String progress, String error) {
		this.finish = new ScriptCallback(host, finish);
		this.progress = new ScriptCallback(host, progress);
		this.error = new ScriptCallback(host, error);
	}

	@Override
	public final void flush() {
		finish.onEvent();
	}

	@Override
	public final void report(int current, int total, int fileIndex, int fileCount, String fileName) {
		progress.onEvent(Integer.valueOf(current), Integer.valueOf(total), Integer.valueOf(fileIndex),
				Integer.valueOf(fileCount), fileName);
	}

	@Override
	public final void log(String message) {
		error.onEvent(message);
	}

	@Override
	public final void pause() {
		finish.dispose();
		progress.dispose();
		error.dispose();
	}

}
