/*
 * Defines selectable traits with integer keys and labels, with DEFAULT at key 0 as the lookup
 * fallback and excluded from selectors.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum LikeMaleEnum implements ISelector {
    DEFAULT(0, "不想填写"),
    A(1, "温柔体贴"),
    B(2, "落落大方"),
    C(3, "稳重内敛"),
    D(4, "外表帅气"),
    E(5, "活泼开朗"),
    F(6, "幽默风趣"),
    G(7, "性格可爱"),
    H(8, "成熟魅力"),
    I(9, "运动阳光"),
    J(10, "诚实可靠");

    public Integer key;
    public String value;

    private LikeMaleEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Scans for an equal key and falls back to DEFAULT for a null or unknown key; it never returns
     * null.
     */
    public static LikeMaleEnum getItem(Integer key) {
        if (key != null)
            for (LikeMaleEnum item : LikeMaleEnum.values())
                if (item.key.equals(key))
                    return item;
        return LikeMaleEnum.DEFAULT;
    }

    /**
     * Works only on its argument, not on this; returns true when the key is null or 0.
     */
    public boolean isUndefine(Integer key) {
        return key == null || key == 0;
    }

    /**
     * Returns a fresh list of every non-DEFAULT constant as key/label pairs, in declaration order.
     */
    @Override
    public List<SelectorDo> getSelectors() {
        List<SelectorDo> selectors = new ArrayList<SelectorDo>();
        for (LikeMaleEnum item : LikeMaleEnum.values()) {
            if (item != LikeMaleEnum.DEFAULT)
                selectors.add(new SelectorDo(item.key, item.value));
        }
        return selectors;
    }

}
