/*
 * Checks whether the current user is a formal student and, only for one, loads the class's item
 * list and first page of members together and shows both in one RecyclerView list. Two shared
 * lists hold the data, classItems and members, and the inner adapter reads them directly. Class
 * items take the first positions, and members follow them. loadMoreMembers appends later member
 * pages to the same members list, so that list must already exist, either from the first load or
 * from the adapter's getItemViewType. Every request reads the user token and id from
 * UserInfoManager at the moment it is sent.
 */
package cn.jalvemex.view.classgroup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalvemex.R;
import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.log.AppLogger;
import cn.jalvemex.model.bean.ClassItem;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.ClassItemListRespMsg;
import cn.jalvemex.model.net.response.ClassMemberListRespMsg;
import cn.jalvemex.model.net.response.StudentInfoRespMsg;
import cn.jalvemex.ui.recyclerview.FsBaseViewHolder;
import cn.jalvemex.view.classgroup.homework.HomeworkListActivity_;
import cn.jalvemex.view.classroom.monthexam.ReserveExamActivity_;
import cn.jalvemex.view.profile.ReportWebActivity_;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ClassFragmentPresenter {

    /**
     * View whose state methods (content, not-formal, error, refreshing) are called from
     * main-thread callbacks.
     */
    ClassFragmentV2 fragment;

    XlhService service;

    LayoutInflater inflater;

    /**
     * Null until a class-item reply succeeds or getItemViewType creates an empty list. Its entries
     * fill adapter positions 0 to size-1.
     */
    List<ClassItem> classItems;

    /**
     * Members in server order, appended page by page. The first member sits right after the last
     * class item.
     */
    List<ClassMemberListRespMsg.MemberInfo> members;

    /**
     * One adapter for the presenter's lifetime, handed to the fragment again after each full load.
     */
    ClassListAdapter adapter;

    public ClassFragmentPresenter(ClassFragmentV2 fragment, XlhService service) {
        this.fragment = fragment;
        this.service = service;
        // Taken from the fragment's context here, so the fragment must already have a context when
        // the presenter is built.
        this.inflater = LayoutInflater.from(fragment.getContext());
        adapter = new ClassListAdapter();
    }

    /**
     * fragment.showNotFormal() runs as soon as the request is subscribed, before any reply
     * arrives. A 200 reply then replaces that state with content or the not-formal state. A
     * non-200 reply or a null body only stops the spinner; an error shows the error view.
     */
    public void verifyFormalStudent(final int pageSize) {
        // Request runs on the io scheduler, and every callback below runs on the main thread.
        service.loadUserStudentInfo(getUserToken(), getUserLid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so the reply arrives as Object and is cast here.
                        handleStudentInfo((StudentInfoRespMsg) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logException(throwable);
                        fragment.showError(throwable);
                    }

                    public void handleStudentInfo(StudentInfoRespMsg infoRespMsg) {
                        // Anything but status 200 with a body only stops the spinner.
                        if (infoRespMsg.getStatusCode() == 200 && infoRespMsg.getData() != null) {
                            if (infoRespMsg.getData().is_formal_student()) {
                                fragment.showContentState();
                                // Content state is shown before the class data arrives. The
                                // spinner is stopped later by loadClassAndMembers' result handler.
                                loadClassAndMembers(pageSize);
                            } else {
                                fragment.showNotFormalState();
                                fragment.hideRefreshing();
                            }
                        } else {
                            fragment.hideRefreshing();
                        }
                    }
                });
        fragment.showNotFormal();
    }

    private void loadClassAndMembers(int pageSize) {
        // zip waits for both replies and emits once. Class items ask for page 1 with up to 100
        // entries, members for page 1 with pageSize. If either request fails, zip ends in onError
        // and the error view is shown.
        Observable.zip(service.getClassItemList(getUserToken(), getUserLid(), 1, 100)
                        .observeOn(AndroidSchedulers.mainThread()),
                service.getStudentList(getUserToken(), getUserLid(), 1, pageSize)
                        .observeOn(AndroidSchedulers.mainThread()),
                new Func2<ClassItemListRespMsg, ClassMemberListRespMsg, Boolean>() {

                    @Override
                    public Boolean call(ClassItemListRespMsg classItemListRespMsg,
                                        ClassMemberListRespMsg classMemberListRespMsg) {

                        // A null, non-200 or empty reply leaves the current classItems as they
                        // were, so a refresh keeps the old items.
                        if (classItemListRespMsg != null && classItemListRespMsg.getStatusCode() == 200
                                && classItemListRespMsg.getData() != null) {
                            // Replaces the list reference; the adapter reads the new list on its
                            // next notify.
                            classItems = classItemListRespMsg.getData().getItem_list();
                        }

                        if (classMemberListRespMsg != null && classMemberListRespMsg.getStatusCode() == 200
                                && classMemberListRespMsg.getData() != null) {
                            // Same rule as above for members. loadMoreMembers later appends into
                            // the list set here.
                            members = classMemberListRespMsg.getData().getStudent_list();
                        }

                        // 最终返回结果无影响，直接返回true
                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppLogger.logException(throwable);
                        fragment.showError(throwable);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    // The flag is ignored because call always returns true; reaching here means
                    // both replies arrived.
                    public void handleResult(boolean successed) {
                        // 如果success
                        fragment.setupAdapter(adapter);
                        // Makes the adapter re-read count and types from both shared lists.
                        adapter.notifyDataSetChanged();
                        fragment.hideRefreshing();
                    }
                });
    }

    /**
     * The caller picks the page number. An error here does nothing, so the list stays as it was.
     */
    public void loadMoreMembers(int page, int pageSize) {
        service.getStudentList(getUserToken(), getUserLid(), page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleMembers((ClassMemberListRespMsg) o);
                    }

                    public void handleMembers(ClassMemberListRespMsg membersList) {
                        // A null or non-200 reply, or one without data, drops that page without
                        // any view change.
                        if (membersList != null && membersList.getStatusCode() == 200
                                && membersList.getData() != null) {
                            // New members go after those already held, so they take the positions
                            // at the end of the list.
                            members.addAll(membersList.getData().getStudent_list());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Token from the UserInfoManager singleton, read again on each call.
     */
    protected String getUserToken() {
        return UserInfoManager.getInstance().getUserToken();
    }

    /**
     * User id sent with each request, taken from getUserLid2.
     */
    protected String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }

    /**
     * Flat list over both shared lists. With C class items and M members, positions 0 to C-1 are
     * class items, position C is the first member with a title, and C+1 to C+M-1 are the other
     * members. For example, 3 items and 4 members give types 0,0,0,1,2,2,2.
     */
    public class ClassListAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FsBaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        /**
         * Inflates without attaching to the parent, as RecyclerView requires. A view type other
         * than 0, 1 or 2 yields a null holder.
         */
        public FsBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            FsBaseViewHolder holder = null;
            switch (viewType) {
                case 0:
                    holder = new ClassFragmentV2.ClassItemViewHolder(
                            inflater.inflate(R.layout.item_class_item, parent, false)
                    );
                    break;
                case 1:
                    holder = new ClassFragmentV2.MemberClickViewHolder(
                            inflater.inflate(R.layout.item_class_student_contain_title, parent, false)
                    );
                    break;
                case 2:
                    holder = new ClassFragmentV2.MemberViewHolder(
                            inflater.inflate(R.layout.item_class_student, parent, false)
                    );
            }
            return holder;
        }

        /**
         * Member entries are found by subtracting C from the position. For example, with C=3,
         * position 5 reads members.get(2).
         */
        public void bindItem(FsBaseViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    // Position is used directly, since type 0 only covers positions below
                    // classItems.size().
                    final ClassItem item = classItems.get(position);
                    holder.setData(item);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item's type picks the screen: 1 opens a report web page with
                            // type 4, 2 opens exam reservation with the item's url, 3 and 4 open
                            // the teacher list with type 1 or 2, and 5 opens homework. Any other
                            // type ignores the click.
                            switch (item.getType()) {
                                case 1:
                                    ReportWebActivity_.intentBuilder(fragment.getContext())
                                            .type(4)
                                            .url(item.getUrl())
                                            .start();
                                    break;
                                case 2:
                                    ReserveExamActivity_.createIntentBuilder(fragment.getContext())
                                            .extra("url", item.getUrl())
                                            .start();
                                    break;
                                case 3:
                                    TeacherClassifyListActivity_.createIntent(fragment.getContext())
                                            .teacherType(1)
                                            .start();
                                    break;
                                case 4:
                                    TeacherClassifyListActivity_.createIntent(fragment.getContext())
                                            .teacherType(2)
                                            .start();
                                    break;
                                case 5:
                                    HomeworkListActivity_.intent(fragment.getContext()).start();
                                    break;
                                default:
                                    // Do nothing.
                                    break;
                            }
                        }
                    });

                    break;
                case 1:
                    // The first member uses MemberClickViewHolder, whose own click setter is used
                    // instead of itemView's.
                    holder.setData(members.get(position - (classItems != null ? classItems.size() : 0)));
                    ClassFragmentV2.MemberClickViewHolder viewHolder = (ClassFragmentV2.MemberClickViewHolder) holder;
                    viewHolder.setItemClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The index is worked out again when clicked, from the position
                            // captured at bind time and the classItems size at that moment.
                            ClassMemberListRespMsg.MemberInfo info = members.get(
                                    position - (classItems == null ? 0 : classItems.size())
                            );
                            // A null member entry only logs and opens nothing.
                            if (info == null) {
                                AppLogger.log("Status:Class_fragment_onitemclick_info_is_null___type_STUDENT");
                                return;
                            }

                            // Opens the student detail screen with that member's id, birthday text
                            // and student type.
                            ClassStudentDetailActivity_.createIntent(fragment.getContext())
                                    .userLid(info.getUser_lid())
                                    .birthdayDesc(info.getUser_birthday_desc())
                                    .studentType(info.getStudent_type())
                                    .start();
                        }
                    });

                    break;
                case 2:
                    // Same lookup and target as the first member, but the click goes on the whole
                    // row.
                    holder.setData(members.get(position - (classItems != null ? classItems.size() : 0)));
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClassMemberListRespMsg.MemberInfo info = members.get(
                                    position - (classItems == null ? 0 : classItems.size())
                            );
                            if (info == null) {
                                AppLogger.log("Status:Class_fragment_onitemclick_info_is_null___type_STUDENT");
                                return;
                            }

                            ClassStudentDetailActivity_.createIntent(fragment.getContext())
                                    .userLid(info.getUser_lid())
                                    .birthdayDesc(info.getUser_birthday_desc())
                                    .studentType(info.getStudent_type())
                                    .start();
                        }
                    });
                    break;
                default:
                    // Do nothing.
            }
        }

        @Override
        public int getItemCount() {
            // C plus M, each counted as 0 while its list is null.
            return (classItems == null ? 0 : classItems.size()) + (members == null ? 0 : members.size());
        }

        // 0: class item, 1: first member (with title), 2: other members
        @Override
        public int getItemViewType(int position) {
            // Creating empty lists here also gives loadMoreMembers a non-null members list once
            // the list has been laid out.
            if (classItems == null) {
                classItems = new ArrayList<>();
            }

            if (members == null) {
                members = new ArrayList<>();
            }

            // With C=3 and M=4: position 2 gives 3<=3, type 0; position 3 gives 4==4, type 1;
            // position 6 gives 7<=7, type 2. With C=0, position 0 is type 1. Positions past C+M
            // fall to the default type.
            return position + 1 <= classItems.size() ? 0 :
                    (position + 1 == classItems.size() + 1 ?
                            1 :
                            (position + 1 <= classItems.size() + members.size() ? 2 : super.getItemViewType(position)));
        }
    }

}
