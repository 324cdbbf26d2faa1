package net.dalrira;

import net.BaseResponse;

/**
 * The answer to an unforbid request (FastIQ); the error it carries is BaseResponse's.
 */
public class UnForbid extends BaseResponse {
}
