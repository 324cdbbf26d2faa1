package com.elvavan.cnmeach.module.chat;

/**
 * Tag of one face page: its place in its face group, and what PageControlView.generatePageControl
 * draws for it (curIndex, dots shown at once, pages in the group).
 */
public class Page {
	public int curIndex;
	public int num;
	public int maxNum;

	public Page(int curIndex, int num, int maxNum) {
		this.curIndex = curIndex;
		this.num = num;
		this.maxNum = maxNum;
	}
}
