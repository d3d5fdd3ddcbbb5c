/*
 * Second abstract alias of AdLoadListener, adding no members.
 */
package com.synovan.ads;

public abstract class AdListener2 extends AdLoadListener {

}
