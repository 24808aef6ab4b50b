/*
 * Brand identifiers that Gson reads from numeric strings; each constant also stores the same
 * number in a code field so it can be looked up by int. fromCode turns a number back into a
 * constant. getSmartTVCode picks one of the _STV constants by matching the Android manufacturer
 * string against brand substrings in a fixed order. The annotation text and the constructor
 * argument are equal for every constant, so JSON decoding and fromCode agree, and changing one
 * without the other would split them.
 */
package domain.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public enum DeviceBrand {

    // mobile
    @SerializedName("1")
    iPhone(1),
    @SerializedName("2")
    SamsungGalaxyS(2),
    @SerializedName("3")
    iPad(3),
    @SerializedName("4")
    SamsungGalaxyTab(4),
    
    @SerializedName("5")
    PeerTV(5),
    @SerializedName("8")
    Boxee(8),
    @SerializedName("9")
    Samsung(9),
    @SerializedName("11")
    HTC(11),
    @SerializedName("12")
    Blackberry(12),
    @SerializedName("13")
    Netgem(13),
    @SerializedName("14")
    Roku(14),
    @SerializedName("15")
    YouView(15),
    @SerializedName("21")
    MotorolaXoom(21),
    @SerializedName("22")
    PCMAC(22),
    @SerializedName("23")
    PCMACApplication(23),
    @SerializedName("24")
    XBox(24),
    @SerializedName("25")
    Playstation3(25),
    @SerializedName("26")
    Wii(26),
    @SerializedName("28")
    T20(28),
    @SerializedName("29")
    Zappaware(29),
    @SerializedName("30")
    Oregan(30),
    @SerializedName("31")
    AndroidTablet(31),
    @SerializedName("32")
    AndroidSmartphone(32),
    @SerializedName("33")
    ABox42(33),
    @SerializedName("34")
    Kaon(34),
    @SerializedName("35")
    TIVO(35),
    
    // Smart TVs
    @SerializedName("6")
    Vestel(6),
    @SerializedName("7")
    Vantage(7),
    @SerializedName("10")
    Toshiba(10),
    @SerializedName("16")
    LGTV(16),
    @SerializedName("17")
    PanasonicTV(17),
    @SerializedName("18")
    PhillipsTV(18),
    @SerializedName("19")
    SonyTV(19),
    @SerializedName("20")
    SamsungTV(20),
    @SerializedName("27")
    GoogleTV(27),
    @SerializedName("38")
    HiSenseTV(38),
    /**
     * Blaupunkt through Other use codes 200 to 212, a range separate from the 300 to 318 codes of
     * the matching _STV constants below.
     */
    @SerializedName("200")
    Blaupunkt(200),
    @SerializedName("201")
    Kunft(201),
    @SerializedName("202")
    Kubo(202),
    @SerializedName("203")
    Loewe(203),
    @SerializedName("204")
    Sharp(204),
    @SerializedName("205")
    TCL(205),
    @SerializedName("206")
    AOC(206),
    @SerializedName("207")
    Skyworth(207),
    @SerializedName("208")
    Haier(208),
    @SerializedName("209")
    Vizio(209),
    @SerializedName("210")
    Thomson(210),
    @SerializedName("211")
    Changhong(211),
    @SerializedName("212")
    Other(212),

    /**
     * Xiaomi (328) sits between the two blocks, and its _STV counterpart uses 329.
     */
    @SerializedName("328")
    Xiaomi(328),

    // Smart TVs
    @SerializedName("300")
    Toshiba_STV(300),
    @SerializedName("301")
    LG_STV(301),
    @SerializedName("302")
    Panasonic_STV(302),
    @SerializedName("303")
    Sony_STV(303),
    @SerializedName("304")
    Samsung_STV(304),
    @SerializedName("305")
    Hisense_STV(305),
    @SerializedName("306")
    Blaupunkt_STV(306),
    @SerializedName("307")
    Kunft_STV(307),
    @SerializedName("308")
    Kubo_STV(308),
    @SerializedName("309")
    Loewe_STV(309),
    @SerializedName("310")
    Sharp_STV(310),
    @SerializedName("311")
    TCL_STV(311),
    @SerializedName("312")
    AOC_STV(312),
    @SerializedName("313")
    Skyworth_STV(313),
    @SerializedName("314")
    Haier_STV(314),
    @SerializedName("315")
    Vizio_STV(315),
    @SerializedName("316")
    Thomson_STV(316),
    @SerializedName("317")
    Changhong_STV(317),
    @SerializedName("318")
    Other_STV(318),
    
    /**
     * Philips_STV uses 321, leaving a gap after 318. getSmartTVCode can return it, but it never
     * returns the PhillipsTV constant (18).
     */
    @SerializedName("321")
    Philips_STV(321),


    @SerializedName("329")
    Xiaomi_STV(329);


    /**
     * Set by the constructor and read by fromCode through getCode.
     */
    public int code;

    DeviceBrand(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument, or null for an unlisted number, so callers must check for null. For example,
     * fromCode(304) gives Samsung_STV and fromCode(36) gives null.
     */
    public static DeviceBrand fromCode(int code) {
        for (DeviceBrand item : values()) {
            if (item.getCode() == code) {
                return item;
            }
        }

        return null;
    }

    public int getCode() {
        return code;
    }
    
    /**
     * Tests substrings in the order written, and the first brand whose name appears anywhere in
     * the manufacturer string wins.
     */
    public static DeviceBrand getSmartTVCode() {
        String deviceBrandName = Build.MANUFACTURER;
        // Lowercasing makes the match case-insensitive: for example, "Sony" becomes "sony", misses
        // toshiba, lg and panasonic, and then returns Sony_STV.
        deviceBrandName = deviceBrandName.toLowerCase();
        if (deviceBrandName.contains("toshiba")) {
            return Toshiba_STV;
        } else if (deviceBrandName.contains("lg")) {
            return LG_STV;
        } else if (deviceBrandName.contains("panasonic")) {
            return Panasonic_STV;
        } else if (deviceBrandName.contains("sony")) {
            return Sony_STV;
        } else if (deviceBrandName.contains("samsung")) {
            return Samsung_STV;
        } else if (deviceBrandName.contains("hisense")) {
            return Hisense_STV;
        } else if (deviceBrandName.contains("blaupunkt")) {
            return Blaupunkt_STV;
        } else if (deviceBrandName.contains("kunft")) {
            return Kunft_STV;
        } else if (deviceBrandName.contains("kubo")) {
            return Kubo_STV;
        } else if (deviceBrandName.contains("loewe")) {
            return Loewe_STV;
        } else if (deviceBrandName.contains("sharp")) {
            return Sharp_STV;
        } else if (deviceBrandName.contains("tcl")) {
            return TCL_STV;
        } else if (deviceBrandName.contains("aoc")) {
            return AOC_STV;
        } else if (deviceBrandName.contains("skyworth")) {
            return Skyworth_STV;
        } else if (deviceBrandName.contains("haier")) {
            return Haier_STV;
        } else if (deviceBrandName.contains("vizio")) {
            return Vizio_STV;
        } else if (deviceBrandName.contains("thomson")) {
            return Thomson_STV;
        } else if (deviceBrandName.contains("changhong")) {
            return Changhong_STV;
        } else if (deviceBrandName.contains("philips")) {
            return Philips_STV;
        } else if (deviceBrandName.contains("xiaomi")) {
            return Xiaomi_STV;
        } else {
            // A manufacturer string that matches none of the listed substrings falls through to
            // Other_STV.
            return Other_STV;
        }
    }
}
