package cn.jalvemex.view.main.subject;

/**
 * Pairs the topic course list (SubjectClassFragment) with its presenter (SubjectPresenter).
 */
public interface SubjectClassCallbacks {

    interface CourseClickListener {
        /**
         * Pages count from 1; the fragment asks for page 1 first and for later pages as it
         * scrolls.
         */
        void loadPage(int page, int pageSize);

        void showCount(int count);

        /**
         * An adapter position of SubjectClassAdapter, the banner header included.
         */
        void onCourseClick(int adapterPosition);
    }

    interface SubjectView {
        void setLoading(boolean loading);

        void showError(Throwable e);

        /**
         * Null when a page brought no courses.
         */
        void showData(SubjectData data);

        void showCount(int count);

        void openCourse(int adapterPosition);
    }
}
