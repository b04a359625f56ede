/*
 * Declares an empty class with no state, so instances differ only by their type.
 */
package com.pelrevio.www.bean;

public class FinishPay {
}
