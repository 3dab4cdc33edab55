/*
 * Draws a flat shirt shape scaled to the view, fits the set picture inside the print area on it,
 * and can lay a dashed frame around that area. setPic and setShowLine each store a value and call
 * invalidate. onDraw then works out the whole layout again from the current size on every frame,
 * so nothing is cached between draws.
 */
package com.mitemex.meiyin.designer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 定制预览：在一件衣服上画出设计图，印花区可显示虚线框。
 * What it draws is the composed picture: its drawing cache is what gets uploaded, so the lines
 * are turned off first.
 */
public class DesignView extends View {

	/** T 恤轮廓，单位坐标（0..1），按控件大小缩放 */
	private static final float[] SHIRT = {
			0.38f, 0.08f, 0.20f, 0.12f, 0.02f, 0.32f, 0.14f, 0.42f, 0.24f, 0.34f, 0.24f, 0.95f,
			0.76f, 0.95f, 0.76f, 0.34f, 0.86f, 0.42f, 0.98f, 0.32f, 0.80f, 0.12f, 0.62f, 0.08f };

	/** 印花区，单位坐标 */
	private static final RectF PRINT_AREA = new RectF(0.32f, 0.30f, 0.68f, 0.78f);

	private Bitmap pic;
	/**
	 * True by default, so the dashed frame shows until setShowLine(false) is called.
	 */
	private boolean showLine = true;

	private Paint shirtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint picPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public DesignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shirtPaint.setColor(0xFFE0E0E0);
		outlinePaint.setColor(0xFF999999);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2);
		linePaint.setColor(0xFFE2435F);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2);
		linePaint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
	}

	/**
	 * The picture is fitted into the print area, keeping its aspect ratio.
	 */
	public void setPic(Bitmap pic) {
		this.pic = pic;
		invalidate();
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);

		// The shirt is a square of the smaller side, centred.
		float size = Math.min(getWidth(), getHeight());
		// Example: a 400×600 view gives size 400, left 0 and top 100, so unit point (0.5, 0.5)
		// lands at (200, 300).
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;

		Path shirt = new Path();
		shirt.moveTo(left + SHIRT[0] * size, top + SHIRT[1] * size);
		// SHIRT holds x, y pairs, and the first pair is already used by moveTo, so the loop starts
		// at index 2 and steps by two.
		for (int i = 2; i < SHIRT.length; i += 2) {
			shirt.lineTo(left + SHIRT[i] * size, top + SHIRT[i + 1] * size);
		}
		// The neckline dips between the two neck points.
		shirt.quadTo(left + 0.5f * size, top + 0.18f * size, left + SHIRT[0] * size, top + SHIRT[1] * size);
		shirt.close();
		canvas.drawPath(shirt, shirtPaint);
		// The fill goes down before the stroke, so the grey outline stays visible on top of it.
		canvas.drawPath(shirt, outlinePaint);

		RectF area = new RectF(left + PRINT_AREA.left * size, top + PRINT_AREA.top * size,
				left + PRINT_AREA.right * size, top + PRINT_AREA.bottom * size);
		if (pic != null) {
			// The smaller ratio keeps the whole picture inside the area. In the 400×600 view the
			// area is 144×192, so a 300×200 picture gets scale min(0.48, 0.96) = 0.48 and is drawn
			// at 144×96, centred at (200, 316).
			float scale = Math.min(area.width() / pic.getWidth(), area.height() / pic.getHeight());
			float w = pic.getWidth() * scale;
			float h = pic.getHeight() * scale;
			RectF dst = new RectF(area.centerX() - w / 2, area.centerY() - h / 2,
					area.centerX() + w / 2, area.centerY() + h / 2);
			canvas.drawBitmap(pic, null, dst, picPaint);
		}
		if (showLine) {
			// Drawn last, so the frame lies over the edges of the picture.
			canvas.drawRect(area, linePaint);
		}
	}
}
