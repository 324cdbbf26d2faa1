/*
 * Abstract BroadcastReceiver tied to an Activity. Actions must be added to the shared filter
 * before registerReceiver, which registers through the activity and sets isregister. With a null
 * activity, both register and unregister do nothing.
 */
package net.dalrira;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public abstract class ChatBroadCast extends BroadcastReceiver implements
		ChatBroadCastInterface {
	public Activity activity;
	public boolean isregister = false;
	public IntentFilter filter = new IntentFilter();


	public ChatBroadCast(Activity act) {
		this.activity = act;
	}

	@Override
	public void registerReceiver() {
		if (this.activity != null) {
			this.activity.registerReceiver(this, this.filter);
			this.isregister = true;
		}
	}


	@Override
	public void unregisterReceiver() {
		if (this.activity != null) {
			try {
				// Failures here, such as unregistering a receiver that was never registered, are
				// caught, and isregister is cleared either way.
				this.activity.unregisterReceiver(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			this.isregister = false;
		}
	}
	
	public abstract void sendInitBroadCast() ;

}
