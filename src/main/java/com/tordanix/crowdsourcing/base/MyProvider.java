/*
 * Subclasses FileProvider without adding members, so it behaves exactly like FileProvider.
 */
package com.tordanix.crowdsourcing.base;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {
}
