/*
 * Lists selectable traits with integer keys and labels. Key 0 is DEFAULT, which serves as the
 * fallback for lookups and is left out of the selector list.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum LikeFemaleEnum implements ISelector {
    DEFAULT(0, "不想填写"),
    A(1, "成熟魅力"),
    B(2, "落落大方"),
    C(3, "眉清目秀"),
    D(4, "性感妩媚"),
    E(5, "善解人意"),
    F(6, "雍容华贵"),
    G(7, "活泼开朗"),
    H(8, "娇小可爱"),
    I(9, "温柔体贴"),
    J(10, "御姐风范");;

    public Integer key;
    public String value;

    private LikeFemaleEnum(Integer key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns DEFAULT rather than null when the key is null or matches no constant, so callers
     * always get a constant.
     */
    public static LikeFemaleEnum getItem(Integer key) {
        if (key != null)
            for (LikeFemaleEnum item : LikeFemaleEnum.values())
                if (item.key.equals(key))
                    return item;
        return LikeFemaleEnum.DEFAULT;
    }

    /**
     * Does not depend on the constant it is called on; returns true for null or 0.
     */
    public boolean isUndefine(Integer key) {
        return key == null || key == 0;
    }

    /**
     * Builds a new list of key/label pairs for every constant except DEFAULT, in declaration
     * order.
     */
    @Override
    public List<SelectorDo> getSelectors() {
        List<SelectorDo> selectors = new ArrayList<SelectorDo>();
        for (LikeFemaleEnum item : LikeFemaleEnum.values()) {
            if (item != LikeFemaleEnum.DEFAULT)
                selectors.add(new SelectorDo(item.key, item.value));
        }
        return selectors;
    }

}
