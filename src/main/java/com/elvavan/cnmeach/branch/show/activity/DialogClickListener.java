package com.elvavan.cnmeach.branch.show.activity;

/**
 * What TalreraShowTimeActivity declares it implements besides the room's listeners, in no folder: nothing calls a
 * member of it, so it has none.
 */
interface DialogClickListener {
}
