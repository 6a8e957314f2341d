package org.egret.egretframeworknative.engine;

/** Stand-in for the Egret engine (see EgretGameEngine): what the engine reports of its game-zip update. */
public interface IGameZipUpdateListener {
	void onGameZipUpdateError();

	void onGameZipUpdateProgress(float progress);

	void onGameZipUpdateSuccess();
}
