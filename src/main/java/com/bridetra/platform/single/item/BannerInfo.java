/*
 * A GameItem read from the promotion reply's banners array; it adds nothing.
 */
package com.bridetra.platform.single.item;

public class BannerInfo extends GameItem {
}
