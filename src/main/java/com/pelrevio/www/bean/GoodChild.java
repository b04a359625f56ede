/*
 * Declares no fields or methods; it only marks its instances as Serializable.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class GoodChild implements Serializable {
}
