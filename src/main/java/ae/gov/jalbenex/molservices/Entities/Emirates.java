/*
 * Enumerates the emirates with numeric codes that Gson reads from JSON strings through
 * @SerializedName. The codes don't follow declaration order (AbuDhabi has ordinal 0 but code 2),
 * so ordinal() can't stand in for code().
 */
package ae.gov.jalbenex.molservices.Entities;

import com.google.gson.annotations.SerializedName;

public enum Emirates {
    @SerializedName("2")
    AbuDhabi(2),
    @SerializedName("1")
    Dubai(1),
    @SerializedName("4")
    Sharjah(4),
    @SerializedName("3")
    Ajman(3),
    @SerializedName("7")
    RasAlKhaimah(7),
    @SerializedName("6")
    Fujairah(6),
    @SerializedName("5")
    UmmAlquwain(5);

    private int code = 0;

    public int code() {
        return code;
    }

    Emirates(int code) {
        this.code = code;
    }


    /**
     * Returns the emirate with the given code, or Dubai if none matches.
     */
    public static Emirates getEmirateForCode(int emirateCode) {
        // Dubai is the starting value, so any unmatched code falls back to it: 9 returns Dubai,
        // while 5 matches UmmAlquwain and returns that constant.
        Emirates emirate = Dubai;
        if (emirateCode == AbuDhabi.code) {
            emirate = AbuDhabi;
        } else if (emirateCode == Dubai.code) {
            emirate = Dubai;
        } else if (emirateCode == Sharjah.code) {
            emirate = Sharjah;
        } else if (emirateCode == Ajman.code) {
            emirate = Ajman;
        } else if (emirateCode == RasAlKhaimah.code) {
            emirate = RasAlKhaimah;
        } else if (emirateCode == Fujairah.code) {
            emirate = Fujairah;
        } else if (emirateCode == UmmAlquwain.code) {
            emirate = UmmAlquwain;
        }

        return emirate;
    }

}
