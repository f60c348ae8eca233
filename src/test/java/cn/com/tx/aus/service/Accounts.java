package cn.com.tx.aus.service;

import static org.junit.Assert.assertFalse;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.AccountDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.server.Backend;
import cn.com.tx.aus.util.JsonUtil;

/**
 * Test accounts made by the app's fast registration against the backend replacement; like the
 * app, it takes the chat socket's address from the answer.
 */
public final class Accounts {

	private Accounts() {
	}

	public static UserDo register(int sex, String nick, int province, int city) {
		// Backend.start() has to run before the first UserService call. It throws if BaseService
		// was loaded first, and later calls do nothing.
		Backend.start();
		AusResultDo rst = UserService.getInstance().fastRegister(sex, nick, province, city, 0, 1, null);
		assertFalse(rst.getErrorMessage(), rst.isError());
		AccountDo account = JsonUtil.Json2T(rst.getResut().toString(), AccountDo.class);
		UserDo user = new UserDo();
		user.setUid(account.getUid());
		user.setSkey(account.getSkey());
		user.setPassword(account.getPassword());
		user.setSex(sex);
		user.setNick(nick);
		user.setProvince(province);
		user.setCity(city);
		// Every registration overwrites these globals, so the socket address always comes from the
		// most recent account.
		F.SOCKET_IP = account.getIp();
		F.SOCKET_PORT = account.getPort();
		return user;
	}
}
