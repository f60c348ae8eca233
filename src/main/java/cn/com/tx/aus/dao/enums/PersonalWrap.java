/*
 * Converts between a list of personality codes and a long bitmask, using bit n for code n. It can
 * also turn a mask into codes, PersonalEnum constants or a joined label string. getPersonal
 * decides which codes are known. Encoding skips unknown codes, and the description step looks
 * codes up again and drops DEFAULT.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalWrap {
    /**
     * Top bit the decoders check, the same as the largest PersonalEnum key. Keys are shifted as
     * int, so they have to stay under 31.
     */
    private static final int MAX_MOVE = 18;

    /**
     * Returns 0 for a null or empty list. Otherwise it ORs 1 << key for each recognised code, so
     * [2, 5] gives 4 | 32 = 36. Nulls and unknown codes add nothing, and repeated codes change
     * nothing.
     */
    public static Long personalsToRst(List<Integer> personals) {
        if (personals == null || personals.size() == 0)
            return 0l;
        long rst = 0l;
        for (Integer i : personals) {
            PersonalEnum personal = PersonalEnum.getPersonal(i);
            if (personal == null)
                continue;
            rst |= (1 << personal.key);
        }
        return rst;
    }

    /**
     * Checks bits 1 through 18 in ascending order, so 36 decodes to [2, 5]. Null or 0 gives an
     * empty list. Bit 0 is never read, so a mask of 1 also gives an empty list.
     */
    public static List<Integer> rstTopersonalsKeys(Long rst) {
        List<Integer> personals;
        if (rst != null && rst != 0l) {
            personals = new ArrayList<Integer>();
            for (int i = 1; i <= MAX_MOVE; i++) {
                if (((rst & (1 << i)) > 1))
                    personals.add(PersonalEnum.getPersonal(i).key);
            }

        } else {
            personals = new ArrayList<Integer>();
        }
        return personals;
    }

    /**
     * For null or 0, returns a fixed-size single-element list holding DEFAULT, and adding to it
     * throws. A nonzero mask without bits 1–18, such as 1, returns an empty ArrayList instead.
     */
    public static List<PersonalEnum> rstTopersonals(Long rst) {
        List<PersonalEnum> personals;
        if (rst != null && rst != 0l) {
            personals = new ArrayList<PersonalEnum>();
            for (int i = 1; i <= MAX_MOVE; i++) {
                if (((rst & (1 << i)) > 1))
                    personals.add(PersonalEnum.getPersonal(i));
            }

        } else {
            personals = Arrays.asList(PersonalEnum.DEFAULT);
        }
        return personals;
    }

    /**
     * Returns an empty string for null or 0; otherwise it decodes the mask into keys and hands
     * them to the list overload.
     */
    public static String getPersonalDesc(Long personal) {
        if (personal == null || personal == 0l)
            return "";
        List<Integer> keys = PersonalWrap.rstTopersonalsKeys(personal);
        return getPersonalDesc(keys);
    }

    /**
     * Keeps list order, skips unknown and DEFAULT codes, and puts a one-character separator after
     * each label. The trailing separator is then trimmed. If no label is added, it returns an
     * empty string.
     */
    public static String getPersonalDesc(List<Integer> keys) {
        if (keys == null || keys.size() == 0)
            return "";
        StringBuilder sb = new StringBuilder();
        for (Integer key : keys) {
            PersonalEnum ie = PersonalEnum.getPersonal(key);
            if (ie == null || ie == PersonalEnum.DEFAULT) continue;
            sb.append(ie.value).append("　");
        }
        if (sb.length() == 0)
            return "";
        return sb.substring(0, sb.length() - 1);
    }


    public enum PersonalEnum implements ISelector {
        DEFAULT(0, "未设置"),
        A(1, "孝顺"),
        B(2, "闷骚"),
        C(3, "冷静"),
        D(4, "讲义气"),
        E(5, "宅"),
        F(6, "感性"),
        G(7, "体贴"),
        H(8, "憨厚"),
        I(9, "稳重"),
        J(10, "好强"),
        K(11, "温柔"),
        L(12, "自我"),
        M(13, "正直"),
        N(14, "幽默"),
        O(15, "勇敢"),
        P(16, "责任心"),
        R(17, "好动"),
        S(18, "随和");

        public Integer key;
        public String value;

        private PersonalEnum(Integer key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Searches linearly and returns null for a null key or a key with no match.
         */
        public static PersonalEnum getPersonal(Integer key) {
            if (key == null)
                return null;
            for (PersonalEnum personal : PersonalEnum.values())
                if (personal.key.equals(key))
                    return personal;
            return null;
        }

        /**
         * Returns true for null or 0, regardless of the receiver.
         */
        public boolean isUndefine(Integer key) {
            return key == null || key == 0;
        }

        /**
         * Returns a new list of every constant except DEFAULT, as key/label pairs in declaration
         * order.
         */
        @Override
        public List<SelectorDo> getSelectors() {
            List<SelectorDo> selectors = new ArrayList<SelectorDo>();
            for (PersonalEnum personal : PersonalEnum.values()) {
                if (personal != PersonalEnum.DEFAULT)
                    selectors.add(new SelectorDo(personal.key, personal.value));
            }
            return selectors;
        }
    }
}
