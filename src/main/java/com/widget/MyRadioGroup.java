package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside nested layouts (the bet chips and
 * the handicap/total/over-under buttons). At most one of them is checked; every change of the
 * checked id, -1 for none, is reported once to the OnCheckedChangeListener. clearCheck() may be
 * called from inside that listener.
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private int checkedId = -1;
	/** Set while this group changes a button itself, so the button's callback is ignored. */
	private boolean changing;
	private OnCheckedChangeListener onCheckedChangeListener;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (changing) {
				return;
			}
			int id = buttonView.getId();
			if (isChecked) {
				if (checkedId != -1 && checkedId != id) {
					setButtonChecked(checkedId, false);
				}
				setCheckedId(id);
			} else if (id == checkedId) {
				setCheckedId(-1);
			}
		}
	};

	public MyRadioGroup(Context context) {
		super(context);
	}

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	/** Checks the button with this id and unchecks the others; -1 clears the selection. */
	public void check(int id) {
		if (id == checkedId) {
			return;
		}
		if (checkedId != -1) {
			setButtonChecked(checkedId, false);
		}
		if (id != -1) {
			setButtonChecked(id, true);
		}
		setCheckedId(id);
	}

	public void clearCheck() {
		check(-1);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		register(child);
	}

	/** Hooks every RadioButton in the subtree; inflation adds a sub-layout with its children. */
	private void register(View view) {
		if (view instanceof RadioButton) {
			RadioButton button = (RadioButton) view;
			if (button.getId() == View.NO_ID) {
				button.setId(View.generateViewId());
			}
			button.setOnCheckedChangeListener(childListener);
			if (button.isChecked()) {
				if (checkedId != -1 && checkedId != button.getId()) {
					setButtonChecked(checkedId, false);
				}
				checkedId = button.getId();
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				register(group.getChildAt(i));
			}
		}
	}

	private void setButtonChecked(int id, boolean checked) {
		View view = findViewById(id);
		if (view instanceof CompoundButton) {
			changing = true;
			((CompoundButton) view).setChecked(checked);
			changing = false;
		}
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(this, id);
		}
	}
}
