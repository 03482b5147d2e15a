/*
 * A RadioButton that draws a red circular badge with a white count near its top whenever num is
 * above zero. setNum stores the count and invalidates the view so that onDraw repaints it.
 */
package com.fenbelix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TabRadioButton extends RadioButton {

	private int num = 0;
	private float radius, textSize;
	private int paddingRight = 80;
	private int paddingTop = 0;

	public TabRadioButton(Context context) {
		super(context);
	}

	public TabRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNum(int unReadCount) {
		this.num = unReadCount;
		this.invalidate();
	}

	public int getNum() {
		return this.num;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (num > 0) {
			// Integer division sets the radius. A width of 160 gives radius 20, a textSize of 25 -
			// 2 = 23 for a single digit, and a circle centred at (100, 20). Counts of 99 or more
			// draw "99".
			radius = getWidth() / 8;
			textSize = num < 10 ? radius + 5 : radius;
			textSize = textSize-2;
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(0xffff4444);
			p.setStyle(Paint.Style.FILL);
			canvas.drawCircle(getWidth() / 2 + radius, radius+(paddingTop / 2),
					radius, p);
			p.setColor( 0xffffffff);
			p.setTextSize(textSize);
			canvas.drawText(num < 99 ? "" + num : "99",
					num < 10 ? getWidth() / 2 + radius - (textSize / 4) : getWidth() / 2
							+ radius - (textSize / 2), radius
							+ (textSize / 3) +(paddingTop / 2), p);
		}

	}
}
