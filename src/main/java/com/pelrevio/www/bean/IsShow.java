/*
 * Declares no fields or methods, so an instance carries no data beyond its type.
 */
package com.pelrevio.www.bean;

public class IsShow {

}
