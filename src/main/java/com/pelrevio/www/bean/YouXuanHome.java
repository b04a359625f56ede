/*
 * An empty Serializable class with no fields or methods; it serves only as a type.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class YouXuanHome implements Serializable {
}
