/*
 * Shared UI colors as packed 32-bit ints. The fields are public and not final, so any code can
 * reassign one and every later reader sees the new color.
 */
package kr.lorriren.common;

/**
 * Opaque ARGB values (alpha 0xFF), named for their hue.
 */
public class Colors
{
    public static int orange = 0xFFF25C05;
    public static int white = 0xFFFFFFFF;
    public static int cornflowerBlue = 0xFF677CFF;
    public static int gray = 0xFF777777;
    public static int lightGray = 0xFF999999;
    public static int amber = 0xFFF28705;
    public static int olive = 0xFF93A605;
    public static int orangeRed = 0xFFFF632C;
    public static int indigo = 0xFF4B0082;
    public static int darkGray = 0xFF363636;
    public static int blue = 0xFF6478FF;
    public static int black = 0xFF000000;
    public static int periwinkle = 0xFF8C96FF;
    public static int slateBlue = 0xFF646EB4;
}
