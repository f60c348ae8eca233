/*
 * Checks UserService against the backend with fresh accounts from Accounts. A password login
 * returns the user, skey, sync stamp and socket port, and a wrong password is refused. A profile
 * change comes back on autoLogin until the client passes the sync stamps it received, and a vip
 * value sent by the client is not applied. Calls with a wrong, empty or null skey fail and leave
 * the stored nick unchanged.
 */
package cn.com.tx.aus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserSyncDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.VipUtil;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

	private final UserService service = UserService.getInstance();

	@Test
	public void fastRegistrationMakesAnAccountThatLogsIn() {
		UserDo me = Accounts.register(2, "小芳", 1, 1);

		AusResultDo rst = service.login(me.getUid(), me.getPassword(), 0, 0, 0);
		assertFalse(rst.getErrorMessage(), rst.isError());
		UserWrap wrap = JsonUtil.Json2T(rst.getResut().toString(), UserWrap.class);
		assertEquals(me.getUid(), wrap.getUser().getUid());
		assertEquals("小芳", wrap.getUser().getNick());
		assertEquals(me.getSkey(), wrap.getSkey());
		assertTrue(wrap.getUserSync().getUserSync() > 0);
		assertTrue(wrap.getPort() > 0);

		// Appending one character is enough to make the password wrong.
		assertTrue(service.login(me.getUid(), me.getPassword() + "0", 0, 0, 0).isError());
	}

	@Test
	public void changedProfileComesBackOnAutoLoginUntilSynced() {
		UserDo me = Accounts.register(1, "阿强", 1, 1);
		UserDo change = new UserDo();
		change.setNick("阿强哥");
		// The client also asks for SVIP; the stale copy below must still show vip 0, so the server
		// does not take that field from the client.
		change.setVip(VipUtil.M_SVIP);

		AusResultDo rst = service.amUser(me.getUid(), me.getSkey(), change, null, null);
		assertFalse(rst.getErrorMessage(), rst.isError());
		UserSyncDo sync = JsonUtil.Json2T(rst.getResut().toString(), UserSyncDo.class);

		// Sync stamps of zero mean the client holds nothing, so the answer carries the changed
		// profile.
		UserWrap stale = JsonUtil.Json2T(service.autoLogin(me.getUid(), me.getSkey(), 0, 0, 0).getResut().toString(),
				UserWrap.class);
		assertEquals("阿强哥", stale.getUser().getNick());
		assertEquals(0, stale.getUser().getVip().intValue());
		// Passing the stamps from amUser's answer makes the client current: no user object comes
		// back, only the same userSync stamp.
		UserWrap synced = JsonUtil.Json2T(service.autoLogin(me.getUid(), me.getSkey(), sync.getUserSync(),
				sync.getUserWantSync(), sync.getPhotoSync()).getResut().toString(), UserWrap.class);
		assertNull(synced.getUser());
		assertEquals(sync.getUserSync(), synced.getUserSync().getUserSync());
	}

	@Test
	public void aWrongSkeyIsRefused() {
		UserDo me = Accounts.register(1, "小李", 1, 1);
		UserDo change = new UserDo();
		change.setNick("冒名");

		assertTrue(service.amUser(me.getUid(), me.getSkey() + "x", change, null, null).isError());
		assertTrue(service.getVipInfo(me.getUid(), "").isError());
		assertTrue(service.autoLogin(me.getUid(), null, 0, 0, 0).isError());
		// The backend's stored record is read directly to prove that the refused amUser wrote
		// nothing.
		assertEquals("小李", Backend.user(me.getUid()).getString("nick"));
	}
}
