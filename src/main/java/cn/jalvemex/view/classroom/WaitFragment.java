/*
 * Shows a waiting screen between classroom steps: two text lines and an image, chosen by a wait
 * type and a lesson type. The factory methods store both ints in the argument bundle. updateView
 * reads them back once the views are bound and sets text and visibility for that type.
 */
package cn.jalvemex.view.classroom;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvemex.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_wait)
public class WaitFragment extends Fragment {
    // 0:测试开始前；1：本题结束等待下一题；2：等待下一题；3：已经是会员；4：预热环节；5：已经购买该课程,  6:考试结束
    public static WaitFragment newInstance(int type) {
        // Uses lesson type 1, which selects the first text variant in each branch of updateView.
        return newInstanceWithLessonType(type, 1);
    }
    public static WaitFragment newInstanceWithLessonType(int type, int lessonType) {
        // Creates the WaitFragment_ subclass because its view callbacks bind the fields and call
        // updateView. A plain WaitFragment would leave those fields unset.
        WaitFragment wait = new WaitFragment_();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("lesson_type", lessonType);
        wait.setArguments(data);
        return wait;
    }

    @ViewById(R.id.wf_intro_up_textview)
    TextView introUpTextView;
    @ViewById(R.id.wf_intro_down_textview)
    TextView introDownTextView;
    @ViewById
    ImageView imageView;

    int type;
    int lessonType;

    @AfterViews
    public void updateView() {
        // The arguments are read again on each call, so they must exist, which holds for fragments
        // made by the factory methods. Bundle.getInt gives 0 for a missing key, so a missing
        // lesson_type counts as a lesson type other than 1.
        type = getArguments().getInt("type");
        lessonType = getArguments().getInt("lesson_type");
        // Lesson type 1 picks the first text of each conditional; any other value picks the
        // second. A type outside 0 to 6 matches no case and leaves the views as inflated.
        switch (type) {
            case 0:
                imageView.setVisibility(lessonType == 1 ? View.VISIBLE : View.GONE);
                introUpTextView.setText(lessonType == 1 ? "即将开始" : "考试即将开始");
                introDownTextView.setText(lessonType == 1 ? "上课这么积极，必须给个赞~" : "再检查下，准备好纸和笔了吗？");
                break;
            case 1:
                imageView.setVisibility(View.GONE);
                introUpTextView.setText("耐心一点，下一题马上开始");
                introDownTextView.setText(lessonType == 1?  "这道题已经错过了哦~" : "检查下，准备好纸和笔了吗？");
                break;
            case 2:
                imageView.setVisibility(View.GONE);
                introUpTextView.setText("耐心一点，下一题马上开始");
                introDownTextView.setText(lessonType == 1? "要听妈妈的话，认真学习哦~" : "检查下，准备好纸和笔了吗？");
                break;
            case 3:
                imageView.setVisibility(View.GONE);
                introUpTextView.setText("您已经是demo academy会员");
                introDownTextView.setText("稍等，下一题马上开始~");
                break;
            case 4:
                imageView.setVisibility(View.VISIBLE);
                introUpTextView.setText("warm up");
                break;
            case 5:
                imageView.setVisibility(View.GONE);
                introUpTextView.setText("您已经购买该课程");
                introDownTextView.setText("稍等，下一题马上开始~");
                break;
            case 6:
                introUpTextView.setText("考试结束");
                introDownTextView.setText("考试成绩已发送，记得去查看哦");
                break;

        }
    }
}
