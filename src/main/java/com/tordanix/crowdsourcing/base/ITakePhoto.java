/*
 * Declares an empty interface that has no methods or constants.
 */
package com.tordanix.crowdsourcing.base;

public interface ITakePhoto {
}
