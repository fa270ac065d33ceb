/*
 * A RadioGroup of small, non-clickable dots used as a page indicator. setCount rebuilds the dots;
 * callers move the selection with check(page), which works because each dot's id is its index.
 */
package cn.com.obbevel.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.obbevel.R;

import java.util.ArrayList;
import java.util.List;

public class DotView extends RadioGroup {

	List<RadioButton> radios = null;
	Context context;

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Any existing dots are cleared first. Size 0 leaves the group empty, and an i outside
	 * 0..size-1 leaves no dot checked. All dots share one 6x6 layout with 12 left and top margins.
	 */
	public void setCount(int size, int i) {
		this.removeAllViews();
		radios = new ArrayList<RadioButton>();
		LayoutParams params = new LayoutParams(6, 6);
		params.setMargins(12, 12, 0, 0);
		for (int x = 0; x < size; x++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setLayoutParams(params);
			radioButton.setId(x);
			// Not clickable, so the selection moves only from code, never from taps on a dot.
			radioButton.setClickable(false);
			radioButton.setButtonDrawable(R.color.transparent);
			radioButton.setBackgroundResource(R.drawable.dot_bg);
			if (x == i) {
				radioButton.setChecked(true);
			}
			radios.add(radioButton);
			addView(radioButton);
		}
	}

}
