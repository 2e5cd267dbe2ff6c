package cn.jalvemex.view.classroom;

import android.support.v4.app.Fragment;

import cn.jalvemex.model.Quiz;
import cn.jalvemex.model.bean.FsRecognizerResult;

import java.util.List;

public abstract class BaseQuizFragment extends Fragment {

    //在做题模式里面是否是显示下一题还是直接退出房间
    protected int mode=1;

    protected Quiz quiz;
    protected QuizListener listener;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isMode() {
        return mode==2;
    }

    protected void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }

    public boolean isCurrentQuiz(Quiz quiz) {
        // Ids are Integers, so they are compared by value.
        return quiz != null && this.quiz != null && this.quiz.getId().equals(quiz.getId());
    }

    public void setListener(QuizListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    //    回调activity中的方法

    /**
     * 游戏剩余的时间
     *
     * @param second 剩余秒数
     */
    public void onTimer(int second) {
        // empty
    }

    /**
     * 接受到活动的成绩值
     *
     * @param speed 成绩
     */
    public void onScore(double speed) {
        // empty
    }

    /**
     * 接受到活动的选词成绩
     */
    public void onWords(List<FsRecognizerResult.Word> wordList) {
        // empty
    }

    /**
     * 收到活动开始的时候
     */
    public void startQuiz(){
        //empty
    }

    /**
     * 当前游戏的PPT进行到哪一步
     * @param step 步骤
     */
    public void onStepChanged(int step) {
        // empty
    }

    //    通知给activity，本地逻辑

    /**
     * 通过事件统计方法
     *
     * @param eid   eid
     * @param label label
     */
    protected void reportEvent(String eid, String label) {
        if (listener != null) {
            listener.onEvent2(eid, label);
        }
    }

    /**
     * 上报成绩
     *
     * @param score
     * @param total
     * @param label
     */
    protected void reportScore(double score, double total, String label) {
        if (listener != null) {
            listener.onScoreResult(score, total, label);
        }
    }

    /**
     * 上报数据log
     *
     * @param eid
     * @param object
     */
    protected void reportResult(String eid, String object) {
        if (listener != null) {
            listener.onLog(eid, object);
        }
    }

    /**
     * 显示对话框
     */
    protected void showDialog(String content, Runnable callback, int type) {
        if (listener != null) {
            listener.onShowDialog(content, callback, type);
        }
    }

    /**
     * 上报成功
     */
    protected void reportCorrect() {
        if (listener != null) {
            listener.onCorrect();
        }
    }


    /**
     * 显示提示
     *
     * @param message 文本信息
     */
    protected void showHint(String message, Runnable callback, int delay) {
        if (listener != null) {
            listener.onShowHint(message, callback, delay);
        }
    }

    /**
     * 上报进度
     *
     * @param step
     */
    protected void reportStepIndex(int step) {
        if (listener != null) {
            listener.onProgress(step);
        }
    }

    /**
     * 下一题
     */
    protected void nextQuestion() {
        if (listener != null) {
            listener.onNext3();
        }
    }

    /**
     * 暂停PPT
     */
    protected void pauseQuiz() {
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * 退出PPT
     */
    protected void exitQuiz() {
        if (listener != null) {
            listener.onExit();
        }
    }

    /**
     * 重新开始本题
     */
    protected void retryQuiz() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    /**
     * 显示答案提示
     */
    protected void showQuizHint() {
        if (listener != null) {
            listener.onHint();
        }
    }

    /**
     * 游戏剩余的时间
     *
     * @param second 剩余秒数
     */
    protected void reportTimer(double second) {
        if (listener != null) {
            listener.onTimer((int) second);
        }
    }

    /**
     * 题目错误
     */
    protected void reportError(double err) {
        if (listener != null) {
            listener.onError2((int) err);
        }
    }

    /**
     * 当前游戏的PPT进行到哪一步
     *
     * @param step 步骤
     */
    protected void reportStep(double step) {
        if (listener != null) {
            listener.onStep((int) step);
        }
    }

    public interface QuizListener {
        /**
         * 下一题
         */
        void onNext3();

        /**
         * 重新开始本题
         */
        void onRetry();

        /**
         * 显示答案提示
         */
        void onHint();

        /**
         * 题目暂停
         */
        void onPause();

        /**
         * 题目退出
         */
        void onExit();

        /**
         * 游戏剩余的时间
         *
         * @param second 剩余秒数
         */
        void onTimer(int second);

        /**
         * 当前游戏进行到哪一步
         *
         * @param step 步骤
         */
        void onStep(int step);

        /**
         * 错误率统计
         */
        void onError2(int err);

        /**
         * 上报成绩
         *
         * @param score
         * @param total
         * @param label
         */
        void onScoreResult(double score, double total, String label);

        /**
         * 上报数据
         *
         * @param eid
         * @param object
         */
        void onLog(String eid, String object);

        /**
         * 通过事件统计方法
         *
         * @param eid   eid
         * @param label label
         */
        void onEvent2(String eid, String label);

        /**
         * 更新界面
         */
        void onProgress(int step);

        /**
         * 上报回答正确
         */
        void onCorrect();

        /**
         * 显示提示对话框
         */
        void onShowHint(String message, Runnable callback, int delay);

        /**
         * 显示对话框
         */
        void onShowDialog(String content, Runnable callback, int type);
    }
}
