package com.fenvilix.healthchecker.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * International dialling codes of countries, looked up by ISO 3166 two-letter code.
 */
public class CountryCodeUtils {

    private static final String CODES =
            "AD:376,AE:971,AL:355,AM:374,AR:54,AT:43,AU:61,AZ:994,BA:387,BE:32,BG:359,BH:973,BR:55,"
            + "BY:375,CA:1,CH:41,CL:56,CN:86,CO:57,CY:357,CZ:420,DE:49,DK:45,DZ:213,EE:372,EG:20,"
            + "ES:34,FI:358,FO:298,FR:33,GB:44,GE:995,GI:350,GR:30,HK:852,HR:385,HU:36,ID:62,IE:353,"
            + "IL:972,IN:91,IQ:964,IR:98,IS:354,IT:39,JO:962,JP:81,KE:254,KR:82,KW:965,KZ:7,LB:961,"
            + "LI:423,LT:370,LU:352,LV:371,MA:212,MC:377,MD:373,ME:382,MK:389,MT:356,MX:52,MY:60,"
            + "NG:234,NL:31,NO:47,NZ:64,OM:968,PE:51,PH:63,PK:92,PL:48,PT:351,QA:974,RO:40,RS:381,"
            + "RU:7,SA:966,SE:46,SG:65,SI:386,SK:421,SM:378,TH:66,TN:216,TR:90,TW:886,UA:380,US:1,"
            + "UZ:998,VA:379,VN:84,ZA:27";

    private static final Map<String, String> PHONE_CODES = new HashMap<>();

    static {
        for (String entry : CODES.split(",")) {
            String[] pair = entry.split(":");
            PHONE_CODES.put(pair[0], pair[1]);
        }
    }

    /**
     * The dialling code (digits only, e.g. "370" for "lt"), or "" for an unknown country.
     */
    public static String getPhone(String isoCountryCode) {
        if (isoCountryCode == null) {
            return "";
        }
        String code = PHONE_CODES.get(isoCountryCode.toUpperCase(Locale.ROOT));
        return code == null ? "" : code;
    }
}
