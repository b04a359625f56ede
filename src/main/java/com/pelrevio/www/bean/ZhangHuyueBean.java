package com.pelrevio.www.bean;

public class ZhangHuyueBean extends ABaseBean {


    public boolean opened;
    /**
     * Amounts are floats, so sums can pick up rounding error; totalCardBalance alone is a String.
     */
    public float cardAmount;//（float）储值金额
    public float exchangedAmount;//（float）已兑换额度（包含已生成兑换订单
    public float mkCardBalance; //（float）市场卡余额：
    public String backgroundImgUrl;
    public int cardType;//（int）卡类型 0虚拟卡1实体卡2副卡
    public String code;
    public String userId; //（String）用户Id
    public String userName; //（String）用户姓名
    public float spCardBalance;
    public String exchangeDescription;
    public int bgImgHeight;
    /**
     * This is a String while the other balances are floats.
     */
    public String totalCardBalance;
    public int bgImgWidth;
    public boolean hasPassword; //（boolean）修改标识：true，已设置 false，未设置
    public int discountNum;//折扣券总数量
    /**
     * The value is "true" or "false" as a String, unlike the boolean flags around it.
     */
    public String isSuperiorOrderCanUseMkCard; //优品订单能否使用市场卡 true  能    false 不能
    public float discouponFavorableMoney;//当前用户折扣券优惠额度
    public boolean isAllStoreDiscoupon; //是否是全店通用折扣券
    public boolean isMarket; //修改标识：true，市场卡 false，供应商卡
    public boolean useBalanceToPay; //是不是用余额支付


}
