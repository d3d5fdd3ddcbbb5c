/*
 * Abstract alias of NativeAdController with no members of its own.
 */
package com.synovan.ads;

public abstract class AdInstance extends NativeAdController {

}
