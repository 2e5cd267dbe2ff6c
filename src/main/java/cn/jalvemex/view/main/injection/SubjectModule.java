/*
 * Holds the subject view and supplies it both directly and inside each new SubjectPresenter built
 * around a given XlhService. The package-private methods are called by the factories in this
 * package.
 */
package cn.jalvemex.view.main.injection;

import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.view.main.subject.SubjectClassCallbacks;
import cn.jalvemex.view.main.subject.SubjectPresenter;

public class SubjectModule {
    public SubjectClassCallbacks.SubjectView view;

    public SubjectModule(SubjectClassCallbacks.SubjectView view){
        this.view = view;
    }

    SubjectClassCallbacks.CourseClickListener providePresenter(XlhService service){
        return new SubjectPresenter(view,service);
    }

    SubjectClassCallbacks.SubjectView getView(){
        return view;
    }
}
