/*
 * Integer codes that tell FileSearch which map keys each match gets.
 */
package com.example.common;

public class SearchType {

	public static final int GALLERY=1;
	public static final int MUSIC=2;
	public static final int VIDEO=3;
	public static final int DOCUMENT=4;
	public static final int PACKAGE=5;
	
}
