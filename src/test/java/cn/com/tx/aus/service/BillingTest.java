package cn.com.tx.aus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.dao.domain.UserVipDo;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.VipUtil;

/**
 * Payments are never made: an order needs a sell of the price table, nothing the app calls gives
 * VIP, coins or a chat link; only coins the test gives buy a link.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Test
	public void paymentsStayUnpaidAndOnlyGivenCoinsBuyAChatLink() {
		UserDo me = Accounts.register(1, "付费", 1, 1);
		UserDo her = Accounts.register(2, "她", 1, 1);
		UserDo other = Accounts.register(2, "另一个", 1, 1);
		// ChatService calls take only the other user's uid. The acting user is F.user, so it is
		// set after all three registrations.
		F.user = me;
		ChatService chat = ChatService.getInstance();

		assertTrue(PayService.getInstance().newOrder(0).isError());
		assertTrue(chat.hasLink(her.getUid()).isError());
		assertTrue(chat.buyLink(her.getUid()).isError());
		// Without coins, neither checking nor buying a link succeeds, and no VIP bits are set.
		assertEquals(0, vip(me).getVip().intValue());

		// One coin is given. Buying the link to her spends it, so the buy for another user fails
		// and the balance ends at 0.
		Backend.giveCoins(me.getUid(), 1);
		assertTrue(VipUtil.isCoinUser(vip(me).getVip()));
		assertFalse(chat.buyLink(her.getUid()).isError());
		assertFalse(chat.hasLink(her.getUid()).isError());
		assertTrue(chat.buyLink(other.getUid()).isError());
		assertEquals(0, vip(me).getCoin().intValue());
	}

	/**
	 * Asks the server each time, so the checks made after giveCoins see the new state.
	 */
	private static UserVipDo vip(UserDo user) {
		return JsonUtil.Json2T(UserService.getInstance().getVipInfo(user.getUid(), user.getSkey()).getResut().toString(),
				UserVipDo.class);
	}
}
