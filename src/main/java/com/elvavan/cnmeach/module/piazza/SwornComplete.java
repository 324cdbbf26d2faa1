package com.elvavan.cnmeach.module.piazza;

import java.io.Serializable;

/** A completed sworn brotherhood, as a plaza tweet announces it. */
public class SwornComplete implements Serializable {
	private static final long serialVersionUID = 1L;
}
