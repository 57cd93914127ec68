/*
 * Keeps one static SoundPool with seven slots. initSounds must run before loadSfx, and loadSfx
 * must run for a slot before play. play stores the stream id so soundPause can pause that slot's
 * latest stream. After soundPoolrelease the pool cannot play, until initSounds builds a new one.
 */
package me.android.MyOwnCrocodileBitFinger;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * 游戏的音效, 放在一个 SoundPool 里。槽位是 mainView 的 ID_ 常量。
 */
public class SoundPlay {
	static SoundPool soundPool;
	//每个槽位载入的声音
	private static int[] soundIds = new int[7];
	//每个槽位最近一次播放的流
	private static int[] streamIds = new int[7];

	public static void initSounds(Context context){
		// At most seven streams at once, one per slot.
		soundPool = new SoundPool(soundIds.length, AudioManager.STREAM_MUSIC, 0);
	}

	public static void loadSfx(Context context, int rawId, int slot){
		soundIds[slot] = soundPool.load(context, rawId, 1);
	}

	public static void play(int slot, int loop){
		// loop follows SoundPool: 0 plays once, -1 repeats forever.
		streamIds[slot] = soundPool.play(soundIds[slot], 1f, 1f, 1, loop, 1f);
	}

	public static void soundPause(int slot){
		soundPool.pause(streamIds[slot]);
	}

	public static void soundPoolrelease(){
		soundPool.release();
	}
}
