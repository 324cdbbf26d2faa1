/*
 * Pairs an Android LinearLayout with a popularity string; both fields are public, so the getters
 * and setters are only one way of reaching them.
 */
package net.dalrira;

import android.widget.LinearLayout;

public class EvaluationItem {
	public LinearLayout layout;
	public String popularity;
	public LinearLayout getLayout() {
		return layout;
	}
	public String getPopularity() {
		return popularity;
	}
	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}
	public void setPopularity(String popularity) {
		this.popularity = popularity;
	}
	

}
