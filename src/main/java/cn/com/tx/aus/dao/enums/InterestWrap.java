/*
 * Packs a list of interest codes into one long bitmask, with bit n for code n, and unpacks a mask
 * back into codes, enum constants or a display string. Encoding drops codes that
 * InterestEnum.getInterest cannot find. The description path decodes the mask with
 * rstToInteresAsKeys, then looks each code up again and joins the labels.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InterestWrap {
    /**
     * Highest bit the decoders test, equal to the largest InterestEnum key. The encoder shifts an
     * int, so keys must stay below 31.
     */
    private static final int MAX_MOVE = 21;

    /**
     * Null or empty input gives 0. Each known code sets bit key; unknown or null codes are
     * skipped, and a duplicate code sets the same bit again. Example: [1, 3] gives 2 | 8 = 10.
     */
    public static Long interestsToRst(List<Integer> interests) {
        if (interests == null || interests.size() == 0)
            return 0l;
        long rst = 0l;
        for (Integer i : interests) {
            InterestEnum interest = InterestEnum.getInterest(i);
            if (interest == null)
                continue;
            rst |= (1 << interest.key);
        }
        return rst;
    }

    /**
     * Tests bits 1 to MAX_MOVE and returns the codes in ascending order, so 10 yields [1, 3]. Bit
     * 0, set by DEFAULT, is never read, so a mask of 1 yields an empty list.
     */
    public static List<Integer> rstToInteresAsKeys(Long rst) {
        List<Integer> interests;
        if (rst != null && rst != 0l) {
            interests = new ArrayList<Integer>();
            for (int i = 1; i <= MAX_MOVE; i++) {
                if (((rst & (1 << i)) > 1))
                    interests.add(InterestEnum.getInterest(i).key);
            }

        } else {
            interests = new ArrayList<Integer>();
        }
        return interests;
    }

    /**
     * Null or 0 gives a fixed-size list holding only DEFAULT, so adding to it throws. A nonzero
     * mask with no bit from 1 to 21 set, such as 1, gives an empty list instead.
     */
    public static List<InterestEnum> rstToInterests(Long rst) {
        List<InterestEnum> interests;
        if (rst != null && rst != 0l) {
            interests = new ArrayList<InterestEnum>();
            for (int i = 1; i <= MAX_MOVE; i++) {
                if (((rst & (1 << i)) > 1))
                    interests.add(InterestEnum.getInterest(i));
            }

        } else {
            interests = Arrays.asList(InterestEnum.DEFAULT);
        }
        return interests;
    }

    public static String getInterestDesc(Long interest) {
        if (interest == null || interest == 0l)
            return "";
        List<Integer> keys = InterestWrap.rstToInteresAsKeys(interest);
        return getInterestDesc(keys);
    }

    /**
     * Appends the label of each known, non-DEFAULT code, followed by a one-character separator.
     * The final substring cuts the trailing separator; if every code is skipped, the result is
     * empty.
     */
    public static String getInterestDesc(List<Integer> keys) {
        if (keys == null || keys.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Integer key : keys) {
            InterestEnum ie = InterestEnum.getInterest(key);
            if (ie == null || ie == InterestEnum.DEFAULT) continue;
            sb.append(ie.value).append("　");
        }
        if (sb.length() == 0)
            return "";
        return sb.substring(0, sb.length() - 1);
    }


    public enum InterestEnum implements ISelector {
        DEFAULT(0, "未设置"),
        A(1, "上网"),
        B(2, "跳舞"),
        C(3, "汽车"),
        D(4, "宠物"),
        E(5, "摄影"),
        F(6, "电影"),
        G(7, "音乐"),
        H(8, "写作"),
        I(9, "购物"),
        J(10, "手工"),
        K(11, "园艺"),
        L(12, "展览"),
        M(13, "烹饪"),
        N(14, "读书"),
        O(15, "绘画"),
        P(16, "网络"),
        R(17, "电脑"),
        S(18, "运动"),
        T(19, "旅游"),
        U(20, "游戏"),
        V(21, "其他");

        public Integer key;
        public String value;

        private InterestEnum(Integer key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Does a linear scan and returns null for a null or unmatched key, which the methods above
         * treat as skip.
         */
        public static InterestEnum getInterest(Integer key) {
            if (key == null)
                return null;
            for (InterestEnum interest : InterestEnum.values())
                if (interest.key.equals(key))
                    return interest;
            return null;
        }

        /**
         * Ignores the constant it is called on; returns true for null or 0, the DEFAULT key.
         */
        public boolean isUndefine(Integer key) {
            return key == null || key == 0;
        }

        /**
         * Returns a new list of key/label pairs in declaration order, leaving out DEFAULT.
         */
        @Override
        public List<SelectorDo> getSelectors() {
            List<SelectorDo> selectors = new ArrayList<SelectorDo>();
            for (InterestEnum interest : InterestEnum.values()) {
                if (interest != InterestEnum.DEFAULT)
                    selectors.add(new SelectorDo(interest.key, interest.value));
            }
            return selectors;
        }
    }
}
