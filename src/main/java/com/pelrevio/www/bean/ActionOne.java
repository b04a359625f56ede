/*
 * Declares no fields or methods, so an instance carries no data beyond its identity.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ActionOne implements Serializable {
}
