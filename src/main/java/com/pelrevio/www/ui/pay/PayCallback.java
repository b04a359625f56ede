package com.pelrevio.www.ui.pay;

/**
 * How an Alipay payment started by AlipayHelper ended; called on the main thread.
 */
public abstract class PayCallback {

    /** Alipay confirmed the payment (result 9000). */
    public abstract void paySuccess();

    /** The payment failed (any result other than the three below). */
    public abstract void payFail();

    /** Alipay is still processing; the result is not known yet (result 8000). */
    public abstract void payConfirm();

    /** The user left without paying (result 6001). */
    public abstract void payCancel();
}
