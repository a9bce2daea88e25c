/*
 * Mutable holder of public int fields and a photo file name, with no logic.
 */
package com.taldeza.ghoolehamrah.dataClasses;

public class Painting {
    public int coverId, type, width, height, x, y;
    public String photoFileName;
}
