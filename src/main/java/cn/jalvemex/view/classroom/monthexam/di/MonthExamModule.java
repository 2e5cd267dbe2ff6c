/*
 * Keeps the MonthExamActivity, a caller-supplied ExamSession and a QavCoupleService that the
 * module creates itself. Every MonthExamPresenter from providePresenter gets these same three
 * objects plus the XlhService and FsApiService passed in. Presenters built from one module
 * therefore share one QavCoupleService and one session.
 */
package cn.jalvemex.view.classroom.monthexam.di;

import cn.jalvemex.model.net.FsApiService;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.qcloud.avroom.QavCoupleService;
import cn.jalvemex.view.classroom.monthexam.ExamSession;
import cn.jalvemex.view.classroom.monthexam.MonthExamActivity;
import cn.jalvemex.view.classroom.monthexam.MonthExamPresenter;

public class MonthExamModule {

    private MonthExamActivity activity;
    private QavCoupleService qavCoupleService;
    private ExamSession session;

    public MonthExamModule(MonthExamActivity activity, ExamSession session) {
        this.activity = activity;
        qavCoupleService = new QavCoupleService();
        this.session = session;
    }

    MonthExamPresenter providePresenter(XlhService xlhService, FsApiService apiService) {
        return new MonthExamPresenter(activity, xlhService, apiService, qavCoupleService, session);
    }

    MonthExamActivity provideActivity() {
        return activity;
    }
}
