package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * 超级低价
 */
public class LowPriceActivity implements Serializable {

}
