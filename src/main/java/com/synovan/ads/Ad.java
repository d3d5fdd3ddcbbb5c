/*
 * Abstract alias of NativeAdController that adds no members of its own.
 */
package com.synovan.ads;

public abstract class Ad extends NativeAdController {

}
