package com.quarilia.mit_atrade;

/**
 * 占位符
 */
public final class PlaceholderHolder {
}
