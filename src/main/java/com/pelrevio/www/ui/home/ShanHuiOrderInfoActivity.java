package com.pelrevio.www.ui.home;

/**
 * 闪惠（到店付款）订单的详情：从订单列表和闪惠付款完成后打开，带 "orderId"。
 * <p>
 * It is the same screen as FlashOrderDetailActivity (same layout, same bound views, same order
 * detail request), so it extends it; ButterKnife finds ShanHuiOrderInfoActivity_ViewBinding by this
 * class's name and binds the inherited fields.
 */
public class ShanHuiOrderInfoActivity extends FlashOrderDetailActivity {
}
