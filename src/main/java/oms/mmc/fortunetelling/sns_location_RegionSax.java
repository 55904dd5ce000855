/*
 * Parses a region XML and records the Name and Code of every CountryRegion element in document
 * order. These go into two static lists that stay index-aligned. Both lists are replaced at the
 * start of each parse.
 */
package oms.mmc.fortunetelling;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取所有国家
 * 
 */
public class sns_location_RegionSax {

    public static List<String> countryNameList;
    public static List<String> countryCodeList;

    /**
     * Code "1" is the country code that readXMLAgain treats specially for 香港 and 澳门.
     */
    public static String defaultContryName = "中国", defaultContryCode = "1";

    public static void readXML(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
        try {
            System.out.println("开始解析国家字段");
            parser.setInput(inStream, "UTF-8"); // 设置输入流 并指明编码方式

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    countryNameList = new ArrayList();
                    countryCodeList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals("CountryRegion")) {
                        // A missing attribute adds null, which keeps the two lists aligned by
                        // index.
                        countryNameList.add(parser.getAttributeValue(null, "Name"));
                        countryCodeList.add(parser.getAttributeValue(null, "Code"));

                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    break;
                }
                eventType = parser.next();
            }

            // Reached only when parsing finishes without an exception.
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否在国家内
     */
    static boolean isIn = false;

}
