/*
 * Stand-in for the naming app's (起名解名) user class oms.mmc.naming.modul.UserInfo,
 * which is another app's code: only the fields NamingOrderAppImport sets.
 */
package oms.mmc.naming.modul;

public class UserInfo {

	public static class Name {
		public char[] familyName;
		public char[] givenName;
	}

	public static class Address {
		public int provinceId;
		public int cityId;
		public int districtId;
	}

	public static class BirthDay {
		public int dateType;
		public long dateTime;
	}

	public Name name = new Name();
	public int sex;
	public Address address = new Address();
	public BirthDay birthDay = new BirthDay();
}
