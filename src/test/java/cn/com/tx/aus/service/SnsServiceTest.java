/*
 * Checks three SnsService calls against accounts registered on the backend through Accounts.
 * Search must filter by sex, province and city. Fetching a profile must put the viewer in that
 * user's lookme list, which is bounded by a time. bomb must succeed once and fail the second time.
 * The helpers unwrap a successful result into users and compare them by uid only.
 */
package cn.com.tx.aus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.dao.domain.SearchDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserWrap;
import cn.com.tx.aus.util.JsonUtil;

@RunWith(RobolectricTestRunner.class)
public class SnsServiceTest {

	/**
	 * ++province gives the search test a province number that the other tests' accounts, all in
	 * province 1, do not use, so their users stay out of its results.
	 */
	private static int province = 900;

	@Test
	public void searchFiltersBySexProvinceAndCity() {
		int p = ++province;
		UserDo me = Accounts.register(1, "找", p, 1);
		UserDo near = Accounts.register(2, "近", p, 1);
		UserDo far = Accounts.register(2, "远", p, 2);
		// This account is in the right place but male, so the sex filter must drop it.
		Accounts.register(1, "男", p, 1);
		// This account has the wanted sex but sits 100 provinces away, so it must never match.
		Accounts.register(2, "外省", p + 100, 1);
		SearchDo search = new SearchDo();
		search.setSex((byte) 2);
		search.setLocate(p);
		search.setCity(1);

		// City 1 keeps only near; city 0 removes the city filter, and the order far, then near is
		// asserted as well.
		assertEquals(uids(near), uids(search(me, search)));
		search.setCity(0);
		assertEquals(uids(far, near), uids(search(me, search)));
	}

	@Test
	public void aViewedProfileListsTheVisitorInLookme() {
		UserDo viewer = Accounts.register(1, "来客", 1, 1);
		UserDo viewed = Accounts.register(2, "主人", 1, 1);

		AusResultDo info = SnsService.getInstance().getFriendInfo(viewer.getUid(), viewer.getSkey(), viewed.getUid());
		assertFalse(info.getErrorMessage(), info.isError());
		UserWrap wrap = JsonUtil.Json2T(info.getResut().toString(), UserWrap.class);
		assertEquals("主人", wrap.getUser().getNick());
		// The profile must come back without the viewed user's skey.
		assertEquals(null, wrap.getUser().getSkey());

		// Long.MAX_VALUE as the bound takes the newest visits. Passing the visitor's lastLogin
		// back must return nothing, so the bound leaves out an entry at exactly that time.
		List<UserDo> looks = lookme(viewed, Long.MAX_VALUE);
		assertEquals(uids(viewer), uids(looks));
		assertTrue(lookme(viewed, looks.get(0).getLastLogin()).isEmpty());
	}

	@Test
	public void bombOnlyOnceADay() {
		UserDo me = Accounts.register(1, "轰炸", 1, 1);

		assertFalse(SnsService.getInstance().bomb(me.getUid(), me.getSkey(), "寂寞求勾搭").isError());
		assertTrue(SnsService.getInstance().bomb(me.getUid(), me.getSkey(), "寂寞求勾搭").isError());
	}

	private static List<UserDo> search(UserDo me, SearchDo search) {
		AusResultDo rst = SnsService.getInstance().searchV2(me.getUid(), me.getSkey(), search, 0, 30);
		assertFalse(rst.getErrorMessage(), rst.isError());
		return JsonUtil.Json2List(rst.getResut().toString(), UserDo.class);
	}

	private static List<UserDo> lookme(UserDo me, long time) {
		AusResultDo rst = SnsService.getInstance().lookme(me.getUid(), me.getSkey(), time);
		assertFalse(rst.getErrorMessage(), rst.isError());
		return JsonUtil.Json2List(rst.getResut().toString(), UserDo.class);
	}

	private static List<Integer> uids(UserDo... users) {
		List<Integer> uids = new ArrayList<Integer>();
		for (UserDo u : users) {
			uids.add(u.getUid());
		}
		return uids;
	}

	private static List<Integer> uids(List<UserDo> users) {
		// This reuses the varargs overload, so both sides of a comparison build their uid lists
		// the same way.
		return uids(users.toArray(new UserDo[0]));
	}
}
