/*
 * Links numeric ids to display names and to a PayType constant; only ALIPAY, DEBIT, CREDIT and
 * WECHAT have one. DEFAULT at id 0 has a null type and is omitted from the selector list.
 */
package cn.com.tx.aus.dao.enums;

import cn.com.tx.aus.dao.ISelector;
import cn.com.tx.aus.dao.SelectorDo;

import java.util.ArrayList;
import java.util.List;

public enum PayTypeEnum implements ISelector {
    DEFAULT(0, "错误", null),
    ALIPAY(1, "支付宝", PayType.ALIPAY),
    DEBIT(2, "储蓄卡", PayType.DEBIT),
    CREDIT(3, "信用卡", PayType.CREDIT),
    WECHAT(4, "微    信", PayType.WECHAT);


    /**
     * Stored as a primitive int, so the lookup below unboxes its Integer argument.
     */
    public int id;
    public String name;
    public PayType type;

    private PayTypeEnum(int id, String name,PayType type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }


    /**
     * Returns the first constant with an equal id, or null when none matches. The id must not be
     * null, because unboxing it for the comparison would throw.
     */
    public static PayTypeEnum getPayTypeEnumById(Integer id) {
        for (PayTypeEnum frpEnum : PayTypeEnum.values()) {
            if (frpEnum.id == id) {
                return frpEnum;
            }
        }

        return null;
    }

    /**
     * Builds a fresh list of id/name pairs in declaration order, leaving out DEFAULT.
     */
    @Override
    public List<SelectorDo> getSelectors() {
        List<SelectorDo> selectors = new ArrayList<SelectorDo>();
        for (PayTypeEnum frpEnum : PayTypeEnum.values()) {
            if (frpEnum != PayTypeEnum.DEFAULT) {
                selectors.add(new SelectorDo(frpEnum.id, frpEnum.name));
            }
        }

        return selectors;
    }
}
