/*
 * Declares an empty class with no fields, methods or annotations.
 */
package org.garleria.space.util.manger;

public class SpaceModSoundManager {
}
