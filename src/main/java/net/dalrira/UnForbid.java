package net.dalrira;

import com.elvavan.cnmeach.common.NameSpace;

import net.BaseResponse;

/**
 * The answer to lifting a user's plaza ban (FastIQ.setData with the user's name); only its error
 * code is read. The namespace is this build's own: the backend stand-in answers it.
 */
@NameSpace(to = "plaza", desc = "jabber:iq:plaza:speak:unforbid")
public class UnForbid extends BaseResponse {
}
