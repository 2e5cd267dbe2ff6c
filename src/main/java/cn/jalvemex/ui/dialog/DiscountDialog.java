/*
 * Pops up a discount advert for one course, with a countdown to the offer's end, a buy button and
 * a close image. The constructor only stores the response and the course id. onCreate inflates the
 * layout, looks up the four views and only then runs init, which needs those views in place before
 * it fills them.
 */
package cn.jalvemex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.jalvemex.R;
import cn.jalvemex.model.net.response.CourseDiscountRespMsg;
import cn.jalvemex.ui.widget.timecountview.CountdownView;
import cn.jalvemex.view.buy.BuyClassActivity_;

import com.facebook.drawee.view.SimpleDraweeView;

public class DiscountDialog extends Dialog {
    Context context;
    private CourseDiscountRespMsg courseDiscountRespMsg;
    String course_lid;
    private SimpleDraweeView imageView;
    private CountdownView tv_time_count;
    private Button button_dialog;
    private ImageView iv_back_to_main;
    public DiscountDialog(Context context, CourseDiscountRespMsg courseDiscountRespMsg, String course_lid) {
        super(context, R.style.NotAnimDialog);
        this.context = context;
        this.courseDiscountRespMsg = courseDiscountRespMsg;
        this.course_lid = course_lid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_discount);

        imageView = (SimpleDraweeView) findViewById(R.id.imageview);
        tv_time_count = (CountdownView) findViewById(R.id.tv_time_count);
        button_dialog = (Button) findViewById(R.id.button_dialog);
        iv_back_to_main = (ImageView) findViewById(R.id.iv_back_to_main);
        init();
    }

    private void init() {

        imageView.setImageURI(Uri.parse(courseDiscountRespMsg.getData().getAdImagePopup()));
        // The countdown length is the discount end minus the server time from the same response,
        // not the device clock. For example, an end at 10:00 and a server time of 9:30 start the
        // view at 1,800,000 ms.
        tv_time_count.start(courseDiscountRespMsg.getData().getDiscountEndTime().getTime() -
                courseDiscountRespMsg.getData().getServerTime().getTime());
        button_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the purchase screen with the course id under intent_commodity_lid, and the
                // dialog itself stays open.
                Intent intent = new Intent();
                intent.setClass(context, BuyClassActivity_.class);
                intent.putExtra("intent_commodity_lid", course_lid);
                context.startActivity(intent);
            }
        });
        iv_back_to_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
