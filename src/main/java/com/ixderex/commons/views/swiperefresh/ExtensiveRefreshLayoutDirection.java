/*
 * Maps the integer codes 0 to 3 to refresh directions, and getFromInt finds a direction by
 * scanning every constant.
 */
package com.ixderex.commons.views.swiperefresh;

/**
 * Direções de atualização; valores desconhecidos em {@link #getFromInt(int)} resultam em BOTH.
 */
public enum ExtensiveRefreshLayoutDirection {
    TOP(0), BOTTOM(1), BOTH(2), NONE(3);

    private int mValue;

    ExtensiveRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    public static ExtensiveRefreshLayoutDirection getFromInt(int value) {
        for (ExtensiveRefreshLayoutDirection direction : ExtensiveRefreshLayoutDirection.values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }

        // Any unmatched code lands here. For example, getFromInt(3) returns NONE, but
        // getFromInt(5) returns BOTH.
        return ExtensiveRefreshLayoutDirection.BOTH;
    }
}
