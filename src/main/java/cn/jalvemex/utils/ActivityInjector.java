/*
 * Keeps a quiz leaderboard in step with the current user's latest result, using three per-user
 * preference counters: top9_count, current_score and current_quiz_id. updateTopList reads them
 * each time a server list arrives. It clears them once the user appears in the list, or, after two
 * earlier loads, splices the stored score into the places from the fourth onward through
 * insertMyScore. setName and setAvatar should be called first, since the inserted item takes those
 * fields.
 */
package cn.jalvemex.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvemex.account.UserInfoManager;
import cn.jalvemex.model.bean.TopItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ActivityInjector {

    private String name;
    private String avatar;
    /**
     * Loaded from current_score in updateTopList and then used by insertMyScore to build the
     * user's entry.
     */
    private int score;

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void clearQuizState(Context context) {
        PreferenceHelper.forUser(context).putInt("top9_count", 0);
        PreferenceHelper.forUser(context).putInt("current_score", 0);
        PreferenceHelper.forUser(context).putInt("current_quiz_id", 0);
    }

    //榜单中已有当前用户时清空状态；否则累计加载次数，达到2次后若当前分数不低于90则把当前用户插入榜单
    public ArrayList<TopItem> updateTopList(Context context, ArrayList<TopItem> serverList) {
        PreferenceHelper helper = PreferenceHelper.forUser(context);

        if( serverList != null ) {
            // A quiz id of 0 means there is no pending result, so the list passes through
            // untouched.
            if( helper.getInt("current_quiz_id", 0) != 0 ) {
                for( TopItem item : serverList ) {
                    // An entry with an empty user id stops the scan and returns the list
                    // unchanged, without counting this load.
                    if(TextUtils.isEmpty(item.getUserId()))
                        return serverList;

                    //榜单中有我，清空状态
                    if( TextUtils.equals(item.getUserId(), this.getCurrentUserId()) ) {
                        helper.putInt("top9_count", 0);
                        helper.putInt("current_score", 0);
                        helper.putInt("current_quiz_id", 0);
                        return serverList;
                    }
                }

                // The counter goes 0, then 1, then 2 over two loads, and only a load that finds it
                // at 2 reaches the insertion branch. A score under 90 leaves it at 2, so every
                // later load checks again.
                int top9_count = helper.getInt("top9_count", 0);
                if( top9_count < 2) {
                    top9_count ++;
                    helper.putInt("top9_count", top9_count);
                }else {
                    score = helper.getInt("current_score",0);
                    if( score >= 90 ) {
                        serverList = insertMyScore(serverList);
                        helper.putInt("top9_count", 0);
                        // current_quiz_id stays set here, so later loads keep scanning the server
                        // list for the user.
                        helper.putInt("current_score", 0);
                    }
                }
            }
        }
        return serverList;

    }

    /**
     * @param listTop3 完整的榜单列表，前3位保持不变
     * @return 插入当前用户后的榜单列表
     */
    private ArrayList<TopItem> insertMyScore( ArrayList<TopItem> listTop3) {

        ArrayList<TopItem> top6 = new ArrayList<TopItem>();
        // Copies the entries from index 3 on; a list of three or fewer entries gives an empty
        // top6.
        for( int i = 3; i < listTop3.size(); i ++ ) {
            top6.add(listTop3.get(i));
        }
        TopItem currentItem = new TopItem(name, avatar, getCurrentUserId(), score);

        // With fewer than six copied entries the user is appended; otherwise the user replaces the
        // last copied entry in server order.
        if( top6.size() < 6 ) {
            top6.add( currentItem );
        }else {
            top6.set(top6.size() - 1, currentItem);
        }

        //对top6进行排序
        Collections.sort(top6, new Comparator<TopItem>(){

            @Override
            public int compare(TopItem lhs, TopItem rhs) {
                // Ascending by score, then reversed below to put the highest first; because the
                // sort is stable, equal scores end up in reverse server order.
                return lhs.getScore() - rhs.getScore();

            }
        });
        Collections.reverse(top6);

        //top6写回第3位之后
        for( int i = 0; i <= top6.size() - 1; i ++ ) {
            // Writes back from index 3 and appends past the end; e.g. a server list of 8 gives 5
            // copied entries plus the user, so the sixth lands as a new index 8.
            if( i + 3 >= listTop3.size() ) {
                listTop3.add(top6.get(i));
            }else {
                listTop3.set(i + 3, top6.get(i));
            }
        }
        return listTop3;
    }

    private String getCurrentUserId() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
