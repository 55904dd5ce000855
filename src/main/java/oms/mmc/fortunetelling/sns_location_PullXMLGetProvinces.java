/*
 * Parses a location XML and keeps the names and codes of the States under one country. The results
 * go into two public static lists. readXML is the only writer, and the lists stay null until it
 * first runs.
 */
package oms.mmc.fortunetelling;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取一个国家的所有省份
 * 
 */
public class sns_location_PullXMLGetProvinces {

    /**
     * Filled by readXML with only the default country's states, index-aligned.
     */
    public static List<String> provinceNameList;
    /**
     * Index-aligned with provinceNameList: entry i of each comes from the same State tag.
     */
    public static List<String> provinceCodeList;

    /**
     * A State counts only inside the CountryRegion whose Code equals this value.
     */
    public static String defaultContryCode = "1";

    /**
     * Fresh lists are made at START_DOCUMENT, so each call replaces earlier results. A parse error
     * is printed and leaves whatever was gathered up to then.
     */
    public static void readXML(InputStream inStream) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(inStream, "UTF-8");
            // The flag changes only when a CountryRegion tag starts, so each State is judged by
            // the country opened most recently.
            boolean isIn = false;
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    provinceNameList = new ArrayList<String>();
                    provinceCodeList = new ArrayList<String>();
                    break;
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // 国家
                    if (name.equals("CountryRegion")) {
                        // A CountryRegion without a Code attribute gives null here, which never
                        // equals the default code.
                        isIn = defaultContryCode.equals(parser.getAttributeValue(null, "Code"));
                    }
                    // 国家下属省份
                    if (name.equals("State") && isIn) {
                        // A missing Name or Code attribute adds null, which keeps the two lists
                        // the same length.
                        provinceNameList.add(parser.getAttributeValue(null, "Name"));
                        provinceCodeList.add(parser.getAttributeValue(null, "Code"));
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
}
