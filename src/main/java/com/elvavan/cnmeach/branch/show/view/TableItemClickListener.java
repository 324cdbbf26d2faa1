package com.elvavan.cnmeach.branch.show.view;

import android.view.View;

/**
 * A tap on one of NewTableView's rows: the row's tag is its index among the rows (dividers not
 * counted), handed to the table's callback. Written from its caller, NewTableView.rebuildViews.
 */
class TableItemClickListener implements View.OnClickListener {

	private final NewTableView tableView;

	TableItemClickListener(NewTableView tableView) {
		this.tableView = tableView;
	}

	@Override
	public void onClick(View v) {
		if (tableView.tableAdapter != null) {
			tableView.tableAdapter.onTableItemCellContentClicked((Integer) v.getTag());
		}
	}
}
