/*
 * Plain holder of public String fields, none initialized, so each is null until assigned; integral
 * amounts stay unparsed text.
 */
package com.pelrevio.www.bean;

/*
* 签到响应数据
* */
public class SignResponse {
    public String op_flag;
    public String userIntegral;
    public String integral;
    public String nextIntegral;

    public String favorable_money;//签到送得的优惠券金额


    public String nextTime;

    public String info;
}
