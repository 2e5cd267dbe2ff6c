/*
 * Checks that a token and user id set on the UserInfoManager singleton are stored: once the cached
 * "userInfo" field is cleared by reflection, both getters must still return them.
 */
package cn.jalvemex.account;

import static org.junit.Assert.assertEquals;

import cn.jalvemex.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class UserInfoManagerTest {

    @Test
    public void savedTokenAndUserIdAreReadBackFromTheDatabase() {
        UserInfoManager manager = UserInfoManager.getInstance();
        manager.setUserToken("token-1");
        manager.setUserLid2("lid-1");

        // Drop the cached row so the next read comes from the database.
        ReflectionHelpers.setField(manager, "userInfo", null);

        assertEquals("token-1", manager.getUserToken());
        assertEquals("lid-1", manager.getUserLid2());
    }
}
