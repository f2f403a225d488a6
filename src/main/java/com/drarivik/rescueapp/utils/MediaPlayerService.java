/*
 * Plays the bundled warning.mp3 asset in an endless loop and stops it on demand. On Jelly Bean and
 * later, play uses LoopMediaPlayer, which keeps a second prepared MediaPlayer chained behind the
 * current one and rebuilds that pair after every completion; otherwise it uses DefMediaPlayer, a
 * single player with setLooping. The static mIsPlaying flag is shared by every MediaPlayerService
 * instance, while mPlayer belongs to one instance, so stop must be called on the instance that
 * played.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class MediaPlayerService {
    /**
     * Null before the first play and again after stop.
     */
    private ILoopMediaPlayer mPlayer;

    /**
     * 是否正在播放
     */
    public static boolean mIsPlaying = false;

    /**
     * 开始播放
     *
     * @param context
     */
    public void play(final Context context) {

        // A second play replaces the player, so the one still looping is stopped and released.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPlayer = new LoopMediaPlayer();
        }else{
            mPlayer = new DefMediaPlayer();
        }
        // Preparation is asynchronous, so start returns before any sound plays; the empty listener
        // means nothing extra runs once it is ready.
        mPlayer.start(context, "warning.mp3", new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });
        // Set as soon as start returns, even if start only printed an IOException from opening the
        // asset.
        mIsPlaying = true;
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Guards the calls below, which need a non-null mPlayer; a second stop does nothing.
        if (!mIsPlaying) {
            return;
        }
        mIsPlaying = false;
        mPlayer.stop();
        mPlayer.release();
        // Cleared so a later play does not stop or release this already released player.
        mPlayer = null;
    }


    /**
     * Contract shared by both loop strategies: start opens the named asset and begins playback
     * once prepared, then calls the listener; stop and release act on every player the
     * implementation holds.
     */
    private interface ILoopMediaPlayer {
        void start(Context context, String assetName, MediaPlayer.OnPreparedListener onPreparedListener);

        void stop();

        void reset();

        void release();
    }

    /**
     * Wraps one MediaPlayer made in the constructor, so each instance plays one asset and ends
     * with release.
     */
    private static class DefMediaPlayer implements ILoopMediaPlayer {

        private MediaPlayer mCurrentPlayer;

        public DefMediaPlayer() {
            mCurrentPlayer = new MediaPlayer();
            mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        @Override
        public void start(Context context, String assetName, final MediaPlayer.OnPreparedListener onPreparedListener) {
            try {
                AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
                mCurrentPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
                // Closed right after setDataSource, since this single player needs no further
                // reads from the descriptor.
                descriptor.close();
                mCurrentPlayer.prepareAsync();
                mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback begins only here, once preparation has finished; the caller's
                        // listener runs afterwards.
                        mCurrentPlayer.start();
                        if (null != onPreparedListener) {
                            onPreparedListener.onPrepared(mp);
                        }
                    }
                });
                // loop the asset with a single player
                mCurrentPlayer.setLooping(true);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stop() {
            if (null != mCurrentPlayer)
                mCurrentPlayer.stop();
        }

        @Override
        public void reset() {
            if (null != mCurrentPlayer)
                mCurrentPlayer.reset();
        }

        @Override
        public void release() {
            if (null != mCurrentPlayer)
                mCurrentPlayer.release();
        }
    }

    /**
     * Loops by chaining players: mCurrentPlayer plays while mNextPlayer, built on the same
     * descriptor, is prepared and handed over with setNextMediaPlayer. Each completion promotes
     * the next player and builds a new one. mHasError suspends chaining and promotion while an
     * error recovery is pending.
     */
    private static class LoopMediaPlayer implements ILoopMediaPlayer {

        private MediaPlayer mCurrentPlayer;
        private MediaPlayer mNextPlayer;
        /**
         * True only after the current next player has been prepared and chained; reset to false
         * each time a new next player is built.
         */
        private boolean mHasNext;
        /**
         * Set on MEDIA_ERROR_UNKNOWN and cleared when a freshly started current player is
         * prepared.
         */
        private boolean mHasError = false;
        private AssetFileDescriptor mDescriptor;
        /**
         * Pending restart timer, kept so release can cancel it.
         */
        private Disposable mRecovery;

        public LoopMediaPlayer() {
            mHasNext = false;
        }

        @Override
        public void start(final Context context, final String assetName, final MediaPlayer.OnPreparedListener onPreparedListener) {
            try {
                mCurrentPlayer = new MediaPlayer();
                mCurrentPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Stored in mDescriptor so release can close it; the final local copy is what
                // createNextMediaPlayer and later completions reuse.
                final AssetFileDescriptor descriptor = mDescriptor = context.getAssets().openFd(assetName);
                mCurrentPlayer.setDataSource(descriptor.getFileDescriptor(),
                        descriptor.getStartOffset(),
                        descriptor.getLength());
                mCurrentPlayer.prepareAsync();
                mCurrentPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Clears the flag left by an earlier recovery so chaining and completion
                        // handling work again.
                        mHasError = false;
                        mCurrentPlayer.start();
                        if (null != onPreparedListener) {
                            onPreparedListener.onPrepared(mediaPlayer);
                        }
                    }
                });
                mCurrentPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        LogUtil.e("error " + what + ", " + extra + ", " + mediaPlayer);
                        // Only MEDIA_ERROR_UNKNOWN triggers recovery: release the failed player,
                        // wait 100 ms on the main thread, stop and release what remains and start
                        // over, unless release() came first. Other errors are only logged.
                        if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                            // recovery
                            mHasError = true;
                            mediaPlayer.release();
                            // The timer delivers on the main thread; its Disposable is kept so
                            // release can cancel a restart that has not yet run.
                            mRecovery = Observable.timer(100, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            // stop all
                                            stop();
                                            // These calls reach LoopMediaPlayer's own stop and
                                            // release; release also closes mDescriptor, so the
                                            // start below opens the asset again and builds fresh
                                            // players.
                                            release();
                                            // re-create
                                            start(context, assetName, onPreparedListener);
                                        }
                                    });
                        }
                        // Returning false means the player also calls its completion listener,
                        // which is why onCompletion returns early while mHasError is set.
                        return false;
                    }
                });
                // Every next player reads from this same descriptor, so it must stay open for as
                // long as the loop runs; release() closes it.
                createNextMediaPlayer(descriptor, context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void stop() {
            // Any exception from stopping, such as a player in a state that does not allow stop,
            // is logged rather than thrown.
            try {
                if (null != mCurrentPlayer)
                    mCurrentPlayer.stop();
                if (null != mNextPlayer)
                    mNextPlayer.stop();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }

        @Override
        public void reset() {
            try {
                if (null != mCurrentPlayer)
                    mCurrentPlayer.reset();
                if (null != mNextPlayer)
                    mNextPlayer.reset();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }

        @Override
        public void release() {
            // The pending recovery is disposed first, so a released loop is not restarted by a
            // timer that has not yet fired.
            try {
                if (null != mRecovery)
                    mRecovery.dispose();
                if (null != mCurrentPlayer)
                    mCurrentPlayer.release();
                if (null != mNextPlayer)
                    mNextPlayer.release();
                if (null != mDescriptor)
                    mDescriptor.close();
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }

        /**
         * Precondition: mCurrentPlayer is non-null, since a completion listener is set on it;
         * start calls this right after creating it and onCompletion right after promoting the next
         * player.
         */
        private void createNextMediaPlayer(final AssetFileDescriptor afd, final Context context) {
            mNextPlayer = new MediaPlayer();
            mNextPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mNextPlayer.setDataSource(afd.getFileDescriptor(),
                        afd.getStartOffset(),
                        afd.getLength());
                mNextPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // While an error recovery is pending the current player may already be
                        // released, so it is not chained.
                        if (!mHasError) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mCurrentPlayer != null) {
                                mCurrentPlayer.setNextMediaPlayer(mNextPlayer);
                                mHasNext = true;
                            }
                        } else {
                            LogUtil.e("not playing curr!!!");
                        }
                    }
                });
                // Reset before preparation starts, so if the current player finishes before this
                // one is ready, onCompletion starts it by hand.
                mHasNext = false;
                mNextPlayer.prepareAsync();
                // Set on each next player, and so on every player after the first, keeping the CPU
                // awake while it plays.
                mNextPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
                // set previous to next
                mCurrentPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (mHasError) {
                            return;
                        }
                        // The finished player is released and the next one becomes current. If it
                        // was chained it is already playing; if not, it is started here. A new
                        // next player is then built for it.
                        mediaPlayer.release();
                        mCurrentPlayer = mNextPlayer;
                        if (!mHasNext) {
                            mCurrentPlayer.start();
                            LogUtil.e("replay!!!");
                        }
                        mNextPlayer = null;
                        // Each completion builds exactly one replacement, keeping one queued
                        // player behind the current one.
                        createNextMediaPlayer(afd, context);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
