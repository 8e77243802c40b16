package kr.lorriren.common;

/**
 * Opaque ARGB values (alpha 0xFF); silver and silverAlt hold the same value.
 */
public class Colors
{
    public static int grayLight = 0xFFF25C05;
    public static int white = 0xFFFFFFFF;
    public static int grayDark = 0xFF677CFF;
    public static int blueGray = 0xFF777777;
    public static int blueLight = 0xFF999999;
    public static int cream = 0xFFF28705;
    public static int silver = 0xFF93A605;
    public static int silverAlt = 0xFF93A605;
    public static int orangeLight = 0xFFFF632C;
    public static int navy = 0xFF4B0082;
    public static int slate = 0xFF363636;
    public static int purple = 0xFF6478FF;
    public static int black = 0xFF000000;
    public static int green = 0xFF8C96FF;
    public static int teal = 0xFF646EB4;
}
