package com.caltenor.view.DragLayout;

/**
 * The side menu drawn over by dragging; the menu view hears how far it is open.
 */
public class DragLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		/** percentOpen runs from 0 (closed) to 1 (open). */
		void onDrag(float percentOpen);
	}
}
