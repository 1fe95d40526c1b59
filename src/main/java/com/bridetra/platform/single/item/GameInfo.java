/*
 * A GameItem read from the promotion reply's games array; it adds nothing.
 */
package com.bridetra.platform.single.item;

public class GameInfo extends GameItem {
}
