package com.elvavan.cnmeach.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView shown as a row of pieces, each in its own colour: reset(), addPiece(...) for each
 * part, then display() to show them. A piece without a colour keeps the view's text colour.
 */
public class BabushkaText extends TextView {

	private final List<Piece> pieces = new ArrayList<Piece>();

	public BabushkaText(Context context) {
		super(context);
	}

	public BabushkaText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BabushkaText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addPiece(Piece piece) {
		pieces.add(piece);
	}

	/**
	 * Adds a piece in a colour given as a string ("#FF9F00"); returns this view for chaining.
	 */
	public BabushkaText add(String text, String color) {
		addPiece(new Piece.Builder(text).textColor(Color.parseColor(color)).build());
		return this;
	}

	public int getPiecesCount() {
		return pieces.size();
	}

	/**
	 * Drops every piece; the text shown stays until the next display().
	 */
	public BabushkaText reset() {
		pieces.clear();
		return this;
	}

	/**
	 * Shows the pieces in the order they were added.
	 */
	public void display() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		for (Piece piece : pieces) {
			int start = builder.length();
			builder.append(piece.text);
			if (piece.hasColor) {
				builder.setSpan(new ForegroundColorSpan(piece.textColor), start, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(builder);
	}

	/**
	 * One part of the text: built with {@code new Piece.Builder(text).textColor(color).build()}.
	 */
	public static class Piece {
		private final String text;
		private final int textColor;
		private final boolean hasColor;

		private Piece(Builder builder) {
			text = builder.text == null ? "" : builder.text;
			textColor = builder.textColor;
			hasColor = builder.hasColor;
		}

		public String getText() {
			return text;
		}

		public static class Builder {
			private final String text;
			private int textColor;
			private boolean hasColor;

			public Builder(String text) {
				this.text = text;
			}

			public Builder textColor(int color) {
				textColor = color;
				hasColor = true;
				return this;
			}

			public Piece build() {
				return new Piece(this);
			}
		}
	}
}
