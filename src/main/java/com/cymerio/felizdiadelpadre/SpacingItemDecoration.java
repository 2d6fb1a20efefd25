package com.cymerio.felizdiadelpadre;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a grid's items by the given dp: half of it on each side of every item. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public SpacingItemDecoration(Context context, float dp) {
		// For example, 4dp at density 2.0 is 8px, so each side gets 4px and neighbours sit 8px
		// apart.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Edge items also get half spacing against the grid's border.
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
