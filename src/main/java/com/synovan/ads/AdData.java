/*
 * Empty payload type passed to AdCallback.onAdEvent.
 */
package com.synovan.ads;

public class AdData {
}
