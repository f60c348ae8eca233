/*
 * Holds a three-option answer plus DEFAULT at key 0. Lookup falls back to DEFAULT, and only the
 * three real options are offered as selectors.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum MsexEnum implements ISelector {
    DEFAULT(0, "不想填写"),
    A(1, "能"),
    B(2, "不能"),
    C(3, "看情况");

    public Integer key;
    public String value;

    private MsexEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns DEFAULT when the key is null or no constant has that key.
     */
    public static MsexEnum getMsex(Integer key) {
        if (key != null)
            for (MsexEnum msex : MsexEnum.values())
                if (msex.key.equals(key))
                    return msex;
        return MsexEnum.DEFAULT;
    }

    /**
     * Returns true for null or 0, whatever constant it is called on.
     */
    public boolean isUndefine(Integer key) {
        return key == null || key == 0;
    }

    /**
     * Returns a new list of key/label pairs for A, B and C, in that order.
     */
    @Override
    public List<SelectorDo> getSelectors() {
        List<SelectorDo> selectors = new ArrayList<SelectorDo>();
        for (MsexEnum msex : MsexEnum.values()) {
            if (msex != MsexEnum.DEFAULT)
                selectors.add(new SelectorDo(msex.key, msex.value));
        }
        return selectors;
    }

}
