/*
 * Drives the quiz pages of a lesson: it builds or reuses the fragment for each quiz and step,
 * hands it to a QuizFlowListener, and serves as that fragment's QuizListener. Speech requests from
 * the fragment go to one of three engines, chosen by offlineMode: an online evaluator or a
 * recognizer, both fed by the AV session's record-frame listener, or an offline evaluator that
 * reports its own audio. Each speech run names a timestamped PCM file, posts scores or words back
 * to the fragment on its UI thread, keeps the evaluated text and download URL, and starts an
 * encoder to WAV. Answers and events go to XlhService on an io thread, and replies reach the
 * listener on the main thread. setQuizListener and setLessonId should be called before showQuiz,
 * since showQuiz returns at once without a listener and an empty lessonId skips submissions and
 * transcoding.
 */
package cn.jalvemex.view.classroom.testclass;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.mediatransform.AudioEncoder;
import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.FsRecognizerResult;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AnswerSubmitRespMsg;
import cn.jalvemex.qcloud.AudioController;
import cn.jalvemex.qcloud.QCloudManager;
import cn.jalvemex.speech.EvalCallback;
import cn.jalvemex.speech.LiveEvaluator;
import cn.jalvemex.speech.SelfEvaluator;
import cn.jalvemex.speech.SpeechEvaluator2;
import cn.jalvemex.utils.score.ScoreCalculator;
import cn.jalvemex.view.classroom.BaseQuizFragment;
import cn.jalvemex.view.classroom.DoodleFragment_;
import cn.jalvemex.view.classroom.GapFillingFragment_;
import cn.jalvemex.view.classroom.MultipleChoiceFragment;
import cn.jalvemex.view.classroom.QuizDictateFragment;
import cn.jalvemex.view.classroom.QuizExplainFragment_;
import cn.jalvemex.view.classroom.QuizMoreReadafterFragment;
import cn.jalvemex.view.classroom.QuizOnceReadafterFragment;
import cn.jalvemex.view.classroom.QuizOpenResponseFragment;
import cn.jalvemex.view.classroom.QuizRecognitionFragnment;
import cn.jalvemex.view.classroom.QuizRecognitionFragnment_;
import cn.jalvemex.view.classroom.QuizSentencesFragment;
import cn.jalvemex.view.classroom.QuizSentencesFragment_;
import cn.jalvemex.view.classroom.QuizVocabsInSentenceFragment_;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class QuizSpeechPresenter implements BaseQuizFragment.QuizListener {

    private static final Logger LOG = LoggerFactory.getLogger(QuizSpeechPresenter.class);
    /**
     * NORMAL is only the field default, since the constructor always overwrites it; TEST makes
     * fragments use mode 2 and shows the quiz title.
     */
    private QuizMode mode = QuizMode.NORMAL;
    /**
     * The fragment last built here or read back from the listener; the speech callbacks send
     * volume, scores and words to it, and release() sets it to null so later callbacks no longer
     * reach a fragment.
     */
    private BaseQuizFragment currentFragment;

    private XlhService apiService;
    private SpeechEvaluator2 onlineEvaluator;
    /**
     * Used only when offlineMode is false, by onShowHint and onProgress; onShowDialog and
     * onCorrect use the online evaluator instead.
     */
    private SpeechRecognizer speechRecognizer;
    private SpeechEvaluator2 offlineEvaluator;
    /**
     * submitIndexAnswer and transcodeAudio both check this, and while it is empty they skip their
     * work.
     */
    private String lessonId;
    private boolean started;
    /**
     * Read on every speech hook, so a change takes effect at the next start or stop call.
     */
    private boolean offlineMode;
    /**
     * These two hold the text and URL from the most recent evaluator onResult and are sent by
     * onScoreResult; they keep their old values until another result arrives.
     */
    private String evaluatedAudioUrl;
    private String evaluatedText;
    private QuizFlowListener listener;

    /**
     * All three engines are built here at once, so each hook has an engine ready; XlhApplication
     * must already be available when this runs.
     */
    public QuizSpeechPresenter(QuizMode mode) {
        apiService = XlhApi.getInstance().getXlhService();
        this.mode = mode;
        initOnlineEvaluator();
        initRecognizer();
        initOfflineEvaluator();
    }

    /**
     * Only references are cleared; the engines and the AV record listener stay as they were.
     */
    public void release() {
        currentFragment = null;
        listener = null;
    }

    private void initOnlineEvaluator() {
        onlineEvaluator = new LiveEvaluator();
        onlineEvaluator.setContext(XlhApplication.getInstance().getApplicationContext());
    }

    private void initRecognizer() {
        // No init listener is passed, so the outcome of recognizer setup is not reported here.
        speechRecognizer = SpeechRecognizer.createRecognizer(XlhApplication.getInstance(), null);
        speechRecognizer.setParameter("domain", "iat");
        speechRecognizer.setParameter("language", "en_us");
        // With audio source -1 the recognizer takes audio only through writeAudio, which the
        // record-frame listener in startRecognizing supplies.
        speechRecognizer.setParameter("audio_source", "-1");
        // vad_bos and vad_eos are the recognizer's silence limits, in milliseconds, before speech
        // begins and after it ends.
        speechRecognizer.setParameter("vad_bos", "20000");
        speechRecognizer.setParameter("vad_eos", "10000");
    }

    private void initOfflineEvaluator() {
        offlineEvaluator = new SelfEvaluator();
        offlineEvaluator.setContext(XlhApplication.getInstance().getApplicationContext());
    }

    /**
     * Step 0 always builds a new fragment by quiz type. Later steps build one only for type 1 with
     * content type 4, type 9 and type 11, and they reuse the current fragment when it fits.
     * Example: type 11 at step 3 with a QuizSentencesFragment already showing calls bindItem(quiz,
     * 3) and returns without calling onQuizReady.
     */
    public void showQuiz(Quiz quiz, int step) {
        if (listener == null) {
            return;
        }
        // The fragment on screen is read back from the listener so that the branches below can
        // reuse it.
        currentFragment = listener.getCurrentFragment();
        // Types 5 and 7 report the quiz id on every step, before any fragment is built.
        if (quiz.getQuiz_type() == 5 || quiz.getQuiz_type() == 7) {
            submitIndexAnswer(quiz.getId() + "");
        }
        if (step == 0) {
            switch (quiz.getQuiz_type()) {
                case 1: {
                    if (quiz.getContent_type() == 4 ) {
                        currentFragment = QuizMoreReadafterFragment.newInstance(quiz,false, step);
                    } else {
                        currentFragment = QuizOnceReadafterFragment.newInstance(quiz, false);
                    }
                    break;
                }
                case 2: {
                    currentFragment = MultipleChoiceFragment.newInstance(quiz, false);
                    break;
                }
                case 3: {
                    currentFragment = QuizOpenResponseFragment.newInstance(quiz, false);
                    break;
                }
                case 5: {
                    currentFragment = QuizExplainFragment_.bindQuiz().quiz(quiz).build();
                    break;
                }
                case 6: {
                    currentFragment = GapFillingFragment_.initLists().quiz(quiz).needActive(false)
                            .build();
                    break;
                }
                case 12: {
                    currentFragment = DoodleFragment_.builder().quiz(quiz).build();
                    break;
                }
                case 8: {
                    currentFragment = TakePhotoFragment.newInstance(quiz, false);
                    break;
                }
                case 9: {
                    // lessonType is 2 in test mode and 1 otherwise, the same values that setMode
                    // receives below.
                    currentFragment = QuizRecognitionFragnment_.setupViews().quiz(quiz)
                            .enabled(true).index(0)
                            .lessonType(isTestMode() ? 2 : 1)
                            .build();
                    break;
                }
                case 7: {
                    currentFragment = QuizDictateFragment.newInstance(quiz,false);
                    break;
                }
                case 10: {
                    currentFragment = QuizVocabsInSentenceFragment_.setupContent().quiz(quiz).build();
                    break;
                }
                case 11: {
                    currentFragment = QuizSentencesFragment_.loadAnswerItems().quiz(quiz).index(step).build();
                    break;
                }
                default:
                    break;
            }
            // A type not listed leaves currentFragment holding the listener's fragment, which is
            // then reported again; onQuizReady(null, null) happens only when the listener had no
            // fragment.
            if (currentFragment != null) {
                currentFragment.setListener(this);
                // setMode and the title follow one rule: mode 2 with the quiz title in test mode,
                // and mode 1 with an empty title otherwise.
                currentFragment.setMode(isTestMode() ? 2 : 1);
                listener.onQuizReady(currentFragment, isTestMode() ? quiz.getQuiz_title() : "");
            } else {
                listener.onQuizReady(null, null);
            }
        } else {
            switch (quiz.getQuiz_type()) {
                case 1: {
                    // Type 1 with any other content type builds nothing here, so the listener's
                    // fragment is passed on again below.
                    if (quiz.getContent_type() == 4) {
                        // An existing multi-read-after fragment moves to the new step in place,
                        // but unlike types 9 and 11 it still goes on to setListener and
                        // onQuizReady.
                        if(currentFragment != null && currentFragment instanceof QuizMoreReadafterFragment){
                            ((QuizMoreReadafterFragment) currentFragment).showQuiz(quiz,step);
                        }else {
                            currentFragment = QuizMoreReadafterFragment.newInstance(quiz, false, step);
                        }
                    }
                    break;
                }
                case 9: {
                    // Reuse also requires that the fragment shows this quiz. The rebuilt fragment
                    // starts at index step, and unlike at step 0 it gets no lessonType.
                    if (currentFragment != null && currentFragment instanceof QuizRecognitionFragnment && currentFragment.isCurrentQuiz(quiz)) {
                        ((QuizRecognitionFragnment) currentFragment).showStep(false,step);
                        // Returning here skips setListener and onQuizReady, so the listener keeps
                        // the fragment it already shows.
                        return;
                    } else {
                        currentFragment = QuizRecognitionFragnment_.setupViews().quiz(quiz).enabled(true).index(step).build();
                    }
                    break;
                }
                case 11: {
                    // Any QuizSentencesFragment is reused here, without checking that it shows
                    // this quiz.
                    if (currentFragment != null && currentFragment instanceof QuizSentencesFragment) {
                        ((QuizSentencesFragment) currentFragment).bindItem(quiz,step);
                        return;
                    } else {
                        currentFragment = QuizSentencesFragment_.loadAnswerItems().quiz(quiz).index(step).build();
                    }
                    break;
                }
                default:
                    break;
            }

            if (currentFragment != null) {
                currentFragment.setListener(this);
                currentFragment.setMode(isTestMode() ? 2 : 1);
                listener.onQuizReady(currentFragment, isTestMode() ? quiz.getQuiz_title() : "");
            } else {
                listener.onQuizReady(null, null);
            }
        }
    }

    /**
     * When the fragment on screen already shows this quiz, it only gets onStepChanged and the
     * listener hears nothing. Otherwise the old fragment is unhooked and a new one is built, with
     * the active flag set for every type except 5 and 7. Unlike showQuiz, this never submits the
     * index answer.
     */
    public void switchQuiz(Quiz quiz, int step) {
        if (listener == null) {
            return;
        }
        currentFragment = listener.getCurrentFragment();
        if (currentFragment != null && currentFragment.isCurrentQuiz(quiz)) {
            currentFragment.onStepChanged(step);
        } else {
            if (currentFragment != null) {
                // Unhooking first keeps callbacks from the outgoing fragment from reaching this
                // presenter.
                currentFragment.setListener(null);
            }
            switch (quiz.getQuiz_type()) {
                case 1: {
                    if (quiz.getContent_type() == 4) {
                        currentFragment = QuizMoreReadafterFragment.newInstance(quiz, true, step);
                    } else {
                        currentFragment = QuizOnceReadafterFragment.newInstance(quiz, true);
                    }
                    break;
                }
                case 2: {
                    currentFragment = MultipleChoiceFragment.newInstance(quiz, true);
                    break;
                }
                case 3: {
                    currentFragment = QuizOpenResponseFragment.newInstance(quiz, true);
                    break;
                }
                case 5: {
                    currentFragment = QuizExplainFragment_.bindQuiz().quiz(quiz).build();
                    break;
                }
                case 6: {
                    currentFragment = GapFillingFragment_.initLists().quiz(quiz).needActive(true).build();
                    break;
                }
                case 12: {
                    currentFragment=DoodleFragment_.builder().quiz(quiz).needActive(true).build();
                    break;
                }
                case 7: {
                    currentFragment = QuizDictateFragment.newInstance(quiz, false);
                    break;
                }
                case 8: {
                    currentFragment = TakePhotoFragment.newInstance(quiz, true);
                    break;
                }
                case 9: {
                    currentFragment = QuizRecognitionFragnment_.setupViews().quiz(quiz).enabled(true).index(step).needActive(true).build();
                    break;
                }
                case 10: {
                    currentFragment = QuizVocabsInSentenceFragment_.setupContent().quiz(quiz).needActive(true).build();
                    break;
                }
                case 11: {
                    currentFragment = QuizSentencesFragment_.loadAnswerItems().quiz(quiz).index(step).needActive(true).build();
                    break;
                }
                default:
                    break;
            }
            if (currentFragment != null) {
                currentFragment.setListener(this);
                currentFragment.setMode(isTestMode() ? 2 : 1);
                listener.onQuizReady(currentFragment, isTestMode() ? quiz.getQuiz_title() : "");
            } else {
                listener.onQuizReady(null, null);
            }
        }
    }

    /**
     * Starts evaluation of docId with whichever engine offlineMode selects; text that begins with
     * "[word]" is scored as a single word.
     */
    @Override
    public void onShowDialog(String docId, Runnable finishListener, int lessonType) {
        if (offlineMode) {
            startOfflineEvaluation(docId, finishListener, lessonType);
        } else {
            startOnlineEvaluation(docId, finishListener, lessonType);
        }
    }

    /**
     * Stops the engine that offlineMode selects now, so if the mode changed after onShowDialog,
     * the other engine is the one stopped.
     */
    @Override
    public void onCorrect() {
        if (offlineMode) {
            stopOfflineEvaluation();
        } else {
            stopOnlineEvaluation();
        }
    }

    /**
     * Online, the hint text goes unused and recognition works on recorded audio only; offline, the
     * text is scored as a sentence.
     */
    @Override
    public void onShowHint(String hint, Runnable finishListener, int lessonType) {
        if (offlineMode) {
            startOfflineRecording(hint, finishListener, lessonType);
        } else {
            startRecognizing(finishListener, lessonType);
        }
    }

    /**
     * percent is ignored; this call only stops the current recording or recognition.
     */
    @Override
    public void onProgress(int percent) {
        if (offlineMode) {
            stopOfflineRecording();
        } else {
            stopRecognizing();
        }
    }

    /**
     * Steps in order: install the result callback, route AV record frames into the evaluator,
     * start AV recording, start the evaluator, then run finishCallback at once rather than when
     * the score arrives.
     */
    public void startOnlineEvaluation(String text, final Runnable finishCallback, final int lessonType) {

        // Only a file name is built here; it is given to the evaluator's start() and later handed
        // to transcodeAudio as the PCM source.
        final String path = createAudioPath("pcm");

        if (onlineEvaluator != null) {
            // The callback is replaced on every start, so transcodeAudio receives only the latest
            // run's path and lessonType.
            onlineEvaluator.setCallback(new EvalCallback() {
                @Override
                public void onVolume(int volume) {
                    if (currentFragment != null) {
                        currentFragment.onTimer(volume);
                    }
                }

                @Override
                public void onAudio(byte[] audio) {

                }
                /**
                 * 评分结果回调
                 */
                @Override
                public void onResult(final double score, String text, String downloadUrl) {
                    if (currentFragment != null) {
                        // Evaluator callbacks may arrive off the main thread, so the score is
                        // posted to the UI thread. currentFragment is read again inside run(), and
                        // the score is dropped if release() ran or the fragment detached meanwhile.
                        Activity activity = currentFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    BaseQuizFragment fragment = currentFragment;
                                    if (fragment != null && fragment.getActivity() != null) {
                                        fragment.onScore(score);
                                    }
                                }
                            });
                        }
                    }
                    // Stored on the callback's thread and read later by onScoreResult when the
                    // fragment submits its answer.
                    evaluatedText = text;
                    evaluatedAudioUrl = downloadUrl;
                    // Conversion runs even when no fragment is left, as long as lessonId is set
                    // and lessonType is not 0.
                    transcodeAudio(path, lessonType, lessonId);
                }
                @Override
                public void onError(Throwable e) {
                    // Only SpeechError details are logged, but every error, of any type, goes to
                    // the crash reporter.
                    if (e != null && e instanceof SpeechError) {
                        AppLogger.info("Status:speech_error_getErrorCode:" + ((SpeechError) e).getErrorCode() + "_" + ((SpeechError) e).getErrorDescription());
                        AppLogger.error(LOG, "Evaluator onError getErrorCode:{}, des:{}", ((SpeechError) e).getErrorCode(), ((SpeechError) e).getErrorDescription());
                    }
                    CrashReport.postCatchedException(e);
                }
            });
        }
        // The listener is set before startAudioRecord, and it replaces any listener set earlier,
        // including the recognizer's; empty frames are skipped.
        QCloudManager.getInstance().getAvSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
            @Override
            public void onFrame(AVAudioCtrl.AudioFrame frame) {
                if (frame.data != null && frame.data.length != 0) {
                    if (onlineEvaluator != null) {
                        onlineEvaluator.writeAudio(frame.data);

                    }
                }
            }
        });
        // r is the start status returned by the AV SDK; it is only logged, and evaluation starts
        // whatever its value.
        int r = QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
        // "[word]" counts only at index 0 and is cut off before scoring. Example: "[word]apple" is
        // evaluated as the word "apple", while "say [word]" is evaluated as a sentence.
        if (text.indexOf("[word]") == 0) {
            onlineEvaluator.start(path, SpeechEvaluator2.EvalType.Word, text.substring(text.indexOf("[word]") + "[word]".length()));
        } else {
            onlineEvaluator.start(path, SpeechEvaluator2.EvalType.Sentence, text);
        }
        finishCallback.run();
        AppLogger.info(LOG, "record audio result start : {}", r);
        AppLogger.info("record_audio_result_start:" + r);
    }

    /**
     * AV recording stops first, so the frame listener has no more frames to pass once the
     * evaluator stops.
     */
    public void stopOnlineEvaluation() {
        QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
        onlineEvaluator.stop();
    }

    /**
     * Frames from the AV recorder go into the recognizer, while the PCM file is written from the
     * buffers that onVolumeChanged receives.
     */
    public void startRecognizing(final Runnable finished, final int lessonType) {
        final String path = createAudioPath("pcm");
        QCloudManager.getInstance().getAvSession().getAudioController().setRecordListener(new AudioController.RecordFrameListener() {
            @Override
            public void onFrame(AVAudioCtrl.AudioFrame frame) {
                if (frame.data != null && frame.data.length != 0) {
                    if (speechRecognizer != null) {
                        speechRecognizer.writeAudio(frame.data, 0, frame.data.length);
                    }
                }
            }
        });
        int r = QCloudManager.getInstance().getAvSession().getAudioController().startAudioRecord(0);
        speechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                if (currentFragment != null) {
                    currentFragment.onTimer(i);
                }
                // Each volume callback appends its buffer to the PCM file, so the file grows only
                // as volume events arrive.
                writeAudioFile(path, bytes);
            }

            @Override
            public void onBeginOfSpeech() {

            }

            @Override
            public void onEndOfSpeech() {

            }

            @Override
            public void onResult(RecognizerResult result, boolean b) {
                // b marks the last result. Only then are the words sent, as null, and the audio
                // converted; earlier results are only logged.
                AppLogger.info("onResult result:{},boolean:{}", result.getResultString(), b);
                // the last result finishes the recording
                if (currentFragment != null && b) {
                    Activity activity = currentFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseQuizFragment fragment = currentFragment;
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.onWords((List<FsRecognizerResult.Word>)null);
                                }
                            }
                        });
                    }
                }
                if (null != currentFragment && b) {
                    transcodeAudio(path, lessonType, lessonId);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Recognition errors are only reported to the crash reporter; the fragment is not
                // told.
                CrashReport.postCatchedException(speechError);
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }
        });
        AppLogger.info(LOG, "record audio result start :" + r);
    }

    /**
     * The order is the reverse of stopOnlineEvaluation: the recognizer stops listening before AV
     * recording ends.
     */
    public void stopRecognizing() {
        speechRecognizer.stopListening();
        QCloudManager.getInstance().getAvSession().getAudioController().stopAudioRecord();
    }

    /**
     * The offline evaluator receives an empty path and writes the PCM file through onAudio
     * instead. Unlike the online path, text with a "[word]" prefix is passed to it whole.
     */
    public void startOfflineEvaluation(String text, final Runnable recordFinishCallback, final int lessonType) {
        final String path = createAudioPath("pcm");
        offlineEvaluator.setCallback(new EvalCallback() {
            @Override
            public void onVolume(int volume) {
                if (currentFragment != null) {
                    currentFragment.onTimer(volume);
                }
            }

            @Override
            public void onAudio(byte[] audio) {
                writeAudioFile(path,audio);

            }

            @Override
            public void onResult(final double score, String text, String downloadUrl) {
                if (currentFragment != null) {
                    Activity activity = currentFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseQuizFragment fragment = currentFragment;
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.onScore(score);
                                }
                            }
                        });
                    }
                }
                evaluatedText = text;
                evaluatedAudioUrl = downloadUrl;
                transcodeAudio(path, lessonType, lessonId);
            }

            @Override
            public void onError(Throwable throwable) {
                // Here only a SpeechError reaches the crash reporter; errors of other types are
                // dropped without a log.
                if (throwable != null && throwable instanceof SpeechError) {
                    AppLogger.error(LOG, "getErrorCode: " + ((SpeechError) throwable).getErrorCode());
                    AppLogger.error(LOG, ((SpeechError) throwable).getErrorDescription());
                    CrashReport.postCatchedException(throwable);
                    AppLogger.error(LOG, "Evaluator onError getErrorCode:{}, des:{}", ((SpeechError) throwable).getErrorCode(), ((SpeechError) throwable).getErrorDescription());
                }
            }
        });
        if (text.indexOf("[word]") == 0) {
            offlineEvaluator.start("", SpeechEvaluator2.EvalType.Word, text);
        } else {
            offlineEvaluator.start("", SpeechEvaluator2.EvalType.Sentence, text);
        }
        recordFinishCallback.run();
    }

    public void stopOfflineEvaluation() {
        offlineEvaluator.stop();
    }

    /**
     * Uses the same offline evaluator and setup as startOfflineEvaluation, but always as a
     * sentence, and its result reaches the fragment as onWords(null) instead of a score.
     */
    public void startOfflineRecording(String text, final Runnable recordFinishCallback, final int lessonType) {
        final String path = createAudioPath("pcm");

        offlineEvaluator.setCallback(new EvalCallback() {
            @Override
            public void onVolume(int volume) {
                if (currentFragment != null) {
                    currentFragment.onTimer(volume);
                }
            }

            @Override
            public void onAudio(byte[] audio) {
                writeAudioFile(path,audio);

            }

            @Override
            public void onResult(final double score, String text, String downloadUrl) {
                if (currentFragment != null) {
                    Activity activity = currentFragment.getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BaseQuizFragment fragment = currentFragment;
                                if (fragment != null && fragment.getActivity() != null) {
                                    fragment.onWords((List<FsRecognizerResult.Word>)null);
                                }
                            }
                        });
                    }
                }
                evaluatedText = text;
                evaluatedAudioUrl = downloadUrl;
                transcodeAudio(path, lessonType, lessonId);
            }

            @Override
            public void onError(Throwable throwable) {
                if (throwable != null && throwable instanceof SpeechError) {
                    AppLogger.error(LOG, "getErrorCode: " + ((SpeechError) throwable).getErrorCode());
                    AppLogger.error(LOG, ((SpeechError) throwable).getErrorDescription());
                    CrashReport.postCatchedException(throwable);
                    AppLogger.error(LOG, "Evaluator onError getErrorCode:{}, des:{}", ((SpeechError) throwable).getErrorCode(), ((SpeechError) throwable).getErrorDescription());
                }
            }
        });
        // Setting the callback above replaced any callback from startOfflineEvaluation, since both
        // share one evaluator.
        offlineEvaluator.start("", SpeechEvaluator2.EvalType.Sentence, text);
        recordFinishCallback.run();
    }

    /**
     * Stops the same engine as stopOfflineEvaluation; the callback installed last decides whether
     * a score or words come back.
     */
    public void stopOfflineRecording() {
        offlineEvaluator.stop();
    }

    /**
     * Appends data to the end of the file at path and creates the parent directories on the first
     * write. Returns 0 on success and 1 if opening, writing or closing failed; the callers here
     * ignore the value. If the file is missing and path has no "/", substring throws and the
     * method returns 1.
     */
    private int writeAudioFile(String path, byte[] data) {
        boolean iserr = false;
        RandomAccessFile randomAccessFile = null ;
        try {
            // The file is opened for each chunk and closed in finally, so no handle stays open
            // between callbacks.
            if (!new File(path).exists()) {
                File audioFilePath = new File(path.substring(0, path.lastIndexOf("/")));
                if (!audioFilePath.exists()) {
                    audioFilePath.mkdirs();
                }
            }
            randomAccessFile = new RandomAccessFile(path, "rw");
            // Seeking to the current length makes every call an append; a length of 0 marks the
            // first chunk of a recording.
            long currentPos = randomAccessFile.length();
            if (currentPos == 0) {
                AppLogger.info(LOG,"xunfei writeAudioFile start");
            }
            randomAccessFile.seek(currentPos);
            randomAccessFile.write(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
            iserr = true;
            CrashReport.postCatchedException(e);
        } finally {
            try {
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            } catch (Exception e) {
                // A failed close also returns 1, but it is not sent to the crash reporter.
                iserr = true;
            }
        }

        if (iserr) {
            return 1;
        } else {
            return 0;

        }
    }

    /**
     * Sends msg and dataEvent with the user token and lessonId; the reply goes to
     * listener.onAnswerSubmitted on the main thread, and errors go only to the crash reporter.
     */
    @Override
    public void onEvent2(String dataEvent, String msg) {
        apiService.submitAnswer(getUserToken(), msg, lessonId, dataEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg respMsg) {
                      handleResult(respMsg);
                    }

                    public void handleResult(AnswerSubmitRespMsg answerSubmitRespMsg) {
                        if (listener != null) {
                            listener.onAnswerSubmitted(answerSubmitRespMsg);
                        }
                    }
                });
    }

    /**
     * scoreType is derived from total through ScoreCalculator. The audio URL and text from the
     * latest evaluator result go along with the answer, so they belong to an earlier recording if
     * no result has come in since.
     */
    @Override
    public void onScoreResult(double score, double total, String answer) {
        int scoreType = ScoreCalculator.getInstance().getScoreId(total);
        apiService.submitAnswer(getUserToken(), answer, lessonId, total, null, evaluatedAudioUrl, evaluatedText, score, scoreType)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg respMsg) {
                        handleResult(respMsg);
                    }

                    public void handleResult(AnswerSubmitRespMsg answerSubmitRespMsg) {
                        if (listener != null) {
                            listener.onAnswerSubmitted(answerSubmitRespMsg);
                        }
                    }
                });
    }

    /**
     * Same request and reply handling as onEvent2.
     */
    @Override
    public void onLog(String dataEvent, String msg) {
        apiService.submitAnswer(getUserToken(), msg, lessonId, dataEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);

                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg respMsg) {
                        handleResult(respMsg);
                    }

                    public void handleResult(AnswerSubmitRespMsg answerSubmitRespMsg) {
                        if (listener != null) {
                            listener.onAnswerSubmitted(answerSubmitRespMsg);
                        }
                    }
                });
    }

    /**
     * Each fragment callback from here down goes to one listener method with a different name:
     * onRetry to onPrevious, onHint to onNext2, onNext3 to onRetry, onPause to onFinish, onExit to
     * onReplay, onTimer to onQuizPageChanged, onError2 to onQuizScored and onStep to
     * onQuizRecorded.
     */
    @Override
    public void onRetry() {
        if (listener != null) {
            listener.onPrevious();
        }
    }

    @Override
    public void onHint() {
        if (listener != null) {
            listener.onNext2();
        }
    }

    @Override
    public void onNext3() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void onPause() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onExit() {
        if (listener != null) {
            listener.onReplay();
        }
    }

    @Override
    public void onTimer(int timer) {
        if (listener != null) {
            listener.onQuizPageChanged(timer);
        }
    }

    @Override
    public void onError2(int error) {
        if (listener != null) {
            listener.onQuizScored(error);
        }
    }

    @Override
    public void onStep(int step) {
        if (listener != null) {
            listener.onQuizRecorded(step);
        }
    }

    /**
     * Builds dir + "MIC_" + time + "." + ext, using seconds resolution and a 12-hour clock, so
     * calls in the same second with the same extension return the same path, and 3 am and 3 pm
     * look alike. The PCM and WAV names from one run differ only by extension if made within one
     * second.
     */
    private String createAudioPath(String audioExt) {
        String time = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date());
        String appDir = "";
        String dir;
        boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // When external storage is not mounted and is removable, a fixed directory from the
        // filesystem root is used; otherwise the same directory is placed under external storage.
        if (!state && Environment.isExternalStorageRemovable()) {
            appDir = "/tencent/com/tencent/mobileqq/avsdk/";
        } else {
            appDir = Environment.getExternalStorageDirectory() + "/tencent/com/tencent/mobileqq/avsdk/";
        }
        dir = appDir + "MIC_";
        return dir + time + "." + audioExt;
    }


    /**
     * Skipped when path or lesson id is empty or type is 0. Otherwise an AudioEncoder is created
     * with the PCM path, a new WAV path, the lesson type and the lesson id, and then started.
     */
    private void transcodeAudio(String path, int type, String leesonLid) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(leesonLid) && type != 0) {
            AudioEncoder audioEncoder = new AudioEncoder(path, createAudioPath("wav"), type, leesonLid);
            audioEncoder.start();
        }
    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void markStarted(boolean started) {
        this.started = true;
    }

    /**
     * Decides the engine used by every later speech hook; a run already started is not stopped by
     * this.
     */
    public void setOfflineMode(boolean b) {
        offlineMode = b;
    }

    public void setQuizListener(QuizFlowListener listener) {
        this.listener = listener;
    }

    private boolean isTestMode() {
        return mode == QuizMode.TEST;
    }

    /**
     * Callbacks to the host of the quiz pages: getCurrentFragment tells this presenter what is on
     * screen, and the other methods receive built fragments, answer replies and forwarded fragment
     * events.
     */
    public interface QuizFlowListener {
        void onAnswerSubmitted(AnswerSubmitRespMsg respMsg);

        /**
         * This presenter never reads the returned boolean; a (null, null) call means no fragment
         * was available.
         */
        boolean onQuizReady(BaseQuizFragment fragment, String firstStepTitle);

        void onQuizPageChanged(int page);

        void onQuizScored(int error);

        void onQuizRecorded(int step);

        void onPrevious();

        void onNext2();

        void onRetry();

        void onFinish();

        void onReplay();

        BaseQuizFragment getCurrentFragment();
    }

    public enum QuizMode {
        NORMAL, TEST
    }
    /**
     * Reports that quiz quizId was shown. quizId is built by string concatenation and so is never
     * empty, but an empty lessonId logs and skips the request. The reply is received and not used;
     * errors are reported along with both ids.
     */
    private void submitIndexAnswer(final String quizId) {
        if (TextUtils.isEmpty(quizId)) {
            AppLogger.error("Quiz service error: in submitAnswerForIndex quizId is null");
            return;
        }
        if (TextUtils.isEmpty(lessonId)) {
            AppLogger.error("Quiz service error: in submitAnswerForIndex lessonLid is null");
            return;
        }
        apiService.submitAnswer(getUserToken(), quizId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AnswerSubmitRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReport.postCatchedException(e);
                        AppLogger.info("Event:submitAnswerForIndex_error__quizId:" + quizId + "_leesonLid:" + lessonId);
                    }

                    @Override
                    public void onNext(AnswerSubmitRespMsg msg) {
                        handleResult(msg);
                    }

                    public void handleResult(final AnswerSubmitRespMsg msg) {
                    }
                });
    }
}
