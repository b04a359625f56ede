/*
 * ResultBean whose data is just a string rather than a structured object.
 */
package com.pelrevio.www.weex.bean;

public class LocationErrorBean extends ResultBean<String> {
}
