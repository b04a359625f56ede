/*
 * An empty Serializable type with no members, so its instances carry no data.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class GoodClass implements Serializable {
}
