package com.caltenor.view.tableview;

/**
 * What a table tells its owner when a row is tapped: the row's position among the rows. Written
 * from its callers: branch.show.view.NewTableView holds one as its tableAdapter, the place where
 * TalreraShowTimeActivity puts its menu's click listener, whose row taps MyWallet shows as
 * onTableItemCellContentClicked(int position).
 */
public interface TableViewCallback {

	void onTableItemCellContentClicked(int position);
}
