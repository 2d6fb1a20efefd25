package com.cymerio.felizdiadelpadre;

/** Told which grid position was tapped. */
public interface OnItemClickListener {

	void openPhoto(int position);
}
