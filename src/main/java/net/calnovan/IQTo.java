/*
 * Holds only compile-time string constants and no logic. Code that references them gets the
 * literal values inlined at compile time.
 */
package net.calnovan;

public class IQTo {
	/**
	 * The value is the plural "favorites", not the singular of the constant name.
	 */
	public static final String FAVORITE = "favorites";
	public static final String VCARD = "vcard";
	public static final String VCARD2 = "vcard2";
	public static final String MESSAGE = "message";
	public static final String GROUPCHAT = "groupchat";
	public static final String FUNCTIONS = "functions";
	public static final String MYPET = "pet";
	public static final String GIFT = "gift";
	public static final String CAR = "car";
	public static final String PROPS = "props";
	public static final String MIYOU = "miyou";
	public static final String OPERATION = "operation";
	public static final String REDPACKET = "redpacket";
	/**
	 * The constant name differs from its value, "ball". Match on the value when comparing strings.
	 */
	public static final String THROWBALL = "ball";
	public static final String MARRIAGE = "marriage";
	public static final String MARRIAGEGIFTS = "marriagegifts";
	public static final String ORG = "organizations";
	public static final String SYSTEXT = "systext";
	public static final String ACCUSATION = "accusation";
	public static final String WEDDING = "wedding";
    public static final String ORGRANK = "orgrank";
}
