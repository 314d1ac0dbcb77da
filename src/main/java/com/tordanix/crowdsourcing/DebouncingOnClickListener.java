package com.tordanix.crowdsourcing;

/**
 * ButterKnife's debouncing click listener under the name the screens use: one click per frame,
 * handled in doClick.
 */
public abstract class DebouncingOnClickListener extends butterknife.internal.DebouncingOnClickListener {
}
