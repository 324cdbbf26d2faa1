package com.elvavan.cnmeach.newpack.util.effect;

/**
 * A show room's theme, written from its caller (TalreraShowTimeActivity: a room's theme other
 * than TYPE_NULL is played). No code names a theme of a room: TYPE_NULL is the one known.
 */
public enum ThemeType {
	TYPE_NULL
}
