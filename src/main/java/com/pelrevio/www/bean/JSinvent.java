/*
 * Holds one string, faceToface, behind a plain getter and setter.
 */
package com.pelrevio.www.bean;

public class JSinvent {
	private String faceToface;
	public String getFaceToface() {
		return faceToface;
	}
	public void setFaceToface(String faceToface) {
		this.faceToface = faceToface;
	}
}
