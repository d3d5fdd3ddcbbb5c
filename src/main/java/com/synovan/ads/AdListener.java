/*
 * Abstract alias of AdLoadListener, adding no members.
 */
package com.synovan.ads;

public abstract class AdListener extends AdLoadListener {

}
