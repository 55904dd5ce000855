/*
 * Parses a country/State/City XML into static nested maps: country code to province code to city
 * code to city name. checkCodes then turns three codes into a city name, using value when no match
 * is found. readXMLAgain gives fixed names for a few region codes. readXML must run before
 * checkCodes, since countryMap is only created while parsing. All state is static and shared by
 * every caller.
 */
package oms.mmc.fortunetelling;

import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据省份和住址ID判断返回城市
 * 
 */
public class sns_location_PullXMLCheckCityName {

	// 表示联系人中有 香港，澳门，国外的数据

	static InputStream inStream;
	/**
	 * Raw-typed inner maps; each province map holds city code to name strings.
	 */
	static Map<String, Map> provinceMap, countryMap;
	static HashMap<String, String> cityMap;
	/**
	 * value is what checkCodes returns on a miss, and what readXMLAgain returns for codes other
	 * than its special regions.
	 */
	static String value = "未填写", provinceCode = "", countryCode = "";

	/**
	 * readXMLAgain reads these by index, so their order matters.
	 */
	final static String[] reservedValues = { "香港", "澳门", "海外" };

	public static void readXML(InputStream inStream) {
		sns_location_PullXMLCheckCityName.inStream = inStream;
		XmlPullParser parser = Xml.newPullParser(); /*
													 * //由android.util.Xml创建一个XmlPullParser实例
													 */
		try {
			parser.setInput(inStream, "UTF-8"); /* 设置输入流 并指明编码方式 */

			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Each parse starts a new top-level map, replacing any earlier result.
					countryMap = new HashMap<String, Map>();

					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();

					if (name.equals("CountryRegion")) {
						// Each CountryRegion gets a fresh province map, filled as its State end
						// tags arrive.
						provinceMap = new HashMap<String, Map>();
						countryCode = parser.getAttributeValue(null, "Code");
					}

					// 国家下属省份
					if (name.equals("State")) {
						// States without a Code attribute are stored under the empty-string key.
						cityMap = new HashMap<String, String>();
						if (parser.getAttributeValue(null, "Code") != null) {
							provinceCode = parser.getAttributeValue(null,
									"Code");
							// Prints the state name to standard output for province code "11".
							if (provinceCode.equals("11")) {
								System.out.println(parser.getAttributeValue(
										null, "Name"));
							}
						} else {

							provinceCode = "";

						}
					}
					if (name.equals("City")) {
						// Goes into the cityMap of the State currently open; a repeated city code
						// keeps the last name.
						cityMap.put(parser.getAttributeValue(null, "Code"),
								parser.getAttributeValue(null, "Name"));
					}
					break;
				case XmlPullParser.END_TAG:
					name = parser.getName();
					if (name.equals("State")) {
						// Stored at the end tag, so a repeated province code within a country
						// replaces the earlier one.
						provinceMap.put(provinceCode, cityMap);
					}
					if (name.equals("CountryRegion")) {
						countryMap.put(countryCode, provinceMap);
					}
					break;
				}
				eventType = parser.next();
			}

			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String checkCodes(String countryCode, String proviceCode,
			String CityCode) {
		// Not inside the try, so calling before readXML has set countryMap throws
		// NullPointerException.
		Map<String, Map> conMap = countryMap.get(countryCode);
		String city = null;
		try {
			// An unknown country or province makes a map null; the resulting NullPointerException
			// is swallowed and city stays null.
			Map<String, String> proMap = conMap.get(proviceCode);
			city = proMap.get(CityCode);
		} catch (NullPointerException e) {
		}

		if (city == null) {
			// For example, country "99", which is not in the data, returns "未填写".
			city = value;
		}

		return city;
	}

	/**
	 * 如果解析为空则给予指定判断
	 * @param inStream
	 * @param coun
	 * @param pro
	 * @param city
	 * @return
	 */
	public static String readXMLAgain(InputStream inStream, String coun,
			String pro, String city) {

		// inStream and city are ignored. coun must not be null. For example, coun "1" with pro
		// "81" gives "香港". Other codes return value.
		String value = sns_location_PullXMLCheckCityName.value;
		if (coun.equals("1")) {
			if (pro.equals("81")) {
				// 香港
				value = reservedValues[0];
			}

			if (pro.equals("82")) {
				// 澳门
				value = reservedValues[1];
			}
		}
		// Country "0" maps to 海外 whatever pro is.
		if (coun.equals("0")) {
			// 海外
			value = reservedValues[2];
		}

		return value;
	}
}
