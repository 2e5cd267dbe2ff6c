/*
 * Screen that lists one kind of class teacher in a RecyclerView and reacts to taps according to
 * teacherType. setup, run after the views are bound, builds the Dagger component, injects this
 * activity, then configures the action bar, adapter and click handling and ends with a load call
 * on presenter. showMembers hands a list to the adapter, and showLoading and showContent switch
 * between the list and the progress view.
 */
package cn.jalvemex.view.classgroup;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.jalvemex.R;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.ui.FsActionBar;
import cn.jalvemex.ui.activity.BaseActivity;
import cn.jalvemex.ui.dialog.FsMessageDialog;
import cn.jalvemex.ui.recyclerview.BaseViewHolder;
import cn.jalvemex.ui.recyclerview.CommonAdapter;
import cn.jalvemex.view.classgroup.injection.DaggerTeacherClassifyListComponent;
import cn.jalvemex.view.classgroup.injection.TeacherClassifyListInjector;
import cn.jalvemex.view.classgroup.injection.TeacherClassifyListModule;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 *   班级【老师介绍】页面，分中教、外教列表
 */
@EActivity(R.layout.activity_teacher_classify_list)
public class TeacherClassifyListActivity extends BaseActivity{

	
	/**
	 * 中外教类型 1外教 2中教
	 */
	@Extra
	int teacherType;
	
	/**
	 * 老师 List
	 */
	@Extra
	ArrayList<ClassMemberListRespMsg.MemberInfo> teacherList;
	
	@ViewById
	FsActionBar actionBar;
	
	@ViewById
	RecyclerView recyclerView;
	
	@ViewById(R.id.loading_pbar)
	View loadingView;
	
	CommonAdapter<ClassMemberListRespMsg.MemberInfo> adapter;
	
	
	@AfterViews
	void setup() {
		// The component is built and inject is called before setUpList, whose last step calls
		// presenter.
		TeacherClassifyListInjector component = DaggerTeacherClassifyListComponent.builder()
				.appComponent(getAppComponent())
				.teacherClassifyListModule(new TeacherClassifyListModule(this))
				.build();
		component.inject(this);
		 prepare();
		setUpList();
	}
	
	private void prepare() {
	}
	
	private void setUpList() {
		// teacherType 1 selects the first title; any other value, including an unset 0, selects
		// the second.
		actionBar.setTitle(teacherType == 1 ? "外教老师":"中教老师");
		actionBar.setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		
		adapter = new CommonAdapter<ClassMemberListRespMsg.MemberInfo>(this, R.layout.item_teacher_classify){
			@Override
			public void convert(BaseViewHolder holder, ClassMemberListRespMsg.MemberInfo info) {
				bindHolder(holder, info);
			}

			// Image and name are set only when non-empty, after trimming; the WeChat line is made
			// visible only for teacherType 2.
			public void bindHolder(BaseViewHolder holder, ClassMemberListRespMsg.MemberInfo info) {
				if (!TextUtils.isEmpty(info.getHead_img())) holder.setSimpleDraweeViewImageUrl(R.id.image, info.getHead_img().trim());
				if (!TextUtils.isEmpty(info.getUser_name())) holder.setText(R.id.tv_name, info.getUser_name().trim());
				if (teacherType == 2) holder.setVisible(R.id.tv_wechat,true).setText(R.id.tv_wechat, "微信："+info.getWechat_num());
			}
		};
		
		adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// position indexes adapter.getData(), the list the adapter was filled from.
				ClassMemberListRespMsg.MemberInfo info = adapter.getData().get(position);
				if (info == null) AppLogger.log("Status:Class_fragment_onitemclick_info_is_null___position_"+position + (adapter.getData() == null ? "_data_is_null" : ("_data_size_"+adapter.getData().size())));

				// Type 1 opens the teacher detail screen by user lid. Every other type copies the
				// WeChat number to the clipboard and shows a dialog, and does nothing when info is
				// null or the number is empty.
				if (teacherType == 1) {
					if (info == null) {
						AppLogger.log("Status:Class_fragment_onitemclick_info_is_null___type_TEACHER");
						return ;
					}
					//老师用户类型
					cn.jalvemex.view.classgroup.TeacherDetailActivity_.createIntent(TeacherClassifyListActivity.this)
							.withUserLid(info.getUser_lid())
							.start();
				}else{
					//微信
					if (info != null && !TextUtils.isEmpty(info.getWechat_num())) {
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(info.getWechat_num());
						new FsMessageDialog(TeacherClassifyListActivity.this).show();
					}
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		recyclerView.setAdapter(adapter);
		
		// The third argument maps teacherType 1 to 1 and any other value to 2; for example, an
		// unset 0 is sent as 2.
		presenter.loadTeacherList(1, 50, teacherType == 1 ?1:2);
		
	}
	
	TeacherClassifyListPresenter presenter;
	
	/**
	 * 显示成员列表（中教/外教）
	 * @param memberList 成员列表
	 */
	public void showMembers(ArrayList<ClassMemberListRespMsg.MemberInfo> memberList) {
		// A null list is ignored, leaving the adapter unchanged.
		if (memberList != null) adapter.addAll(memberList);
	}



	/**
	 * 显示加载中
	 */
	public void showLoading() {
		// showLoading and showContent are exact opposites, so after either call exactly one of
		// recyclerView and loadingView is visible.
		recyclerView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示内容
	 */
	public void showContent() {
		recyclerView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	

}
