/*
 * Parses a region XML and keeps only the cities of one province, the State whose Code and Name
 * equal defaultprovinceCode and defaultprovinceName, "44" and "广东" by default. Each City's name
 * and code go into two static lists that stay index-aligned. A static isIn flag, set at every
 * State start tag, decides whether the City tags that follow are collected. Changing the defaults
 * before calling readXML picks a different province.
 */
package oms.mmc.fortunetelling;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取所有城市地
 * 
 */
public class sns_location_PullXMLGetCitys {

    /**
     * Replaced at the start of each parse; null until readXML has run.
     */
    public static List<String> cityNameList;
    public static List<String> cityCodeList;

    public static String defaultprovinceName = "广东", defaultprovinceCode = "44";

    public static void readXML(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            parser.setInput(inStream, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    cityNameList = new ArrayList();
                    cityCodeList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // 国家下属省份
                    if (name.equals("State")) {

                        // Both Code and Name must match; a State with a Name but no Code throws on
                        // the null Code, and the outer catch ends parsing.
                        if (parser.getAttributeValue(null, "Name") != null
                                && parser.getAttributeValue(null, "Code").equals(defaultprovinceCode)
                                && parser.getAttributeValue(null, "Name").equals(defaultprovinceName)) {
                            isIn = true;
                        } else {
                            isIn = false;
                        }

                    }

                    // The flag is not reset at the State end tag, so it holds until the next State
                    // start tag.
                    if (name.equals("City") && isIn) {
                        cityNameList.add(parser.getAttributeValue(null, "Name"));
                        cityCodeList.add(parser.getAttributeValue(null, "Code"));
                    }

                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();

                    break;
                }
                eventType = parser.next();
            }

            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在广东省内
     */
    static boolean isIn = false;

    static void checkCity() {
        // Throws NullPointerException if readXML has never run; otherwise prints the collected
        // city names to standard output.
        String array[] = cityNameList.toArray(new String[cityNameList.size()]);
        System.out.println(Arrays.toString(array));

    }

}
