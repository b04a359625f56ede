/*
 * An empty class with no fields or methods for subclasses.
 */
package com.pelrevio.www.tangram.bean;

public class BaseBean {
}
