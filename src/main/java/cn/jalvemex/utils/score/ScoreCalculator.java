/*
 * Maps a raw score to an adjusted score using range rules supplied by the server. Each rule covers
 * an inclusive start..end range. It holds a comma-separated operator list and a comma-separated
 * operand list, in which the token score stands for the input. calculateScore evaluates these
 * lists with multiplication and division binding tighter than addition. When no rules are loaded,
 * the range lookup calls loadScoreConfig, which fetches the app config in the background and
 * stores the list through setScoreList. Until that list arrives, calls use the linear default
 * formula. The single shared instance holds the rule list and the pending request handle.
 */
package cn.jalvemex.utils.score;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.jalvemex.XlhApplication;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.ScoreCalcuate;
import cn.jalvemex.model.net.XlhApi;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.AppConfigRespMsg;
import cn.jalvemex.utils.eventbus.SubscriptionManager;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class ScoreCalculator {
    /**
     * Created eagerly at class load, so the service client is fetched once and every caller shares
     * the same rule list and pending request.
     */
    private final static ScoreCalculator instance = new ScoreCalculator();

    private XlhService xlhService;
    /**
     * Null until a config response with a non-empty list arrives; it is never cleared afterwards,
     * because setScoreList ignores empty input.
     */
    private List<ScoreCalcuate> scoreList;
    /**
     * Non-null only while a config request is pending; loadScoreConfig checks it so that a second
     * request is not started.
     */
    private Subscription subscription;


    private ScoreCalculator() {
        xlhService = XlhApi.getInstance().getXlhService();
    }


    public static ScoreCalculator getInstance() {
        return instance;
    }


    /**
     * Keeps the current rules when given null or an empty list, so an empty response cannot wipe a
     * set that was loaded earlier.
     */
    public void setScoreList(List<ScoreCalcuate> scoreList) {
        if (scoreList != null && scoreList.size() != 0) {
            this.scoreList = scoreList;
        }
    }


    /**
     * Returns the id of the rule whose range contains the score. It returns 0 when the score is 0,
     * no rule matches, the list is not loaded yet, or any exception occurs. A missing list also
     * starts a background load through findScoreIndex.
     */
    public int getScoreId(double score) {
        int scoreId = 0;
        int index = -1;
        // A zero score returns before the lookup, so it never triggers a config load.
        if (score == 0) {
            return scoreId;
        }

        try {
            index = findScoreIndex(score);

            if (index == -1) {
                return scoreId;
            }

            scoreId = scoreList.get(index).getId();

        } catch (Exception e) {
            CrashReport.postCatchedException(e);

        }
        return scoreId;
    }


    /**
     * Example: the rule has operators "*,+" and numbers "score,0.5,50", and the input is 80. The
     * operands become [80, 0.5, 50]. The terms start as [80], become [40] after *, and [40, 50]
     * after +. They sum to 90, which lies inside (0, 100], so 90 is returned. With no matching
     * rule, 80 instead gives the default 92.
     */
    public double calculateScore(double score) {
        if (score == 0) {
            return 0.0;
        }

        double newScore = 0.0;

        try {
            int index = findScoreIndex(score);

            if (index == -1) {
                newScore = getDefaultScore(score);
            } else {
                ScoreCalcuate calcuate = scoreList.get(index);
                if (calcuate == null) {
                    newScore = getDefaultScore(score);

                } else if (!TextUtils.isEmpty(calcuate.getOperator())) {

                    // Operand i+1 is combined by operator i, so a rule needs one more number than
                    // operators. Otherwise the index error is caught below and the default is
                    // used.
                    String[] operatorList = calcuate.getOperator().split(",");

                    if (!TextUtils.isEmpty(calcuate.getNumber())) {

                        String[] numList = calcuate.getNumber().split(",");

                        double[] doubleNumList = new double[numList.length];

                        for (int i = 0; i < numList.length; i++) {

                            if (TextUtils.equals(numList[i], "score")) {

                                // Replaces the literal token score with the input's text, so it
                                // parses like any other operand.
                                numList[i] = "" + score;
                            }

                            doubleNumList[i] = Double.parseDouble(numList[i]);
                        }

                        List<Double> resultList = new ArrayList<>();

                        // The first operand seeds the first term; each operator then either
                        // extends the last term or opens a new one.
                        resultList.add(doubleNumList[0]);

                        // "+" starts a new term, "*" and any other operator (division) apply to the last term
                        for (int i = 0; i < operatorList.length; i++) {

                            if (TextUtils.equals(operatorList[i], "+")) {

                                resultList.add(doubleNumList[i + 1]);

                            } else if (TextUtils.equals(operatorList[i], "*")) {

                                // 最后一个乘数
                                double f1 = resultList.get(resultList.size() - 1);

                                // 作乘并赋值
                                resultList.set(
                                        resultList.size() - 1,
                                        f1 * doubleNumList[i + 1]
                                );

                            } else {

                                // 最后一个被除数
                                double f1 = resultList.get(resultList.size() - 1);

                                // 作除并赋值
                                resultList.set(
                                        resultList.size() - 1,
                                        f1 / doubleNumList[i + 1]
                                );
                            }
                        }

                        double result = 0.0;

                        for (double d : resultList) {

                            result += d;
                        }

                        // A sum outside (0, 100] is rejected, and the raw input is returned
                        // unchanged rather than the default formula.
                        if (result <= 0 || result > 100) {
                            newScore = score;

                        } else {
                            AppLogger.debug("ScoreCalcuate return success score");
                            newScore = result;
                        }
                    } else {
                        AppLogger.debug("score calcuate failed,number is error");
                        newScore = getDefaultScore(score);
                    }
                } else {
                    AppLogger.debug("score calcuate failed, operator is error");
                    newScore = getDefaultScore(score);
                }
            }

        } catch (Exception e) {
            // Any parse or index failure in the rule data is reported to the crash service and
            // falls back to the linear default.
            CrashReport.postCatchedException(e);
            AppLogger.error(e);
            newScore = getDefaultScore(score);
        }

        return newScore;
    }


    /**
     * Scans every rule without stopping and keeps the last match, so overlapping ranges favour the
     * later rule. For example, with 0-60 and 60-100, the score 60 yields index 1.
     */
    private int findScoreIndex(double score) {
        int index = -1;

        if ((scoreList == null) || (scoreList.size() == 0)) {
            // 当为scorelist为空时，尝试去获取scorelist
            AppLogger.debug("score calcuate list is null or size 0");
            // The load is asynchronous, so this call still returns -1 and the current caller falls
            // back; later calls see the list once it has been stored.
            loadScoreConfig();
            return index;
        }

        for (int i = 0; i < scoreList.size(); i++) {
            if ((score >= scoreList.get(i).getStart())
                    && (score <= scoreList.get(i).getEnd())) {

                index = i;
            }
        }

        if (index == -1) {
            AppLogger.debug("score calcuate list is not contain the score");
        }

        return index;
    }


    private double getDefaultScore(double score) {
        AppLogger.debug("ScoreCalcuate return default score");
        // Maps 0..100 linearly onto 60..100; for example, 50 gives 50 / 100 * 40 + 60 = 80.
        return score / 100 * 40 + 60;
    }

    /**
     * Both the request and its callbacks run on io threads, so scoreList and subscription are
     * written from a background thread.
     */
    private void loadScoreConfig() {

        // Skips the call while a request is in flight, so repeated lookups with an empty list do
        // not stack up requests.
        if (subscription != null) {
            return;
        }

        subscription = xlhService.getAppConfig(getUserToken(), "android", getAppVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AppConfigRespMsg>() {
                    @Override
                    public void onNext(AppConfigRespMsg appConfigRespMsg) {
                        handleAppConfig(appConfigRespMsg);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        SubscriptionManager.removeSubscription(subscription);
                        // Clearing the handle on error lets a later lookup with an empty list
                        // retry.
                        subscription = null;
                    }

                    public void handleAppConfig(AppConfigRespMsg msg) {
                        // A non-200 reply stores nothing, but the handle is still cleared below,
                        // so the next lookup requests the config again.
                        if (msg.getStatusCode() == 200) {
                            // 更新AppConfig到本地
                            setScoreList(msg.getData().getScore_calculate_list());
                        }
                        SubscriptionManager.removeSubscription(subscription);
                        subscription = null;
                    }
                });

        // The subscription is registered with SubscriptionManager after subscribing; the callbacks
        // remove it again when they finish.
        SubscriptionManager.addSubscription(subscription);


    }

    private String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * Returns the installed version name, or an empty string when the package lookup fails.
     */
    private String getAppVersion() {
        String pName = XlhApplication.getAppContext().getPackageName();
        PackageManager pManager = XlhApplication.getAppContext().getPackageManager();
        try {
            PackageInfo pInfo = pManager.getPackageInfo(pName, 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

}
