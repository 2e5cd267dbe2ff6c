/*
 * Sends a student's vote to the answer-submit service and keeps a sound loaded for the vote
 * fragment. vote posts on the IO scheduler and handles the reply on the main thread, and the
 * submitting flag links the two steps so repeat posts are blocked. release frees the sound pool.
 */
package cn.jalvemex.view.classroom;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VotePresenter {

    private XlhService xlhService;
    private VoteFragment voteFragment;

    /**
     * True while a request is in flight and still true after a 200 reply, so each presenter sends
     * at most one accepted vote. An error or any other status code clears it so the user can vote
     * again.
     */
    private boolean submitting;
    public SoundPool soundPool;
    public int soundId;

    public VotePresenter(VoteFragment voteFragment, XlhService xlhService) {
        this.xlhService = xlhService;
        this.voteFragment = voteFragment;
        // AudioAttributes and SoundPool.Builder are used only from Lollipop on; older devices take
        // the constructor in the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // Reads voteFragment.context, so the fragment's context must be set before the presenter
        // is built. The returned id names the loaded sample.
        soundId = soundPool.load(voteFragment.context, R.raw.sound_vote, 0);
    }

    public void vote(String vote, String exerciseId, String lessonId) {
        if (submitting) {
            return;
        }
        submitting = true;
        xlhService.submitAnswer(getToken(), vote, exerciseId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    public void onCompleted() {

                    }

                    public void onError(Throwable throwable) {
                        submitting = false;
                    }

                    public void onNext(Object respObj) {
                        handleResponse((AnswerSubmitRespMsg) respObj);
                    }

                    public void handleResponse(AnswerSubmitRespMsg msg) {
                        if (msg.getStatusCode() == 200) {
                            submitting = true;
                        } else {
                            submitting = false;
                        }
                    }
                });
    }

    private String getToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
    }
}
