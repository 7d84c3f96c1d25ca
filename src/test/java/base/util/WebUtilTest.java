/*
 * Checks that WebUtil.bindToModel fills a bean's String setters from request parameters looked up
 * by the lower-cased property name, leaving other setters untouched.
 */
package base.util;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebUtilTest {

	/**
	 * Fields are read directly in the assertions since the bean has no getters.
	 */
	public static class Member {
		private String userName;
		private String email = "old";
		private int age = 1;

		public void setUserName(String userName) { this.userName = userName; }
		public void setEmail(String email) { this.email = email; }
		public void setAge(int age) { this.age = age; }
	}

	@Test
	public void bindToModelFillsStringSettersByLowercaseName() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", "hong");
		params.put("userName", "ignored");
		params.put("age", "30");
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> params.get(args[0]));

		Member member = (Member) new WebUtil().bindToModel(request, new Member());
		// The lookup uses "username", so the value under "userName" is never read.
		assertEquals("hong", member.userName);
		// A missing parameter is set as "", replacing "old".
		assertEquals("", member.email);
		// The int setter is not called, so age keeps 1.
		assertEquals(1, member.age);
	}
}
