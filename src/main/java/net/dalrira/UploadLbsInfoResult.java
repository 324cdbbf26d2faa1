/*
 * Adds nothing to HttpResultWrap except a Serializable declaration and a version constant.
 */
package net.dalrira;

import java.io.Serializable;

public class UploadLbsInfoResult extends HttpResultWrap implements Serializable {

    private static final long serialVersionUID = 1L;
}
